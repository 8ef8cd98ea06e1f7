/*
 * Initializes Realm at app start, before any activity calls Realm.getDefaultInstance().
 */
package mm.technomation.myanmardict;

import android.app.Application;

import io.realm.Realm;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
    }
}
