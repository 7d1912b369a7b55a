// Stand-in for recyclerview-v7's RecyclerView: a LinearLayout that, whenever the adapter or the
// layout manager is set or the adapter's data changes, creates and binds a view holder for every
// item and adds the item views in the layout manager's orientation (no recycling, no scrolling).
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {
    private Adapter<?> adapter;
    private LayoutManager layoutManager;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layoutManager != null) {
            layoutManager.recyclerView = null;
        }
        layoutManager = layout;
        if (layout != null) {
            layout.recyclerView = this;
        }
        populate();
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerViews.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerViews.add(this);
        }
        populate();
    }

    /**
     * This hint is ignored, unlike in recyclerview-v7, where it lets adapter changes skip
     * re-measuring the view; here each change rebuilds all item views anyway.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void populate() {
        removeAllViews();
        if (layoutManager != null) {
            setOrientation(layoutManager.getLayoutOrientation());
        }
        Adapter a = adapter;
        if (a == null || layoutManager == null) {
            return;
        }
        int count = a.getItemCount();
        for (int i = 0; i < count; i++) {
            ViewHolder holder = a.onCreateViewHolder(this, a.getItemViewType(i));
            holder.position = i;
            a.onBindViewHolder(holder, i);
            addView(holder.itemView);
        }
    }

    /**
     * Unlike recyclerview-v7's LayoutManager, this one measures and places nothing, and its
     * abstract method is package-private, so only classes in this package can extend it.
     */
    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        abstract int getLayoutOrientation();
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> recyclerViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView rv : new ArrayList<>(recyclerViews)) {
                rv.populate();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getLayoutPosition() {
            return position;
        }
    }
}
