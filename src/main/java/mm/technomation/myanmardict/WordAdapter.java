/*
 * Shows DatabaseAccess autocomplete results as a list of words with their part of speech, and
 * turns a tap into a history record and a DetailActivity launch. Texts follow MDetect: they are
 * shown as stored when isUnicode() is true and converted with Rabbit.uni2zg otherwise. Each
 * adapter takes its own default Realm instance for the history writes.
 */
package mm.technomation.myanmardict;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.Realm;

import java.util.Date;
import java.util.List;

import me.zalvivan.mdetect.MDetect;
import me.zalvivan.mdetect.Rabbit;

public class WordAdapter extends RecyclerView.Adapter<WordAdapter.WordViewHolder> {
    /**
     * Taken at construction, so Realm.init must already have run; MainActivity creates a new
     * adapter on every query change.
     */
    Realm realm = Realm.getDefaultInstance();
    /**
     * The caller's list, used as passed; it may be null, which getItemCount treats as empty.
     */
    private List<Word> autocomplete_words;

    public WordAdapter(List<Word> items) {
        autocomplete_words = items;
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item, parent, false);
        return new WordViewHolder(v);
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder, int i) {
        // The part of speech is wrapped in parentheses, so "v" shows as "(v)". A null value clears
        // the view, so a recycled row keeps no stale text.
        String pos = autocomplete_words.get(i).getPart_of_speech();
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
        if (MDetect.INSTANCE.isUnicode()) {
            holder.search_word.setText(autocomplete_words.get(i).getWord());
        } else {
            holder.search_word.setText(Rabbit.uni2zg(autocomplete_words.get(i).getWord()));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (autocomplete_words == null) return 0;
        return autocomplete_words.size();
    }

    public class WordViewHolder extends RecyclerView.ViewHolder {
        TextView search_word;
        TextView pos;

        public WordViewHolder(View itemView) {
            super(itemView);
            search_word = itemView.findViewById(R.id.search_word_title);
            pos = itemView.findViewById(R.id.search_word_pos);

            // Records the lookup in Realm before opening the detail screen.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The Realm write runs inside a transaction. An existing History row for the
                    // word gets the current time and a count one higher (2 becomes 3); otherwise a
                    // new row is created with count 1.
                    realm.beginTransaction();
                    final History history = realm.where(History.class).equalTo("word", autocomplete_words.get(getAdapterPosition()).getWord()).findFirst();
                    if (history != null) {
                        history.setDatetime(new Date());
                        history.setCount(history.getCount() + 1);
                    } else {
                        History new_history = realm.createObject(History.class);
                        new_history.setId(autocomplete_words.get(getAdapterPosition()).getId());
                        new_history.setWord(autocomplete_words.get(getAdapterPosition()).getWord());
                        // The Word's part of speech is stored as the History pos, which
                        // HistoryAdapter later shows in parentheses.
                        new_history.setPos(autocomplete_words.get(getAdapterPosition()).getPart_of_speech());
                        new_history.setDatetime(new Date());
                        new_history.setCount(1);
                    }
                    realm.commitTransaction();

                    Intent intent = new Intent(view.getContext(), DetailActivity.class);
                    // The extra named "Id" carries the word text, which DetailActivity passes to
                    // getWordDetail.
                    intent.putExtra("Id", autocomplete_words.get(getAdapterPosition()).getWord());
                    view.getContext().startActivity(intent);
                }
            });
        }
    }
}
