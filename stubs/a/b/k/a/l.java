package a.b.k.a;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.app.AlertController;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** Stand-in for the support library's AlertDialog, shown as the framework one. */
public class l extends AlertDialog {
    protected l(Context context) {
        super(context);
    }

    /** The builder: its params a_5 hold the title, list items, custom view and positive button. */
    public static class a_2 {
        public final AlertController.a_2 a_5;

        public a_2(Context context) {
            a_5 = new AlertController.a_2(context);
        }

        public l a() {
            AlertController.a_2 params = a_5;
            l dialog = new l(params.a);
            dialog.setTitle(params.f);
            dialog.setCancelable(params.r);
            if (params.i != null)
                dialog.setButton(BUTTON_POSITIVE, params.i, params.k);
            View view = params.z;
            if (params.v != null) {
                ListView list = new ListView(params.a);
                list.setAdapter(new ArrayAdapter<>(params.a, android.R.layout.simple_list_item_1, params.v));
                // An item click is handed on and closes the dialog, as the library's list does.
                list.setOnItemClickListener((parent, item, which, id) -> {
                    params.x.onClick(dialog, which);
                    dialog.dismiss();
                });
                view = list;
            }
            if (view != null)
                dialog.setView(view);
            return dialog;
        }
    }
}
