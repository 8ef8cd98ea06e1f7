/*
 * Runs the same screens twice and expects their text in the form the fonts can draw. Under
 * Robolectric's default graphics, the expected form is the Zawgyi output of Rabbit.uni2zg. Under
 * native graphics, it is the Unicode text unchanged. That fits MDetect, which compares measured
 * text widths to pick the form.
 */
package mm.technomation.myanmardict;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.function.UnaryOperator;

import me.zalvivan.mdetect.Rabbit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ZawgyiFallbackTest {

    /** The titles, a history row and a detail text, in the form that the screens show. */
    private static void assertScreensShow(UnaryOperator<String> form) {
        // form maps each Unicode string to what the screens should show. The detail screen is
        // expected to share the main screen's title.
        MainActivityTest.record("ပြော", "ကြိယာ", 1000);
        MainActivity main = MainActivityTest.launch();
        assertEquals(form.apply("မြန်မာ အဘိဓာန်"), main.getTitle().toString());
        assertEquals(List.of(form.apply("ပြော (ကြိယာ)")), MainActivityTest.rows(main));
        DetailActivity detail = DetailActivityTest.detail("ပြော");
        assertEquals(form.apply("မြန်မာ အဘိဓာန်"), detail.getTitle().toString());
        assertEquals(form.apply("စကားဆိုသည်။"),
                DetailActivityTest.text(DetailActivityTest.block(detail, 0), R.id.detail_word_meaning));
    }

    @Test
    public void fontsWithoutShapingShowZawgyi() {
        assertScreensShow(Rabbit::uni2zg);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fontsThatShapeShowUnicode() {
        assertScreensShow(UnaryOperator.identity());
    }
}
