// Replacement for hongyang's FlowLayout TagAdapter; only what the app calls.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/** Makes the tag views of a TagFlowLayout from a list; may preset which tag is selected. */
public abstract class TagAdapter<T> {
    private final List<T> datas;
    private int preset = -1;
    private TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /** Rebuilds the tag views; the selection goes back to the preset one (none unless set). */
    public void notifyDataChanged() {
        if (layout != null) {
            layout.rebuild();
        }
    }

    /** The app presets one tag at a time. */
    public void setSelectedList(int position) {
        preset = position;
        notifyDataChanged();
    }

    void attach(TagFlowLayout layout) {
        this.layout = layout;
    }

    int getPreset() {
        return preset;
    }
}
