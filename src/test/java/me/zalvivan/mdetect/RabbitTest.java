/*
 * Checks uni2zg on sample words. Vowel sign E and medial RA must move ahead of their consonant,
 * and kinzi must move after it. Asat and the medials must shift down one code point. A stacked
 * consonant must become its subjoined form, ligature pairs and medial HA with U must merge, and
 * text that is not Myanmar must pass through unchanged.
 */
package me.zalvivan.mdetect;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RabbitTest {

    @Test
    public void uni2zgReordersAndMapsMyanmarOnly() {
        assertEquals("\u103B\u1019\u1014\u1039\u1019\u102C", Rabbit.uni2zg("မြန်မာ"));
        assertEquals("\u1021\u1018\u102D\u1013\u102C\u1014\u1039", Rabbit.uni2zg("အဘိဓာန်"));
        // Unicode stores ပ, medial RA, E, AA. The output puts E, then RA (U+103C shifted to
        // U+103B), then ပ and AA.
        assertEquals("\u1031\u103B\u1015\u102C", Rabbit.uni2zg("ပြော"));
        assertEquals("\u1031\u1000\u103A\u102C\u1004\u1039\u1038", Rabbit.uni2zg("ကျောင်း"));
        // The kinzi before ဂ is dropped and U+1064 is appended after ဂ.
        assertEquals("\u1019\u1002\u1064\u101C\u102C", Rabbit.uni2zg("မင်္ဂလာ"));
        // Medial WA, medial HA with vowel U, a stacked consonant and a ligature.
        assertEquals("\u1000\u103C", Rabbit.uni2zg("ကွ"));
        assertEquals("\u1019\u1088", Rabbit.uni2zg("မှု"));
        assertEquals("\u1010\u102D\u101B\u1005\u1066\u102C\u1014\u1039", Rabbit.uni2zg("တိရစ္ဆာန်"));
        // The stacked pair U+100D U+1039 U+100D is a LIGATURES key, so it becomes U+106E after an
        // unchanged U+1000.
        assertEquals("\u1000\u106E", Rabbit.uni2zg("\u1000\u100D\u1039\u100D"));
        assertEquals("noun 2 <small><sup>2</sup></small>", Rabbit.uni2zg("noun 2 <small><sup>2</sup></small>"));
    }
}
