package a.b.k.i;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

/** Stand-in for the support library's PopupMenu, shown as the framework one. */
public class Ba {
    public final PopupMenu popup;
    public final Context a_5;
    public final Menu b;
    public final Shower c = new Shower();
    /** The item-click listener. */
    public PopupMenu.OnMenuItemClickListener d;

    public Ba(Context context, View anchor, int gravity) {
        a_5 = context;
        popup = new PopupMenu(context, anchor, gravity);
        b = popup.getMenu();
    }

    /** Its d() shows the menu. */
    public class Shower {
        public void d() {
            popup.setOnMenuItemClickListener(Ba.this.d);
            popup.show();
        }
    }
}
