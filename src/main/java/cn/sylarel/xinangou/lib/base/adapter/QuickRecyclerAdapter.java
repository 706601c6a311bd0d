/*
 * Keeps items in mData, and subclasses bind each one in convert, while RecyclerView drives
 * creation and binding from that list. viewType is an index into mLayoutResIds. getItemViewType is
 * not overridden here, so it stays 0 and only the first layout is used unless a subclass returns
 * other indices.
 */
package cn.sylarel.xinangou.lib.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list whose items are bound in convert. The view type is the index into the
 * given layouts; every change notifies the whole data set.
 */
public abstract class QuickRecyclerAdapter<E> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context mContext;
    protected List<E> mData = new ArrayList<>();
    private final int[] mLayoutResIds;

    public QuickRecyclerAdapter(Context context, int[] layoutResIds) {
        mContext = context;
        mLayoutResIds = layoutResIds;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A viewType outside the array throws ArrayIndexOutOfBoundsException; with two layouts
        // only types 0 and 1 are valid.
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResIds[viewType], parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, getItem(position), position);
    }

    protected abstract void convert(BaseViewHolder holder, E item, int position);

    public E getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public boolean isEmpty() {
        return mData.isEmpty();
    }

    public void addAll(List<E> data) {
        // A null list adds nothing but still notifies, so replaceAll(null) clears the list on
        // screen.
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void replaceAll(List<E> data) {
        mData.clear();
        addAll(data);
    }

    public void remove(E item) {
        // Removes the first element equal to item by equals. If the item is absent the data is
        // unchanged, but the view still refreshes.
        mData.remove(item);
        notifyDataSetChanged();
    }
}
