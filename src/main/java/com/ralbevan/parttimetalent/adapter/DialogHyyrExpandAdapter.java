package com.ralbevan.parttimetalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.bean.OrderRecBean;
import com.ralbevan.parttimetalent.inter.DialogFilerInter;

import java.util.List;

/**
 * Industry filter over the same two levels as OrderRecHyyrExpandAdapter, as plain text rows: each
 * group an industry, its rows the labels under it (picked through the list's child click).
 */
public class DialogHyyrExpandAdapter extends OrderRecHyyrExpandAdapter {

    /** The dialog reports the pick itself, so inter is not used here. */
    public DialogHyyrExpandAdapter(List<OrderRecBean.BodyBean.ChildBeanX> group, Context context, DialogFilerInter inter) {
        // null is passed in place of the listener, so the parent adapter never receives one.
        super(group, context, null);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return textRow(R.layout.item_hyyr_group, convertView, parent, group.get(groupPosition).getChildname());
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // childPosition indexes the child list of the group at groupPosition.
        return textRow(R.layout.item_hyyr_child, convertView, parent,
                group.get(groupPosition).getChild().get(childPosition).getChildname());
    }

    /**
     * A recycled row is reused when one is given. Both row layouts must have a TextView with the
     * id tv_name.
     */
    private View textRow(int layout, View convertView, ViewGroup parent, String text) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(text);
        return convertView;
    }
}
