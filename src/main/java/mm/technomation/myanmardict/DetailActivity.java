/*
 * Shows every dictionary entry stored for one word. The word text arrives in the "Id" intent
 * extra, and DatabaseAccess.getWordDetail returns the matching Word entries. fillData then
 * inflates one detail_list view per entry and appends it to the detailList container in list
 * order. When MDetect's isUnicode() is true, each text is shown as stored; otherwise it passes
 * through Rabbit.uni2zg first. Each entry's speaker icon streams an mp3 named after its region. An
 * entry with an image gets a Picasso-loaded picture that toggles between natural size and filling
 * its parent when tapped.
 */
package mm.technomation.myanmardict;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import java.util.List;

import me.zalvivan.mdetect.MDetect;
import me.zalvivan.mdetect.Rabbit;

public class DetailActivity extends AppCompatActivity {

    /**
     * Shared instance from DatabaseAccess.getInstance, opened in onCreate before any query is
     * made.
     */
    DatabaseAccess databaseAccess;
    /**
     * Container that receives one inflated block per entry, in the order getWordDetail returns
     * them.
     */
    LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // MDetect must be initialized before the isUnicode() checks below and in fillData.
        MDetect.INSTANCE.init(this);
        // Shows the up arrow; its tap arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        layout = findViewById(R.id.detailList);
        databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();

