/*
 * Caches the child views of one list item by id, so each findViewById runs once per holder and not
 * on every bind.
 */
package cn.sylarel.xinangou.lib.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * View holder that finds each child view once and keeps it.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = mViews.get(id);
        // A missing id stores null, so the next call for it looks it up again. A wrong V type
        // fails with a ClassCastException at the caller.
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return (V) view;
    }
}
