/*
 * Builder a_2 takes any key with either type, unlike the support library's, which throws
 * IllegalArgumentException when a known key gets the wrong type.
 */
package android.support.v4.media;

import android.os.Bundle;

/** Stand-in for the support library's MediaMetadataCompat: c(key) a text, b(key) a number. */
public class MediaMetadataCompat {
    public static final String METADATA_KEY_TITLE = "android.media.metadata.TITLE";
    public static final String METADATA_KEY_ARTIST = "android.media.metadata.ARTIST";
    public static final String METADATA_KEY_ALBUM = "android.media.metadata.ALBUM";
    public static final String METADATA_KEY_ALBUM_ART_URI = "android.media.metadata.ALBUM_ART_URI";
    public static final String METADATA_KEY_MEDIA_ID = "android.media.metadata.MEDIA_ID";
    public static final String METADATA_KEY_MEDIA_URI = "android.media.metadata.MEDIA_URI";
    public static final String METADATA_KEY_DURATION = "android.media.metadata.DURATION";

    public final Bundle bundle;

    public MediaMetadataCompat(Bundle bundle) {
        this.bundle = bundle;
    }

    public String c(String key) {
        return bundle.getString(key);
    }

    public long b(String key) {
        return bundle.getLong(key);
    }

    public static class a_2 {
        public final Bundle bundle = new Bundle();

        public a_2 a(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        public a_2 a(String key, long value) {
            bundle.putLong(key, value);
            return this;
        }

        public MediaMetadataCompat a() {
            return new MediaMetadataCompat(new Bundle(bundle));
        }
    }
}
