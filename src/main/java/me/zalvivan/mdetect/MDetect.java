package me.zalvivan.mdetect;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

/**
 * Tells whether the device's fonts shape Myanmar Unicode. A font that shapes it draws a stacked
 * consonant (U+1000 U+1039 U+1000) as one glyph, as wide as U+1000 alone.
 */
public enum MDetect {
    INSTANCE;

    private boolean unicode;

    public void init(Context context) {
        Paint paint = new TextView(context).getPaint();
        unicode = paint.measureText("\u1000") == paint.measureText("\u1000\u1039\u1000");
    }

    public boolean isUnicode() {
        return unicode;
    }
}
