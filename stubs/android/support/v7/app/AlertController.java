package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** Stand-in for the support library's AlertController: only its params a_2 are used. */
public class AlertController {
    /**
     * a context, f title, i and k positive text and listener, r cancelable, v and x list items
     * and their listener, z custom view, y its layout id, E whether its spacing is given.
     */
    public static class a_2 {
        public final Context a;
        public CharSequence f;
        public CharSequence i;
        public DialogInterface.OnClickListener k;
        public boolean r = true;
        public CharSequence[] v;
        public DialogInterface.OnClickListener x;
        public View z;
        public int y;
        public boolean E;

        public a_2(Context context) {
            a = context;
        }
    }
}
