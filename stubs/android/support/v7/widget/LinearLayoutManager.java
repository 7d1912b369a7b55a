// Stand-in for recyclerview-v7's LinearLayoutManager: only carries the orientation that the
// RecyclerView stand-in lays its items out in (vertical by default).
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private int orientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        if (recyclerView != null) {
            recyclerView.populate();
        }
    }

    @Override
    int getLayoutOrientation() {
        return orientation;
    }
}
