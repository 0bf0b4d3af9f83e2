// Stand-in for the AndroidX AppCompat class AppCompatActivity (no registry reachable here serves androidx).
// The support action bar is the platform one: a Toolbar is installed with Activity.setActionBar,
// which needs a theme without a window action bar.
package androidx.appcompat.app;

import android.app.ActionBar;
import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
