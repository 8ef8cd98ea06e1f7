/*
 * Serves dictionary lookups from one shared SQLite database, opened through DbHelper, and turns
 * each result row into a Word. The single instance is made on the first getInstance call. open()
 * must run before either lookup, because query reads the database field, which stays null until
 * then. close() ends that connection. Both lookups pass the caller's text as a bound argument to
 * one private query method, which copies ten named columns into each Word.
 */
package mm.technomation.myanmardict;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one access to the dictionary database that DbHelper serves.
 */
public class DatabaseAccess {
    private static DatabaseAccess instance;
    private final DbHelper openHelper;
    private SQLiteDatabase database;

    private DatabaseAccess(Context context) {
        openHelper = new DbHelper(context);
    }

    public static DatabaseAccess getInstance(Context context) {
        if (instance == null) {
            // The application context is kept instead of the passed one, so the shared instance
            // does not hold on to an Activity.
            instance = new DatabaseAccess(context.getApplicationContext());
        }
        return instance;
    }

    public void open() {
        database = openHelper.getWritableDatabase();
    }

    public void close() {
        // Closing before any open() does nothing.
        if (database != null) {
            database.close();
        }
    }

    /**
     * One entry for each distinct word that starts with the given text, in word order.
     */
    public List<Word> getAutocompleteWords(String text) {
        // The bound text has '%' appended, so "ပ" becomes the pattern "ပ%" and matches every word
        // that starts with it. GROUP BY word keeps one row per word, and SQLite picks which of the
        // word's entries that row comes from.
        return query("SELECT * FROM dictionary WHERE word LIKE ? || '%' GROUP BY word ORDER BY word", text);
    }

    /**
     * Every entry of exactly this word, in serial order.
     */
    public List<Word> getWordDetail(String word) {
        return query("SELECT * FROM dictionary WHERE word = ? ORDER BY serial", word);
    }

    private List<Word> query(String sql, String value) {
        List<Word> words = new ArrayList<>();
        // The value fills the single ? placeholder, so quotes in it cannot change the SQL.
        Cursor cursor = database.rawQuery(sql, new String[]{value});
        while (cursor.moveToNext()) {
            // Columns are found by name, so the table's column order does not matter, and a
            // missing column throws IllegalArgumentException. The serial and the other text
            // columns may be null.
            words.add(new Word(cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("word")),
                    cursor.getString(cursor.getColumnIndexOrThrow("serial")),
                    cursor.getString(cursor.getColumnIndexOrThrow("phonetics")),
                    cursor.getString(cursor.getColumnIndexOrThrow("part_of_speech")),
                    cursor.getString(cursor.getColumnIndexOrThrow("type")),
                    cursor.getString(cursor.getColumnIndexOrThrow("meaning")),
                    cursor.getString(cursor.getColumnIndexOrThrow("origin")),
                    cursor.getString(cursor.getColumnIndexOrThrow("region")),
                    cursor.getString(cursor.getColumnIndexOrThrow("img"))));
        }
        cursor.close();
        return words;
    }
}
