// Stand-in for the support library's AppCompatActivity: a framework Activity whose toolbar is
// the framework action bar (the theme is a framework NoActionBar one).
package android.support.v7.app;

import android.app.Activity;
import android.app.FragmentManager;
import android.support.v7.widget.Toolbar;

public class e extends Activity {

    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public Bar f() {
        return new Bar();
    }

    public FragmentManager e() {
        return getFragmentManager();
    }

    // The few action bar calls the app makes, handed on to getActionBar().
    public class Bar {

        public void a(boolean upEnabled) {
            getActionBar().setDisplayHomeAsUpEnabled(upEnabled);
        }

        public void b(boolean showHome) {
            getActionBar().setDisplayShowHomeEnabled(showHome);
        }

        public void a(CharSequence title) {
            getActionBar().setTitle(title);
        }
    }
}
