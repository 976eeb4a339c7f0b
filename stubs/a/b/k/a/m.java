package a.b.k.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import a.b.j.a.j;
import a.b.j.a.q;

/**
 * Stand-in for the support library's AppCompatActivity: a toolbar as the action bar, and a
 * fragment manager whose fragments follow the activity's saving, results and destruction.
 */
public class m extends Activity {
    public final q fragmentManager = new q(this);
    /** The fragment that started an activity for a result. */
    public j resultFragment;

    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public q k() {
        return fragmentManager;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result goes to the last requesting fragment, even the activity's own.
        if (resultFragment != null)
            resultFragment.a(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (j fragment : fragmentManager.fragments)
            fragment.b(outState);
    }

    @Override
    protected void onDestroy() {
        for (j fragment : fragmentManager.fragments) {
            fragment.z();
            fragment.B();
        }
        super.onDestroy();
    }
}
