// Replacement for hongyang's FlowLayout TagAdapter; only what the app calls.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Makes the tag views of a TagFlowLayout from a list; may preset which tags are selected. */
public abstract class TagAdapter<T> {
    private final List<T> datas;
    private final Set<Integer> preset = new HashSet<>();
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

    public void setSelectedList(int... positions) {
        preset.clear();
        for (int position : positions) {
            preset.add(position);
        }
        notifyDataChanged();
    }

    void attach(TagFlowLayout layout) {
        this.layout = layout;
    }

    Set<Integer> getPreset() {
        return preset;
    }
}
