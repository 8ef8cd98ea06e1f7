/*
 * Launches MainActivity under Robolectric and checks the rows of recycler_view, which shows either
 * History records from Realm or dictionary search results. record writes History objects straight
 * into Realm before launch, so they are what the history list starts with. rows reads each row
 * through the adapter, so its result does not depend on layout. shown turns the expected Unicode
 * into the Zawgyi form the screen uses. The tests cover the title, the license dialog, search
 * results, history recording, newest-first order, row reuse and clearing.
 */
package mm.technomation.myanmardict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.zalvivan.mdetect.Rabbit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app as the launcher does: the manifest's launcher activity, after MyApplication. */
    static MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the manifest's launcher Intent, as a home screen would.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Runs work the activity posted to the main looper during setup, so the list is filled
        // before assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The rows the list shows, each as "word (pos)". */
    static List<String> rows(MainActivity activity) {
        ListView list = activity.findViewById(R.id.recycler_view);
        List<String> rows = new ArrayList<>();
        // The count comes from the adapter, not from laid-out children, so rows off screen are
        // included too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            // An empty part of speech leaves a trailing space, e.g. "word12 ".
            rows.add(((TextView) row.findViewById(R.id.search_word_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.search_word_pos)).getText());
        }
        return rows;
    }

    static View row(ListView list, int position) {
        // A null convertView makes the adapter build and bind a new row.
        return list.getAdapter().getView(position, null, list);
    }

    /** The Zawgyi form that the screen shows, as Robolectric's fonts do not shape Unicode. */
    static String shown(String unicode) {
        return Rabbit.uni2zg(unicode);
    }

    static void record(String word, String pos, long time) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        History history = realm.createObject(History.class);
        history.setWord(word);
        history.setPos(pos);
        // The time is in milliseconds, so 1000 is one second after the epoch; larger values are
        // newer.
        history.setDatetime(new Date(time));
        history.setCount(1);
        realm.commitTransaction();
    }

    static SearchView search(MainActivity activity) {
        return (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).getActionView();
    }

    @Test
    public void appStartShowsTitleOverHistory() {
        record("မြန်မာ", "နာမ်", 1000);
        MainActivity activity = launch();
        System.out.println("Started " + activity.getLocalClassName() + ": title " + activity.getTitle()
                + ", history rows " + rows(activity));
        assertEquals(shown("မြန်မာ အဘိဓာန်"), activity.getTitle().toString());
        assertEquals(List.of(shown("မြန်မာ (နာမ်)")), rows(activity));
    }

    @Test
    public void licenseInfoShowsDialogThatDismisses() {
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.license_info);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView licenses = (TextView) shadowOf(dialog).getView();
        assertTrue(licenses.getText().toString().contains("Picasso"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void searchActionShowsHistoryAndClearUntilCollapsed() {
        record("မြန်မာ", "နာမ်", 1000);
        MainActivity activity = launch();
        Menu menu = shadowOf(activity).getOptionsMenu();
        // The clear action is hidden until the search action is expanded. Collapsing hides it
        // again and empties the list.
        assertFalse(menu.findItem(R.id.action_clear).isVisible());
        menu.findItem(R.id.action_search).expandActionView();
        assertTrue(menu.findItem(R.id.action_clear).isVisible());
        assertEquals(1, rows(activity).size());
        menu.findItem(R.id.action_search).collapseActionView();
        assertFalse(menu.findItem(R.id.action_clear).isVisible());
        assertTrue(rows(activity).isEmpty());
    }

    @Test
    public void searchListsWordsStartingWithText() {
        record("မြန်မာ", "နာမ်", 1000);
        MainActivity activity = launch();
        SearchView searchView = search(activity);
        // A text change alone, without submitting, updates the results.
        searchView.setQuery("ပ", false);
        // Each word once, in word order.
        assertEquals(List.of(shown("ပုံ (နာမ်)"), shown("ပြော (ကြိယာ)")), rows(activity));
        searchView.setQuery("", false);
        // An empty query brings back the history rows.
        assertEquals(List.of(shown("မြန်မာ (နာမ်)")), rows(activity));
        searchView.setQuery("ပြ", true);
        assertEquals(List.of(shown("ပြော (ကြိယာ)")), rows(activity));
    }

    @Test
    public void openingResultRecordsHistoryAndStartsDetail() {
        MainActivity activity = launch();
        search(activity).setQuery("ပု", false);
        ListView list = activity.findViewById(R.id.recycler_view);
        row(list, 0).performClick();
        // Opening a result should start DetailActivity with the word in "Id" and record a History
        // entry with count 1.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ပုံ", started.getStringExtra("Id"));
        History history = Realm.getDefaultInstance().where(History.class).equalTo("word", "ပုံ").findFirst();
        assertEquals(1, history.getCount());
        assertEquals(2, history.getId());
        assertEquals("နာမ်", history.getPos());

        Date first = history.getDatetime();
        // Opening the same word again should raise the count on the same record and keep the time
        // from going back, leaving one record in total.
        row(list, 0).performClick();
        assertEquals(2, history.getCount());
        assertTrue(history.getDatetime().getTime() >= first.getTime());
        assertEquals(1, Realm.getDefaultInstance().where(History.class).findAll().size());
    }

    @Test
    public void historyListsNewestFirstCappedAndRefreshedOnResume() {
        for (int i = 1; i <= 12; i++) {
            record("word" + i, null, i * 1000L);
        }
        MainActivity activity = launch();
        // At launch all 12 records show, newest first.
        assertEquals(12, rows(activity).size());
        assertEquals("word12 ", rows(activity).get(0));

        record("word13", null, 13000);
        activity.onResume();
        // After a 13th record and onResume, the list holds 11 rows, with word13 on top.
        assertEquals(11, rows(activity).size());
        assertEquals("word13 ", rows(activity).get(0));

        ListView list = activity.findViewById(R.id.recycler_view);
        // The 11 rows run from word13 down to word3, so index 10 is word3.
        row(list, 10).performClick();
        assertEquals("word3", shadowOf(activity).getNextStartedActivity().getStringExtra("Id"));
        activity.onResume();
        // Opening word3 moves it to the top on resume and raises its count to 2.
        assertEquals("word3 ", rows(activity).get(0));
        assertEquals(2, Realm.getDefaultInstance().where(History.class).equalTo("word", "word3").findFirst().getCount());
    }

    @Test
    public void reusedRowDropsOldPartOfSpeech() {
        record("မြန်မာ", "နာမ်", 2000);
        record("word", null, 1000);
        MainActivity activity = launch();
        ListView list = activity.findViewById(R.id.recycler_view);
        // Row 0 shows မြန်မာ (time 2000, so newest) with a part of speech. Reusing that view for
        // word, which has none, must clear the old text.
        View reused = list.getAdapter().getView(1, row(list, 0), list);
        assertEquals("", ((TextView) reused.findViewById(R.id.search_word_pos)).getText().toString());

        // The same reuse check runs on a WordAdapter given Word objects directly, through the
        // activity's recyclerView field.
        activity.recyclerView.setAdapter(new WordAdapter(List.of(new Word(6, "မြန်မာ", null, null, "နာမ်", null, "", null, null, null),
                new Word(7, "word", null, null, null, null, "", null, null, null))));
        reused = list.getAdapter().getView(1, row(list, 0), list);
        assertEquals("", ((TextView) reused.findViewById(R.id.search_word_pos)).getText().toString());
    }

    @Test
    public void clearHistoryEmptiesList() {
        record("မြန်မာ", "နာမ်", 1000);
        record("ပြော", "ကြိယာ", 2000);
        MainActivity activity = launch();
        assertEquals(2, rows(activity).size());
        // Clearing must empty both the list and the store.
        shadowOf(activity).clickMenuItem(R.id.action_clear);
        assertTrue(rows(activity).isEmpty());
        assertEquals(0, Realm.getDefaultInstance().where(History.class).findAll().size());
    }
}
