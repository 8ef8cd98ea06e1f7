/*
 * Hosts the search screen, where one RecyclerView swaps between two lists. When the query text is
 * empty it shows a HistoryAdapter over recent Realm History rows; otherwise it shows a WordAdapter
 * over DatabaseAccess autocomplete results. Tapping a row in either list records the lookup in
 * Realm and opens DetailActivity with the word in the "Id" extra. The activity owns a Realm
 * instance and an opened DatabaseAccess, and closes both in onDestroy. The options menu expands a
 * SearchView, can clear all history and shows a license dialog.
 */
package mm.technomation.myanmardict;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.zalvivan.mdetect.MDetect;
import me.zalvivan.mdetect.Rabbit;

public class MainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * Shared database helper, opened in onCreate and closed in onDestroy, and queried for
     * autocomplete words on each query change.
     */
    DatabaseAccess access;
    /**
     * Obtained when the activity object is constructed, which depends on Realm.init having already
     * run in MyApplication.onCreate.
     */
    Realm realm = Realm.getDefaultInstance();
    /**
     * The most recently created history adapter; onResume and the clear action reload this one
     * even while a WordAdapter is attached.
     */
    HistoryAdapter historyAdapter;
    WordAdapter wordAdapter;
    SearchView searchView;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Initialized before isUnicode() is used here and by both adapters.
        MDetect.INSTANCE.init(this);
        if(MDetect.INSTANCE.isUnicode()) {
            setTitle("မြန်မာ အဘိဓာန်");
        } else {
            setTitle(Rabbit.uni2zg("မြန်မာ အဘိဓာန်"));
        }

        access = DatabaseAccess.getInstance(this);
        access.open();

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL));

        // The screen opens on recent history until a query is typed.
        historyAdapter = new HistoryAdapter();
        recyclerView.setAdapter(historyAdapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);

        final MenuItem searchItem = menu.findItem(R.id.action_search);
        final MenuItem clearMenuItem = menu.findItem(R.id.action_clear);

        // The SearchView sends every keystroke and every submit to this activity's
        // OnQueryTextListener methods.
        searchView = (SearchView) searchItem.getActionView();

        searchView.setOnQueryTextListener(this);

        // Expanding search shows history and the clear action; collapsing hides clear and shows an
        // empty word list. Both callbacks return true, so the expand or collapse goes ahead.
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                clearMenuItem.setVisible(true);
                historyAdapter = new HistoryAdapter();
                recyclerView.setAdapter(historyAdapter);
                invalidateOptionsMenu();
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                clearMenuItem.setVisible(false);
                wordAdapter = new WordAdapter(new ArrayList<Word>());
                recyclerView.setAdapter(wordAdapter);
                invalidateOptionsMenu();
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Submit and change share one rule: non-empty text shows a fresh WordAdapter over
        // getAutocompleteWords(s), while null or empty text returns to a fresh HistoryAdapter.
        if (s != null && !s.isEmpty()) {
            wordAdapter = new WordAdapter(access.getAutocompleteWords(s));
            recyclerView.setAdapter(wordAdapter);
        } else {
            historyAdapter = new HistoryAdapter();
            recyclerView.setAdapter(historyAdapter);
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Runs on every keystroke, so each typed character issues a new autocomplete query and
        // creates a new adapter; clearing the box shows history again.
        if (s != null && !s.isEmpty()) {
            wordAdapter = new WordAdapter(access.getAutocompleteWords(s));
            recyclerView.setAdapter(wordAdapter);
        } else {
            historyAdapter = new HistoryAdapter();
            recyclerView.setAdapter(historyAdapter);
        }
        return true;
    }

    /**
     * Lists the most recent History rows from Realm, newest datetime first, and records a lookup
     * when a row is tapped; as an inner class it uses the activity's realm.
     */
    public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

        List<History> items;
        /**
         * Set once the table holds more than 12 rows and never cleared in this instance, so later
         * reloads keep the smaller limit.
         */
        private boolean oversize = false;

        public HistoryAdapter() {
            super();
            reloadData();
        }

        /**
         * Re-queries Realm and redraws the list; it is called from the constructor, from onResume
         * and after clearing. With 20 rows, oversize becomes true and the 11 newest show; with 5
         * rows the limit is 12 and all 5 show.
         */
        public void reloadData() {
            if (realm.where(History.class).findAll().size() > 12) {
                oversize = true;
            }
            items = realm.where(History.class).sort("datetime", Sort.DESCENDING).limit(oversize ? 11 : 12).findAll();
            notifyDataSetChanged();
        }

        @Override
        public HistoryAdapter.HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item, parent, false);
            return new HistoryViewHolder(v);
        }

        @Override
        public void onBindViewHolder(HistoryAdapter.HistoryViewHolder holder, int i) {

            // The part of speech is shown in parentheses, so "n" becomes "(n)". A null value
            // clears the view, so a recycled holder keeps no old text.
            String pos = items.get(i).getPos();
            if (pos != null) {
                String lpos = "(" + pos + ")";
                if (MDetect.INSTANCE.isUnicode()) {
                    holder.pos.setText(lpos);
                } else {
                    holder.pos.setText(Rabbit.uni2zg(lpos));
                }
            } else {
                holder.pos.setText("");
            }
            if(MDetect.INSTANCE.isUnicode()) {
                holder.search_word.setText(items.get(i).getWord());
            } else {
                holder.search_word.setText(Rabbit.uni2zg(items.get(i).getWord()));
            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class HistoryViewHolder extends RecyclerView.ViewHolder {
            TextView search_word;
            TextView pos;

            public HistoryViewHolder(View itemView) {
                super(itemView);
                search_word = itemView.findViewById(R.id.search_word_title);
                pos = itemView.findViewById(R.id.search_word_pos);

                // Tapping a row updates or creates its History entry, then opens DetailActivity
                // with the word text in the "Id" extra.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(view.getContext(), DetailActivity.class);
                        intent.putExtra("Id", items.get(getAdapterPosition()).getWord());

                        // Realm writes must happen inside a transaction, so the lookup and update
                        // below run between begin and commit.
                        realm.beginTransaction();
                        // Rows are matched by word, so a word tapped again gets a newer datetime
                        // and a count one higher (3 becomes 4) instead of a second row.
                        final History history = realm.where(History.class).equalTo("word", items.get(getAdapterPosition()).getWord()).findFirst();
                        if (history != null) {
                            history.setDatetime(new Date());
                            history.setCount(history.getCount() + 1);
                        } else {
                            // A new row copies id, word and pos from the tapped item and starts at
                            // count 1.
                            History new_history = realm.createObject(History.class);
                            new_history.setId(items.get(getAdapterPosition()).getId());
                            new_history.setWord(items.get(getAdapterPosition()).getWord());
                            new_history.setPos(items.get(getAdapterPosition()).getPos());
                            new_history.setDatetime(new Date());
                            new_history.setCount(1);
                        }
                        realm.commitTransaction();

                        // Started only after the commit, so the updated datetime is stored before
                        // the new screen opens.
                        view.getContext().startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads history when returning from DetailActivity, so the word just viewed moves to the
        // top.
        historyAdapter.reloadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the DatabaseAccess opened in onCreate and this activity's Realm instance.
        access.close();
        realm.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // License info shows the licenses layout in a dialog with a Dismiss button.
        if (item.getItemId() == R.id.license_info) {
            new AlertDialog.Builder(this)
                    .setView(getLayoutInflater().inflate(R.layout.licenses, null))
                    .setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    }).show();
        } else if (item.getItemId() == R.id.action_clear) {
            // Clear deletes every History row in one transaction, then reloads the held history
            // adapter to show the empty list.
            final RealmResults<History> results = realm.where(History.class).findAll();
            realm.beginTransaction();
            results.deleteAllFromRealm();
            realm.commitTransaction();
            historyAdapter.reloadData();
        }
        return super.onOptionsItemSelected(item);
    }

}
