/*
 * Keeps its own list of items and draws each row with the subclass's getLayoutId and
 * onBindItemHolder. onBindViewHolder first lets the subclass bind the row. Then, if an item
 * listener is set, it attaches a click handler that passes the item taken at bind time. Each
 * mutator changes the list and then notifies the RecyclerView, so the rows on screen match the
 * data.
 */
package com.ralbevan.parttimetalent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralbevan.parttimetalent.inter.OnRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter over a data list with one row layout, getLayoutId(); a row tap goes to the
 * listener given to setOnItemClickListener, if any.
 */
public abstract class ListBaseAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {
    protected LayoutInflater mInflater;
    /**
     * Owned by the adapter: setDataList copies into it rather than keeping the caller's list.
     */
    protected List<T> mDataList = new ArrayList<>();
    private OnRecyclerViewItemClickListener<T> onItemClickListener;

    public ListBaseAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public abstract int getLayoutId();

    public abstract void onBindItemHolder(SuperViewHolder holder, int position);

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, and viewType is not read here.
        return new SuperViewHolder(mInflater.inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        onBindItemHolder(holder, position);
        // A listener set after rows are bound takes effect only when those rows are bound again.
        if (onItemClickListener != null) {
            // The item is captured, not the position, so the callback gets the object that was
            // shown when the row was bound.
            final T item = mDataList.get(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, item);
                }
            });
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    /**
     * Replaces the contents; an empty collection leaves the list empty.
     */
    public void setDataList(Collection<? extends T> list) {
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void addAll(Collection<T> list) {
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Puts the new items at the head, keeping their own order.
     */
    public void addAllStart(Collection<T> list) {
        mDataList.addAll(0, list);
        notifyDataSetChanged();
    }

    /**
     * position must be in range, or List.remove throws IndexOutOfBoundsException.
     */
    public void remove(int position) {
        mDataList.remove(position);
        notifyItemRemoved(position);
        // the rows after it move up one place
        if (position != mDataList.size()) {
            // For example, with 5 items, removing position 1 leaves 4 and rebinds positions 1 to 3
            // (a count of 3). When the last row is removed, position equals the new size and
            // nothing follows it.
            notifyItemRangeChanged(position, mDataList.size() - position);
        }
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }
}
