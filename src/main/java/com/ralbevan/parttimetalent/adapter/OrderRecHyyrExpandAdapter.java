/*
 * Shows a two-level expandable list: each entry in group becomes a header row with its classname,
 * a switch and an arrow that follows the expanded state, and each of its children becomes a row
 * with a label name and a switch. A child switch starts checked when getStart() is 1. Every switch
 * toggle is passed to the CheckChangeInter: group switches report the group position, and child
 * switches report the child's labelid and position. Rows are recycled through holders kept in each
 * view's tag, and all data is read from the group list at call time rather than copied.
 */
package com.ralbevan.parttimetalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.bean.OrderRecBean;
import com.ralbevan.parttimetalent.inter.CheckChangeInter;

import java.util.List;

public class OrderRecHyyrExpandAdapter extends BaseExpandableListAdapter {

    /**
     * Backing data for both levels. It is read on every call, so changes to this list show up once
     * the list view rebuilds its rows.
     */
    public List<OrderRecBean.BodyBean.ChildBeanX> group;
    private Context context;
    private final LayoutInflater mInflater;
    /**
     * Receives every switch toggle from both group rows and child rows.
     */
    private CheckChangeInter inter;

    public OrderRecHyyrExpandAdapter(List<OrderRecBean.BodyBean.ChildBeanX> group, Context context, CheckChangeInter inter) {
        this.group = group;
        this.context = context;
        this.inter = inter;

        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getGroupCount() {
        return group.size();
    }

    //  获取当前父item下的子item的个数
    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose child list is null counts as having no children, so only its header row is
        // shown.
        List<OrderRecBean.BodyBean.ChildBeanX.ChildBean> child = group.get(groupPosition).getChild();
        if (child == null) {
            return 0;
        } else {
            return child.size();
        }
    }

    //  获取当前父item的数据
    @Override
    public Object getGroup(int groupPosition) {
        return group.get(groupPosition);
    }

    //  得到子item需要关联的数据
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null rather than throwing when the group has no child list, so callers must
        // allow for a null result.
        List<OrderRecBean.BodyBean.ChildBeanX.ChildBean> child = group.get(groupPosition).getChild();
        if (child == null) {
            return null;
        } else {
            return child.get(childPosition);
        }
    }

    //  获取当前父item的id
    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves: group 2 has id 2, and child 3 has id 3 in every group.
        return groupPosition;
    }

    //  获取当前子item的id
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    //  指示父item和子item的id是否是稳定的
    @Override
    public boolean hasStableIds() {
        return true;
    }

    //  获取显示指定组的视图对象
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflate and look up the views only for a new row; a recycled row takes its holder back
        // from the tag set below.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            //设置布局
            convertView = mInflater.inflate(R.layout.expand_group, null);
            //初始化布局里面的控件
            viewHolder.tvTitle = convertView.findViewById(R.id.tv_title);
            viewHolder.swStatus1 = convertView.findViewById(R.id.sw_group);
            viewHolder.imageArrow = convertView.findViewById(R.id.image_arrow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
//      判断ExpandableListView的item是展开还是关闭的
        if (isExpanded) {
            viewHolder.imageArrow.setBackgroundResource(R.mipmap.icon_jdjiantouxia);
        } else {
            viewHolder.imageArrow.setBackgroundResource(R.mipmap.icon_jdjiantoushang);
        }
        //设置关联的值
        viewHolder.tvTitle.setText(group.get(groupPosition).getClassname());
        // A new listener is attached on every bind so a recycled row reports the group position it
        // shows now, not the one it was first inflated for.
        viewHolder.swStatus1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                inter.groupChange(groupPosition, isChecked);
            }
        });
        return convertView;

    }

    //  获取显示指定组中的指定子元素数据的视图
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ChildViewHolder();
            //设置布局
            convertView = mInflater.inflate(R.layout.expand_child1, null);
            //初始化布局里面的控件
            viewHolder.tvContent = convertView.findViewById(R.id.tv_content);
            viewHolder.swStatus2 = convertView.findViewById(R.id.sw_status);
            viewHolder.expandListview = convertView.findViewById(R.id.expand_listview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        List<OrderRecBean.BodyBean.ChildBeanX.ChildBean> child = group.get(groupPosition).getChild();
        // The state is restored only when the group has a non-empty child list, so an empty group
        // leaves the row's previous text and switch state untouched.
        if (child != null && !child.isEmpty()) {
            OrderRecBean.BodyBean.ChildBeanX.ChildBean childBean = child.get(childPosition);
            viewHolder.tvContent.setText(childBean.getLabelname());
            // The old listener is detached before setChecked so that restoring the saved state on
            // a recycled row does not fire childChange for a toggle the user never made.
            viewHolder.swStatus2.setOnCheckedChangeListener(null);
            // A start value of 1 turns the switch on; any other value, such as 0, turns it off.
            if (childBean.getStart() == 1) {
                viewHolder.swStatus2.setChecked(true);
            } else {
                viewHolder.swStatus2.setChecked(false);
            }
        }
        // Attached only after the state is set. The labelid is looked up when the switch is
        // toggled, so it comes from the list as it is at that moment.
        viewHolder.swStatus2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int labelid = group.get(groupPosition).getChild().get(childPosition).getLabelid();
                inter.childChange(labelid, childPosition, isChecked);
            }
        });
        return convertView;
    }

    //  指定位置上的子元素是否可选择
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 第一级布局
     */
    private static class ViewHolder {
        TextView tvTitle;
        Switch swStatus1;
        ImageView imageArrow;
        Switch swStatus2;
        boolean isOpen;
    }


    /**
     * 第二级布局
     */
    private static class ChildViewHolder {
        TextView tvContent;
        Switch swStatus2;
        ExpandableListView expandListview;
    }
}
