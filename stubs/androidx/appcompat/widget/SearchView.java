// Stand-in for AndroidX AppCompat, which cannot be had here: the framework SearchView, whose
// OnQueryTextListener serves as this one's.
package androidx.appcompat.widget;

import android.content.Context;

public class SearchView extends android.widget.SearchView {
    public SearchView(Context context) {
        super(context);
    }
}
