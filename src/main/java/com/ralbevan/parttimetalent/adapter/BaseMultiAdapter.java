package com.ralbevan.parttimetalent.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.ralbevan.parttimetalent.bean.MultiItemEntity;

/**
 * List adapter whose row layout follows each item's type, registered with addItemType.
 */
public abstract class BaseMultiAdapter<T extends MultiItemEntity> extends ListBaseAdapter<T> {
    private SparseIntArray layouts = new SparseIntArray();

    public BaseMultiAdapter(Context context) {
        super(context);
    }

    /**
     * Register every type the data can hold. An unregistered type gets 0 from the SparseIntArray,
     * and inflating layout 0 fails.
     */
    public void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type is the view type, which chooses the layout in onCreateViewHolder.
        return mDataList.get(position).getItemType();
    }

    /** Not used: the layout comes from the row's type. */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuperViewHolder(mInflater.inflate(layouts.get(viewType), parent, false));
    }
}
