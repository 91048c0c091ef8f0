/*
 * Backs an ExpandableListView for editing label classes: each group is an OrderRecBean.BodyBean
 * and its children are the ChildBeanX entries from its getChild(). getGroupView and getChildView
 * bind rows through holders cached in the view tags. Child rows start EditLabelDetailActivity,
 * ChildClassifyActivity or HyyrTwoActivity themselves, but deletion is handed to the CallBack from
 * setCallBack, which has to be set before a delete button is tapped. The group list is the
 * caller's own list, refilled in place by setDataList, and refresh queues a redraw and leaves one
 * group expanded.
 */
package com.ralbevan.parttimetalent.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.bean.OrderRecBean;
import com.ralbevan.parttimetalent.ui.ChildClassifyActivity;
import com.ralbevan.parttimetalent.ui.EditLabelDetailActivity;
import com.ralbevan.parttimetalent.ui.HyyrTwoActivity;
import com.ralbevan.parttimetalent.utils.LogUtils;

import java.util.List;

public class ExpandEditAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater mInflater;
    /**
     * Kept by reference: setDataList and getDataList both work on this same list object, so the
     * caller and the adapter see the same contents.
     */
    public List<OrderRecBean.BodyBean> group;
    private Context context;
    private CallBack callBack;

    /**
     * Implemented by the hosting screen; delete receives the row's group and child positions plus
     * the child's label id, and edit receives a group position.
     */
    public interface CallBack{
        void delete(int groupPosition, int childPosition, int lableid);
        void edit(int groupPostion);
    }

    public ExpandEditAdapter(List<OrderRecBean.BodyBean> group, Context context) {
        this.group = group;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public List<OrderRecBean.BodyBean> getDataList(){return group;}

    /**
     * Refills the existing list rather than swapping the reference; when group is null nothing is
     * copied and no redraw is requested.
     */
    public void setDataList(List<OrderRecBean.BodyBean> datas) {
        if(group!=null){
            group.clear();
            group.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        return group.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<OrderRecBean.BodyBean.ChildBeanX> childList = null;
        if (group.size() > groupPosition) {
            childList = group.get(groupPosition).getChild();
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
        LogUtils.d("childList:"+(childList == null ? 0 : childList.size()));
        return childList == null ? null :childList.get(childPosition);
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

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

        // The arrow is set on every bind because a recycled view may come from a group in the
        // other expansion state.
        if(isExpanded){
            viewHolder.imageArrow.setBackgroundResource(R.mipmap.arrow_down);
        }else{
            viewHolder.imageArrow.setBackgroundResource(R.mipmap.arrow_top);
        }

        // The switch in the group layout is hidden for every group.
        viewHolder.swStatus1.setVisibility(View.GONE);
        String name = group.get(groupPosition).getClassname();
        // Only the group whose class name equals this literal is drawn as an add entry, with a "+"
        // suffix and the accent colour. Every other group shows its own name in the secondary text
        // colour, which is set each time so a recycled view does not keep the accent.
        if (TextUtils.equals(name,"自定义工作类别")){
            viewHolder.tvTitle.setText("自定义工作类别+");
            viewHolder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        }else{
            viewHolder.tvTitle.setText(name);
            viewHolder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.second_textcolor));
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final OrderRecBean.BodyBean parentBean = group.get(groupPosition);
        List<OrderRecBean.BodyBean.ChildBeanX> childList = parentBean.getChild();
        final ChildViewHolder childViewHolder;

        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = mInflater.inflate(R.layout.expand_child_edit, null);
            childViewHolder.tvEdit = convertView.findViewById(R.id.tv_edit);
            childViewHolder.tvName = convertView.findViewById(R.id.tv_name);
            childViewHolder.tvAdd = convertView.findViewById(R.id.tv_add);
            childViewHolder.rlClass = convertView.findViewById(R.id.rl_class);
            childViewHolder.tvDelete = convertView.findViewById(R.id.tv_delete);

            childViewHolder.expandListview = convertView.findViewById(R.id.expand_listview);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // The last child position of each group shows the add button in place of the label row;
        // every earlier position shows the label row with its edit and delete buttons.
        if(isLastChild){
            childViewHolder.rlClass.setVisibility(View.GONE);
            childViewHolder.tvAdd.setVisibility(View.VISIBLE);
            childViewHolder.tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add target depends on the group: class id 15 opens HyyrTwoActivity,
                    // because setClass replaces the component passed to the constructor. Any other
                    // id opens ChildClassifyActivity with the class id as a string and the class
                    // name.
                    OrderRecBean.BodyBean bean = group.get(groupPosition);
                    if (bean.getLabelclassid()==15){
                        Intent i = new Intent(context, EditLabelDetailActivity.class);
                        i.setClass(context,HyyrTwoActivity.class);
                        context.startActivity(i);

                    }else{
                        Intent i = new Intent(context, ChildClassifyActivity.class);
                        i.putExtra("id", ""+parentBean.getLabelclassid());
                        i.putExtra("name",parentBean.getClassname());
                        context.startActivity(i);
                    }
                }
            });
        }else{
            childViewHolder.rlClass.setVisibility(View.VISIBLE);
            childViewHolder.tvAdd.setVisibility(View.GONE);
        }
        // With no children, binding stops here, so the holder keeps whatever name and listeners it
        // had before.
        if (childList == null || childList.isEmpty()) {
            return convertView;
        }

        // Values are copied into finals so that the click listeners capture this row's label and
        // not whatever the recycled view shows later.
        final OrderRecBean.BodyBean.ChildBeanX childBean = childList.get(childPosition);
        final int labelId = childBean.getLabelid();
        final int labelType = childBean.getLabeltype();
        final String name = childBean.getLabelname();
        childViewHolder.tvName.setText(childBean.getLabelname());

        childViewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter does not remove the child itself; the callback gets the positions
                // and the label id and has to update the data.
                callBack.delete(groupPosition,childPosition,childBean.getLabelid());
            }
        });

        childViewHolder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Id and type are sent as strings built with "" + int (label id 7 becomes "7"),
                // together with the int flag 0.
                Intent i = new Intent(context, EditLabelDetailActivity.class);
                i.putExtra("flag", 0);
                i.putExtra("id", ""+labelId);
                i.putExtra("type", ""+labelType);
                i.putExtra("name", name);
                context.startActivity(i);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class ViewHolder {
        TextView tvTitle;
        ImageView imageArrow;
        Switch swStatus1,swStatus2;
        boolean isOpen;
    }

    private static class ChildViewHolder {
        TextView tvEdit;
        TextView tvName;
        TextView tvAdd;
        TextView tvDelete;
        RelativeLayout rlClass;
        ExpandableListView expandListview;
    }

    public void setCallBack(CallBack callBack){
        this.callBack = callBack;
    }

    /**
     * Bound to the looper of the thread that builds the adapter; each message it handles triggers
     * notifyDataSetChanged on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            notifyDataSetChanged();
            super.handleMessage(msg);
        };
    };
    /**
     * 刷新列表并重新展开指定分组
     * @param expandableListView
     * @param groupPostion
     */
    public void refresh(ExpandableListView expandableListView, int groupPostion){

        // The redraw is queued, not run now, so when this is called on the handler's thread it
        // happens after the collapse and expand below. Collapsing and then expanding leaves the
        // group open whatever state it was in before.
        handler.sendMessage(new Message());
        expandableListView.collapseGroup(groupPostion);
        expandableListView.expandGroup(groupPostion);
    }
}
