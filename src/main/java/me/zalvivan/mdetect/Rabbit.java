package me.zalvivan.mdetect;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts Myanmar text from the Unicode encoding to the Zawgyi encoding, in which characters
 * stand in the order they are drawn. Everything that is not Myanmar stays as it is.
 */
public final class Rabbit {
    private static final String KINZI = "\u1004\u103A\u1039";
    /**
     * Zawgyi's subjoined form of each consonant U+1000 to U+1021 under U+1039; a space where it
     * has none.
     */
    private static final String SUBJOINED = "\u1060\u1061\u1062\u1063 \u1065\u1066\u1068\u1069  \u106C\u106D  \u1070"
            + "\u1071\u1073\u1075\u1076\u1077\u1078\u1079\u107A\u107B\u107C  \u1085     ";
    /** Stacked pairs that Zawgyi draws as one glyph. */
    private static final Map<String, Character> LIGATURES = new HashMap<>();

    static {
        LIGATURES.put("\u100D\u1039\u100D", '\u106E');
        LIGATURES.put("\u100D\u1039\u100E", '\u106F');
        LIGATURES.put("\u100F\u1039\u100D", '\u1091');
        LIGATURES.put("\u100B\u1039\u100C", '\u1092');
        LIGATURES.put("\u100B\u1039\u100B", '\u1097');
    }

    private Rabbit() {
    }

    public static String uni2zg(String input) {
        StringBuilder output = new StringBuilder();
        int i = 0;
        while (i < input.length()) {
            // Kinzi comes before its consonant in Unicode and after it in Zawgyi.
            boolean kinzi = input.startsWith(KINZI, i) && i + 3 < input.length() && isConsonant(input.charAt(i + 3));
            if (kinzi) {
                i += 3;
            }
            char base = input.charAt(i++);
            if (!isBase(base)) {
                output.append(medial(base));
                continue;
            }
            StringBuilder cluster = new StringBuilder();
            Character ligature = i + 1 < input.length() ? LIGATURES.get(input.substring(i - 1, i + 2)) : null;
            if (ligature != null) {
                cluster.append(ligature);
                i += 2;
            } else {
                cluster.append(base == '\u103F' ? '\u1086' : base);
            }
            if (kinzi) {
                cluster.append('\u1064');
            }
            // Vowel sign E and medial RA are drawn before the cluster, E first.
            boolean vowelE = false;
            boolean medialRa = false;
            while (i < input.length() && isMark(input.charAt(i))) {
                char mark = input.charAt(i++);
                if (mark == '\u1031') {
                    vowelE = true;
                } else if (mark == '\u103C') {
                    medialRa = true;
                } else if (mark == '\u1039' && i < input.length() && isConsonant(input.charAt(i))) {
                    char stacked = input.charAt(i++);
                    char subjoined = SUBJOINED.charAt(stacked - '\u1000');
                    cluster.append(subjoined == ' ' ? "\u1039" + stacked : String.valueOf(subjoined));
                } else {
                    cluster.append(medial(mark));
                }
            }
            output.append(vowelE ? "\u1031" : "").append(medialRa ? "\u103B" : "").append(cluster);
        }
        return output.toString().replace("\u103D\u102F", "\u1088").replace("\u103D\u1030", "\u1089")
                .replace("\u103C\u103D", "\u108A");
    }

    /** Asat U+103A and the medials U+103B to U+103E each move one code point down in Zawgyi. */
    private static char medial(char c) {
        return c >= '\u103A' && c <= '\u103E' ? (char) (c - 1) : c;
    }

    private static boolean isConsonant(char c) {
        return c >= '\u1000' && c <= '\u1021';
    }

    private static boolean isBase(char c) {
        return (c >= '\u1000' && c <= '\u102A') || c == '\u103F';
    }

    private static boolean isMark(char c) {
        return c >= '\u102B' && c <= '\u103E';
    }
}
