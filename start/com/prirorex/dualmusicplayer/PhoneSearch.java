package com.prirorex.dualmusicplayer;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.xmlpull.v1.XmlPullParser;

/**
 * The phone's SearchManager under Robolectric, whose own one gives no searchable info: as on a
 * phone, the info is parsed by the framework's SearchableInfo from the activity's
 * android.app.searchable meta-data.
 */
@Implements(SearchManager.class)
public class PhoneSearch {
    /**
     * Null when the activity isn't found or has no android.app.searchable meta-data.
     */
    @Implementation
    protected SearchableInfo getSearchableInfo(ComponentName componentName) {
        Context context = RuntimeEnvironment.getApplication();
        XmlPullParser xml;
        try {
            xml = context.getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA)
                    .loadXmlMetaData(context.getPackageManager(), "android.app.searchable");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        // SearchableInfo.getActivityMetaData is not public API, so it is called by reflection to
        // parse the XML as on a phone.
        return xml == null ? null : ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData",
                ClassParameter.from(Context.class, context), ClassParameter.from(XmlPullParser.class, xml),
                ClassParameter.from(ComponentName.class, componentName));
    }
}
