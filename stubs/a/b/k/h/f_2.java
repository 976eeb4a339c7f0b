package a.b.k.h;

import android.content.Context;
import android.view.MenuInflater;

/** Stand-in for the support library's SupportMenuInflater. */
public class f_2 extends MenuInflater {
    public f_2(Context context) {
        super(context);
    }
}
