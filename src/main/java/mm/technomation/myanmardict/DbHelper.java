/*
 * Gives access to the prepackaged SQLite database mm_mm.db, at version 1, through
 * SQLiteAssetHelper.
 */
package mm.technomation.myanmardict;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DbHelper extends SQLiteAssetHelper {
    private static final String DATABASE_NAME = "mm_mm.db";
    private static final int DATABASE_VERSION = 1;

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
