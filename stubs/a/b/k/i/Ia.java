package a.b.k.i;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import java.util.ArrayList;

/**
 * Stand-in for the support library's RecyclerView: one row view per adapter item, in as many
 * columns as the layout manager gives, rebuilt whenever the adapter's data changes. Row holders
 * go back to the shared pool and are bound again from it.
 */
public class Ia extends GridLayout {
    public a_2 adapter;
    public o pool = new o();

    public Ia(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(a_2 adapter) {
        this.adapter = adapter;
        adapter.a.view = this;
        refresh();
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        setColumnCount(layoutManager.spanCount);
    }

    public void setRecycledViewPool(o pool) {
        this.pool = pool;
    }

    @SuppressWarnings("unchecked")
    public void refresh() {
        // Any change rebinds every row, unlike the library.
        for (int index = 0; index < getChildCount(); index++)
            pool.holders.add((x) getChildAt(index).getTag());
        removeAllViews();
        if (adapter == null)
            return;
        for (int position = 0; position < adapter.a(); position++) {
            // All rows take view type 0; pooled holders ignore type, unlike the library.
            x holder = pool.holders.isEmpty() ? adapter.b(this, 0) : pool.holders.remove(pool.holders.size() - 1);
            adapter.a(holder, position);
            LayoutParams params = new LayoutParams(spec(UNDEFINED), spec(UNDEFINED, 1f));
            params.width = 0;
            addView(holder.itemView, params);
        }
    }

    /** The adapter: a() the item count, b(parent, type) a new holder, a(holder, position) binds it. */
    public abstract static class a_2<VH extends x> {
        public final Observer a = new Observer();

        public abstract int a();

        public abstract VH b(ViewGroup parent, int viewType);

        public abstract void a(VH holder, int position);
    }

    /** Its a() tells the list that the adapter's data changed. */
    public static class Observer {
        public Ia view;

        public void a() {
            if (view != null)
                view.refresh();
        }
    }

    /** The view holder of a row. */
    public static class x {
        public final View itemView;

        public x(View itemView) {
            this.itemView = itemView;
            itemView.setTag(this);
        }
    }

    /** The pool of row holders shared by lists. */
    public static class o {
        public final ArrayList<x> holders = new ArrayList<>();
    }
}
