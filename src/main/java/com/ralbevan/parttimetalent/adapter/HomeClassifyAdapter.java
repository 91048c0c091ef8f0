/*
 * Shows each label class as an icon loaded with Glide plus its class name, with every item sized
 * to a fixed fraction of the screen width. onBindViewHolder stores the bound BodyBean as the item
 * view's tag, and the adapter itself, acting as the single click listener, reads that tag back and
 * hands it to the listener from setOnItemClickListener. That listener has to be set before any
 * item is tapped.
 */
package com.ralbevan.parttimetalent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.bean.LabelClassifyBean;
import com.ralbevan.parttimetalent.inter.OnRecyclerViewItemClickListener;
import com.ralbevan.parttimetalent.utils.ScreenUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class HomeClassifyAdapter extends RecyclerView.Adapter<HomeClassifyAdapter.ViewHolder> implements View.OnClickListener{

    /**
     * The caller's list, kept by reference, so clear empties it for the caller as well.
     */
    public List<LabelClassifyBean.BodyBean> datas = null;
    private OnRecyclerViewItemClickListener<LabelClassifyBean.BodyBean> mOnItemClickListener = null;
    /**
     * Read once at construction, so a later change in screen width does not resize the items.
     */
    private double width;
    private Context context;

    public HomeClassifyAdapter(Context context,List<LabelClassifyBean.BodyBean> datas) {
        this.datas = datas;
        width = ScreenUtils.getScreenWidth();
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tv_label, viewGroup, false);
        // Each item is the screen width divided by 3.5 and truncated: on a 1080 px wide screen
        // that gives 308 px, so three and a half items fill the width.
        view.getLayoutParams().width = (int)(width/3.5);
        ViewHolder vh = new ViewHolder(view);
        // One listener instance serves every item, and the item is identified by the view's tag,
        // not by the holder's position.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.mTextView.setText(datas.get(position).getClassname());
        Glide.with(context).load(datas.get(position).getLabelicon()).into(viewHolder.mImageView);
        // The tag is rewritten on every bind so a recycled view always reports the bean it
        // currently shows.
        viewHolder.itemView.setTag(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTextView;
        public CircleImageView mImageView;

        public ViewHolder(View view) {
            super(view);
            mTextView = view.findViewById(R.id.tv_name);
            mImageView = view.findViewById(R.id.image);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        //注意这里使用getTag方法获取数据
        mOnItemClickListener.onItemClick(v, (LabelClassifyBean.BodyBean) v.getTag());
    }

    public void clear(){
        datas.clear();
        notifyDataSetChanged();
    }
}
