package a.b.k.i;

import android.content.Context;
import android.widget.Switch;

/** Stand-in for the support library's SwitchCompat. */
public class kb extends Switch {
    public kb(Context context) {
        super(context);
    }
}
