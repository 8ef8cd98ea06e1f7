// Stand-in for AndroidX AppCompat, which cannot be had here: hands on to the framework Activity.
package androidx.appcompat.app;

import android.app.ActionBar;
import android.app.Activity;

public class AppCompatActivity extends Activity {
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
