/*
 * Supplies an expandable list of label classes whose children are labels with on/off switches, and
 * passes switch changes to the CheckChangeInter. Only the last group replaces its arrow with a
 * switch, and that switch reports through groupChange with the class id. A group whose class id is
 * 15 shows at most one child row, which hosts a nested list run by OrderRecHyyrExpandAdapter; its
 * label changes come back through childChange with position 0. Other groups get one switch row per
 * label, reported with the label id and child position, and switches here are checked when the
 * item's start value is 1.
 */
package com.ralbevan.parttimetalent.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.bean.OrderRecBean;
import com.ralbevan.parttimetalent.inter.CheckChangeInter;
import com.ralbevan.parttimetalent.views.CustomExpandableListview;

import java.util.List;

public class OrderRecExpandAdapter extends BaseExpandableListAdapter {
    /**
     * Read on every count and bind call, so replacing or editing it shows only after the list is
     * told its data changed.
     */
    public List<OrderRecBean.BodyBean> group;
    private Context context;
    private CheckChangeInter inter;
    private final LayoutInflater mInflater;

    public OrderRecExpandAdapter(List<OrderRecBean.BodyBean> group, Context context,CheckChangeInter inter) {
        this.group = group;
        this.context = context;
        this.inter = inter;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Set in getChildView to the position of the last group bound with class id 15.
     */
    private int hyyrPosition = 0;

    @Override
    public int getGroupCount() {
        return group.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<OrderRecBean.BodyBean.ChildBeanX> childList = null;
        // A position past the end counts as having no children instead of throwing.
        if (group.size() > groupPosition) {
            childList = group.get(groupPosition).getChild();
        }
        // For class 15, 4 labels give 1 row and 0 labels give 0 rows, so an empty nested list is
        // never shown.
        if (childList != null && group.get(groupPosition).getLabelclassid() == 15) {
            // one row holds the nested list of all its labels
            return Math.min(1, childList.size());
        }
        return childList == null ? 0 : childList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return group.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<OrderRecBean.BodyBean.ChildBeanX> childList = group.get(groupPosition).getChild();
        // A null child list gives null; for class 15, the single row maps to the first label here.
        return childList == null ? null : childList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflated rows carry their ViewHolder as a tag, so recycled rows skip the findViewById
        // calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.expand_group, null);
            viewHolder.tvTitle = convertView.findViewById(R.id.tv_title);
            viewHolder.swStatus1 = convertView.findViewById(R.id.sw_group);
            viewHolder.imageArrow = convertView.findViewById(R.id.image_arrow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The arrow image follows the expanded state: arrow_down when open, arrow_top when closed.
        if (isExpanded) {
            viewHolder.imageArrow.setBackgroundResource(R.mipmap.arrow_down);
        } else {
            viewHolder.imageArrow.setBackgroundResource(R.mipmap.arrow_top);
        }
        viewHolder.tvTitle.setText(group.get(groupPosition).getClassname());
        // Only the last group shows its switch; the others show the arrow and keep the switch
        // INVISIBLE, so its space stays reserved.
        if (groupPosition==(group.size()-1)){
            viewHolder.imageArrow.setVisibility(View.GONE);
            viewHolder.swStatus1.setVisibility(View.VISIBLE);
            //设置checked状态
            viewHolder.swStatus1.setOnCheckedChangeListener(null);
            if (group.get(groupPosition).getStart()==1){
                viewHolder.swStatus1.setChecked(true);
            }else viewHolder.swStatus1.setChecked(false);
        }else {
            viewHolder.imageArrow.setVisibility(View.VISIBLE);
            viewHolder.swStatus1.setVisibility(View.INVISIBLE);
        }
        // Attached on every group and capturing this bind's groupPosition, so a toggle reports the
        // class id of the group now shown.
        viewHolder.swStatus1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                inter.groupChange(group.get(groupPosition).getLabelclassid(),isChecked);
            }
        });
        return convertView;
    }

    @SuppressLint("WrongViewCast")
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ChildViewHolder();
            // One child layout holds both the text-and-switch row and the nested list, and the
            // group's class id picks which of them is visible.
            convertView = mInflater.inflate(R.layout.expand_child1, null);
            viewHolder.tvContent = convertView.findViewById(R.id.tv_content);
            viewHolder.swStatus2 = convertView.findViewById(R.id.sw_status);
            viewHolder.expandListview = convertView.findViewById(R.id.expand_listview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        //组
        OrderRecBean.BodyBean groupItem = group.get(groupPosition);
        if (groupItem != null) {
            //分类id为15时是海院院任
            if (groupItem.getLabelclassid() == 15) {
                //记录海院院任的位置
                hyyrPosition = groupPosition;
                // The nested list replaces the text and switch; because getChildrenCount allows
                // only one row here, it is bound once per such group.
                viewHolder.expandListview.setVisibility(View.VISIBLE);
                viewHolder.swStatus2.setVisibility(View.GONE);
                viewHolder.tvContent.setVisibility(View.GONE);
                bindExpandList(groupItem,viewHolder.expandListview);
            }else {
                viewHolder.expandListview.setVisibility(View.GONE);
                viewHolder.swStatus2.setVisibility(View.VISIBLE);
                viewHolder.tvContent.setVisibility(View.VISIBLE);

                final List<OrderRecBean.BodyBean.ChildBeanX> childList = group.get(groupPosition).getChild();

                bindList(childList,viewHolder,groupPosition,childPosition);
            }
        }
        return convertView;
    }

    private void bindList(final List<OrderRecBean.BodyBean.ChildBeanX> childList, ChildViewHolder viewHolder,final int groupPosition,final int childPosition) {
        // Text and checked state are set only when the list has entries, while the switch listener
        // is attached either way.
        if (childList!=null&&!childList.isEmpty()){
            OrderRecBean.BodyBean.ChildBeanX childBean = childList.get(childPosition);
            viewHolder.tvContent.setText(childBean.getLabelname());
            //设置checked状态
            viewHolder.swStatus2.setOnCheckedChangeListener(null);
            if (childBean.getStart()==1){
                viewHolder.swStatus2.setChecked(true);
            }else viewHolder.swStatus2.setChecked(false);
        }
        // A toggle reports the label's id and its child position, reading the list at the moment
        // the switch changes.
        viewHolder.swStatus2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                inter.childChange(childList.get(childPosition).getLabelid(),childPosition,isChecked);
            }
        });
    }

    /**
     * Builds a new nested adapter on each bind from the group's labels. Its groupChange is
     * ignored, and its childChange is forwarded with the received id and the position forced to 0.
     */
    private void bindExpandList(OrderRecBean.BodyBean groupItem, CustomExpandableListview expandListview) {
        OrderRecHyyrExpandAdapter mAdapter = new OrderRecHyyrExpandAdapter(groupItem.getChild(), context, new CheckChangeInter() {
            @Override
            public void groupChange(int groupId, boolean isChecked) {

            }

            @Override
            public void childChange(int parentid, int position, boolean isChecked) {
                inter.childChange(parentid,0,isChecked);
            }
        });
        //去掉系统图片
        expandListview.setGroupIndicator(null);
        expandListview.setAdapter(mAdapter);
        //确定展示图片位置
        int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        // The indicator spans from 100 to 10 pixels left of the right screen edge, e.g. 980 to
        // 1070 on a 1080-pixel-wide display.
        expandListview.setIndicatorBounds(width - 100, width - 10);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class ViewHolder {
        TextView tvTitle;
        Switch swStatus1;
        ImageView imageArrow;
        Switch swStatus2;
        boolean isOpen;
    }

    /**
     * Holds the views of both child variants, since one layout serves the class 15 group and all
     * other groups.
     */
    private static class ChildViewHolder {
        TextView tvContent;
        Switch swStatus2;
        CustomExpandableListview expandListview;
    }
}
