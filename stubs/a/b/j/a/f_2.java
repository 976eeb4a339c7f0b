package a.b.j.a;

import android.app.Dialog;
import android.os.Bundle;

/** Stand-in for the support library's DialogFragment: shows the dialog that h(Bundle) builds. */
public class f_2 extends j {
    /** Whether the dialog can be cancelled. */
    public boolean aa = true;
    /** The dialog shown. */
    public Dialog da;

    public Dialog h(Bundle savedInstanceState) {
        return new Dialog(c());
    }

    /** Attaches this fragment to the manager, then builds and shows its dialog. */
    public void a(q manager, String tag) {
        // The tag is ignored, unlike the library.
        manager.a(this, null);
        da = h(null);
        da.setCancelable(aa);
        da.show();
    }
}
