/*
 * Starts DetailActivity under Robolectric with an Intent whose "Id" extra names a word, then
 * inspects the entry blocks the activity adds to detailList. The helpers detail, block and text
 * are also used by ZawgyiFallbackTest. The tests cover several things: a title with a superscript
 * serial, an empty list for an unknown word, closing through the up button, playing a
 * pronunciation through shadowed MediaPlayers, and loading an image through Picasso and toggling
 * it to full screen. Expected texts pass through shown because the screen shows Zawgyi under
 * Robolectric's fonts.
 */
package mm.technomation.myanmardict;

import static mm.technomation.myanmardict.MainActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.SuperscriptSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * setup() runs create, start and resume, so the blocks exist when this returns. The "Id" extra
     * carries the word itself, not a number.
     */
    static DetailActivity detail(String word) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("Id", word);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    /**
     * Each child of detailList is one entry's block, in the order shown.
     */
    static LinearLayout block(DetailActivity activity, int index) {
        return (LinearLayout) ((LinearLayout) activity.findViewById(R.id.detailList)).getChildAt(index);
    }

    static String text(LinearLayout block, int id) {
        return ((TextView) block.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsEveryEntryInOrderAndUpCloses() {
        DetailActivity activity = detail("ပြော");
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.detailList)).getChildCount());
        for (int serial = 1; serial <= 2; serial++) {
            LinearLayout block = block(activity, serial - 1);
            Spanned title = (Spanned) ((TextView) block.findViewById(R.id.detail_word_title)).getText();
            // The title is the word followed by its serial, e.g. shown("ပြော") + "1". Only that
            // serial carries the one SuperscriptSpan.
            assertEquals(shown("ပြော") + serial, title.toString());
            assertEquals(1, title.getSpans(0, title.length(), SuperscriptSpan.class).length);
            assertEquals(shown("ကြိယာ "), text(block, R.id.detail_word_pos));
            assertEquals("", text(block, R.id.detail_word_origin));
        }
        assertEquals(shown("ဆုံးမသည်။ သွန်သင်သည်။"), text(block(activity, 1), R.id.detail_word_meaning));

        LinearLayout mingala = block(detail("မင်္ဂလာ"), 0);
        assertEquals(shown("မင်္ဂလာ"), text(mingala, R.id.detail_word_title));
        assertEquals(shown("မင်ဂလာ"), text(mingala, R.id.detail_word_phonetics));
        assertEquals(shown("နာမ် ဘာသာရေး"), text(mingala, R.id.detail_word_pos));
        assertEquals(shown("ပါဠိ မင်္ဂလ"), text(mingala, R.id.detail_word_origin));

        // A word with no entries is expected to leave detailList empty rather than fail.
        assertEquals(0, ((LinearLayout) detail("မရှိ").findViewById(R.id.detailList)).getChildCount());

        // android.R.id.home is the action bar's up button.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void speakerPlaysEntryPronunciation() {
        String url = "http://dict.dictionary.example/mlc/region/pyaw2.mp3";
        // ShadowMediaPlayer prepares only sources registered here. MediaInfo(1000, 0) gives a 1000
        // ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer the activity creates, in creation order, so players.get(1)
        // below is the second one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        DetailActivity activity = detail("ပြော");
        block(activity, 1).findViewById(R.id.speaker).performClick();
        // Runs the prepare and start steps that were posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, players.size());
        assertEquals(DataSource.toDataSource(url), shadowOf(players.get(0)).getDataSource());
        assertTrue(players.get(0).isPlaying());
        // Each player is released once it has played, and at once when its source fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        // The first entry's source has no MediaInfo registered, so its player is expected to end
        // at once, with no idling.
        block(activity, 0).findViewById(R.id.speaker).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
    }

    @Test
    public void entryImageLoadsAndTogglesFullScreen() throws InterruptedException {
        // Picasso gets its context from this content provider, which the test must start itself.
        Robolectric.setupContentProvider(PicassoProvider.class, "mm.technomation.myanmardict.com.squareup.picasso");
        final String url = "http://dict.dictionary.example/image/kyaung.jpg";
        Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication())
                .addRequestHandler(new RequestHandler() {
                    @Override
                    public boolean canHandleRequest(Request data) {
                        // Only the test url is served here, so no network is used.
                        return url.equals(data.uri.toString());
                    }

                    @Override
                    public Result load(Request request, int networkPolicy) {
                        // The 8-pixel width is what the assertion below checks.
                        return new Result(Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888), Picasso.LoadedFrom.NETWORK);
                    }
                }).build());

        LinearLayout block = block(detail("ကျောင်း"), 0);
        // The stored meaning holds a literal backslash-n, and the screen is expected to show it as
        // a real line break.
        assertEquals(shown("ပညာသင်ကြားရာ နေရာ။\nရဟန်းသံဃာ သီတင်းသုံးရာ အဆောက်အအုံ။"),
                text(block, R.id.detail_word_meaning));
        // The image is expected as the last child of the entry's block.
        ImageView image = (ImageView) block.getChildAt(block.getChildCount() - 1);
        // Picasso loads on its own threads and hands the image over after a batching delay.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(image.getDrawable());
        assertEquals(8, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // The first click widens the image to full width with FIT_XY, and the second restores
        // wrap_content.
        image.performClick();
        assertEquals(LinearLayout.LayoutParams.MATCH_PARENT, image.getLayoutParams().width);
        assertEquals(ImageView.ScaleType.FIT_XY, image.getScaleType());
        image.performClick();
        assertEquals(LinearLayout.LayoutParams.WRAP_CONTENT, image.getLayoutParams().width);
    }
}