        // The fixed title is set as is when isUnicode() is true and converted with Rabbit.uni2zg
        // otherwise; fillData repeats the same choice for every text.
        if(MDetect.INSTANCE.isUnicode()) {
            setTitle("မြန်မာ အဘိဓာန်");
        } else {
            setTitle(Rabbit.uni2zg("မြန်မာ အဘိဓာန်"));
        }
        // The "Id" extra holds the word text put there by WordAdapter and MainActivity's
        // HistoryAdapter, not a numeric id, and is passed straight to getWordDetail.
        String word = getIntent().getStringExtra("Id");
        List<Word> entries = databaseAccess.getWordDetail(word);
        // Entries are appended one after another, so a word with two entries shows two stacked
        // blocks.
        for (int i = 0; i < entries.size(); i++) {
            fillData(entries.get(i));
        }

    }

    /**
     * One flag for the whole activity, shared by every image fillData adds; clickImageAction flips
     * it on each tap, whichever image was tapped.
     */
    boolean isImageFitToScreen;

    /**
     * Builds the view for one entry and adds it to layout, so it must run after onCreate has set
     * layout. The view is inflated without a parent and is attached only by the final addView.
     */
    public void fillData(final Word result) {
        final LinearLayout inflatedLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.detail_list, null);

        // The listener captures result, so each entry's speaker plays that entry's own region
        // audio.
        ImageView speaker = inflatedLayout.findViewById(R.id.speaker);
        speaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new player is created on every tap, and playback starts only when asynchronous
                // preparation finishes. Each player is released once it completes or fails.
                final MediaPlayer mediaPlayer = new MediaPlayer();
                // AudioAttributes exist only from API 21 (Lollipop); older versions fall back to
                // the legacy music stream type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setLegacyStreamType(AudioManager.STREAM_MUSIC).build());
                } else {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }
                try {
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        public void onPrepared(MediaPlayer player) {
                            player.start();
                        }
                    });
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer player) {
                            player.release();
                        }
                    });
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        public boolean onError(MediaPlayer player, int what, int extra) {
                            player.release();
                            return true;
                        }
                    });
                    // The audio file name is the entry's region in lower case. Any exception from
                    // building or setting the source is caught below, logged, and releases the player.
                    mediaPlayer.setDataSource("http://dict.dictionary.example/mlc/region/" + result.getRegion().toLowerCase() + ".mp3");
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                    mediaPlayer.release();
                }
            }
        });

        // Empty unless the entry has a serial. For example, serial "2" yields
        // "<small><sup>2</sup></small>", which Html.fromHtml renders as a small raised 2 after the
        // word.
        String serialMarkup = "";

        if (result.getSerial() != null) {
            serialMarkup = "<small><sup>" + result.getSerial() + "</sup></small>";
        }
        // Kept empty when the entry has no type, so the concatenation below never prints "null".
        String type = "";
        String pos = "";
        if(MDetect.INSTANCE.isUnicode()) {
            ((TextView) inflatedLayout.findViewById(R.id.detail_word_title)).setText(Html.fromHtml(result.getWord() + serialMarkup));
            ((TextView) inflatedLayout.findViewById(R.id.detail_word_phonetics)).setText(result.getPhonetics());
            if (result.getType() != null) {
                type = result.getType();
            }
            // For example, part of speech "n" with no type gives "n " with a trailing space. The
            // meaning on the following line turns each stored backslash-n pair into a real line
            // break.
            pos = result.getPart_of_speech() + " " + type;
            ((TextView) inflatedLayout.findViewById(R.id.detail_word_pos)).setText(pos);
            ((TextView) inflatedLayout.findViewById(R.id.detail_word_meaning)).setText(result.getMeaning().replace("\\n", "\n"));
            // The origin view is cleared explicitly when the entry has none.
            if (result.getOrigin() != null)
                ((TextView) inflatedLayout.findViewById(R.id.detail_word_origin)).setText(result.getOrigin());
            else
                ((TextView) inflatedLayout.findViewById(R.id.detail_word_origin)).setText("");

            // An image view is created only when the entry names an image. It is added after the
            // inflated text views, so it appears at the end of that entry's block.
            if (result.getImg() != null) {

                final ImageView iv = new ImageView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Starts at natural size and centered, which matches the non-fit state of
                // clickImageAction, since the flag begins false.
                layoutParams.gravity = Gravity.CENTER;
                iv.setLayoutParams(layoutParams);
                iv.setAdjustViewBounds(true);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes this particular view, so the toggle resizes only the image that
                        // was tapped.
                        clickImageAction(iv);
                    }
                });
                // Picasso loads asynchronously, so the view is added empty and fills in when the
                // download finishes; the address is built from the entry's image name.
                Picasso.get().load("http://dict.dictionary.example/image/" + result.getImg()).into(iv);
                inflatedLayout.addView(iv);
            }

        } else {
            ((TextView) inflatedLayout.findViewById(R.id.detail_word_title)).setText(Html.fromHtml(Rabbit.uni2zg(result.getWord() + serialMarkup)));
            ((TextView) inflatedLayout.findViewById(R.id.detail_word_phonetics)).setText(Rabbit.uni2zg(result.getPhonetics()));
            // Same steps as the Unicode branch, but every text passes through Rabbit.uni2zg. The
            // title is converted together with its serial markup before Html.fromHtml parses it.
            if (result.getType() != null) {
                type = result.getType();
            }
            // The assembled part of speech and type are converted as one string.
            pos = result.getPart_of_speech() + " " + type;
            ((TextView) inflatedLayout.findViewById(R.id.detail_word_pos)).setText(Rabbit.uni2zg(pos));
            ((TextView) inflatedLayout.findViewById(R.id.detail_word_meaning)).setText(Rabbit.uni2zg(result.getMeaning().replace("\\n", "\n")));
            if (result.getOrigin() != null)
                ((TextView) inflatedLayout.findViewById(R.id.detail_word_origin)).setText(Rabbit.uni2zg(result.getOrigin()));
            else
                ((TextView) inflatedLayout.findViewById(R.id.detail_word_origin)).setText("");

            // Image handling is identical in both branches, since no text is involved.
            if (result.getImg() != null) {

                final ImageView iv = new ImageView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                iv.setLayoutParams(layoutParams);
                iv.setAdjustViewBounds(true);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickImageAction(iv);
                    }
                });
                Picasso.get().load("http://dict.dictionary.example/image/" + result.getImg()).into(iv);
                inflatedLayout.addView(iv);
            }

        }

        // Appends the finished block below any entries added before it.
        layout.addView(inflatedLayout);
    }

    /**
     * Toggles the tapped image between natural size and filling its parent. Shrinking restores
     * wrap_content with adjusted bounds. Enlarging uses match_parent and FIT_XY, which stretches
     * the picture to the view without keeping its aspect ratio.
     */
    private void clickImageAction(ImageView imageView) {
        if (isImageFitToScreen) {
            isImageFitToScreen = false;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            imageView.setLayoutParams(params);
            imageView.setAdjustViewBounds(true);
        } else {
            isImageFitToScreen = true;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow closes this screen and returns to the previous one; the item is still
        // passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
