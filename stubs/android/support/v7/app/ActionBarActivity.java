// Stand-in for the Android support library's ActionBarActivity, which no registry here serves:
// a plain framework Activity whose support action bar is the framework's own action bar.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class ActionBarActivity extends Activity {

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
