/*
 * Binds a list of blocked users into a multi-type list. Rows whose item type is not 2 get the
 * user's nickname and a delete control, and divider rows are left as inflated. Tapping a row's
 * container toggles the delete control through one flag held by the adapter. Tapping the delete
 * control passes the row's bind-time position to the PositionBlackDel callback given at
 * construction.
 */
package com.ralbevan.parttimetalent.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.bean.LookBlackListBean;
import com.ralbevan.parttimetalent.inter.PositionBlackDel;
import com.ralbevan.parttimetalent.ui.BlackListActivity;

/**
 * Rows of type 2 are dividers bound to item_diver; every other type uses the blacklist row layout
 * and is filled by bindUser.
 */
public class BlackListAdapter extends BaseMultiAdapter<LookBlackListBean.BodyBean> {

    private Context context;
    /**
     * A single toggle state for the whole adapter rather than one per row. At 0 the next container
     * tap hides the delete control and sets 1; at 1 the next tap shows it and sets 0.
     */
    private int num = 0;
    private PositionBlackDel deleteCall;

    public BlackListAdapter(BlackListActivity context, PositionBlackDel deleteCall) {
        super(context);
        addItemType(1, R.layout.item_black_list_info);
        addItemType(2, R.layout.item_diver);
        this.context = context;
        this.deleteCall = deleteCall;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        final LookBlackListBean.BodyBean bean = getDataList().get(position);
        final int itemType = bean.getItemType();
        if (itemType != 2) {
            bindUser(bean, holder, position);
        }
    }

    private void bindUser(final LookBlackListBean.BodyBean bean, SuperViewHolder holder, final int position) {

        TextView tv_black_name = holder.getView(R.id.tv_black_name);
        final TextView black_delete = holder.getView(R.id.tv_black_delete);
        tv_black_name.setText(bean.getNickname());

        LinearLayout ll_delete_list = holder.getView(R.id.ll_delete_list);

        ll_delete_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (num == 0) {
                    black_delete.setVisibility(View.GONE);
                    num = 1;
                } else {
                    black_delete.setVisibility(View.VISIBLE);
                    num = 0;
                }


            }
        });


        // Sends the position captured when this holder was last bound; the adapter removes nothing
        // itself.
        black_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCall.callBack(position);
            }
        });

    }

}
