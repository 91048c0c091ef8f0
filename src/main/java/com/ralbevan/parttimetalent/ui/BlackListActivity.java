/*
 * Shows the user's blacklist as a paged, pull-to-refresh list and lets entries be removed.
 * showList wires the adapter and listeners and then forces a refresh. That refresh performs the
 * first load: it resets page to 1, clears the adapter and calls getDatas. Loading more increments
 * page before calling getDatas, whose results are appended. Deleting an entry posts DelBlack with
 * its bid and removes the row locally on 200. When the user confirms the dialog, the entry is also
 * removed from the Hyphenate chat blacklist.
 */
package com.ralbevan.parttimetalent.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.adapter.BlackListAdapter;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.BaseBean;
import com.ralbevan.parttimetalent.bean.LookBlackListBean;
import com.ralbevan.parttimetalent.inter.PositionBlackDel;
import com.ralbevan.parttimetalent.utils.CustomDialog;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;

public class BlackListActivity extends BaseActivity{

    private ImageView back;
    private TextView title;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private BlackListAdapter mAdapter;
    /**
     * Page number sent as pageno. It starts at 1, is reset to 1 by refresh and is advanced by
     * load-more.
     */
    private int page=1;
    /**
     * Holds the body of the most recently loaded page from getDatas.
     */
    List<LookBlackListBean.BodyBean> beans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        back = findViewById(R.id.title_left_one_btn);
        back.setVisibility(View.VISIBLE);
        title = findViewById(R.id.tv_middle_title);
        title.setVisibility(View.VISIBLE);
        title.setText("我的黑名单");
        recyclerView = findViewById( R.id.rv_black);
        initListener();
        showList();
    }

    //设置列表
    private void showList(){
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The callback receives the row position. The bean is read before the request, so its bid
        // and user_id stay available after the row is removed.
        mAdapter = new BlackListAdapter(this, new PositionBlackDel() {
            @Override
            public void callBack(final int position) {
                final LookBlackListBean.BodyBean bean = mAdapter.getDataList().get(position);
                PostRequest postRequest = OkgoUtil.post("https://www.parttime.example/index.php/DelBlack", BlackListActivity.this);
                postRequest.params("bid",bean.getBid())
                        .execute(new StringCallback() {

                            @Override
                            public void onSuccess(Response<String> response) {
                                BaseBean baseBean=DealResult.getInstance().dealDatas(BlackListActivity.this,response,new TypeToken<BaseBean>(){}.getType());
                                if(baseBean!=null){
                                    if(baseBean.getCode()==200){
                                        // Local removal happens only on 200. The chat-SDK removal
                                        // runs later, only when the dialog's confirm button is
                                        // tapped, and a HyphenateException there is only printed.
                                        mAdapter.remove(position);
                                        final CustomDialog dialog=new CustomDialog(BlackListActivity.this);
                                        dialog.show();
                                        dialog.setHintText("已删除成功！");
                                        dialog.setRightButton("确认", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                try {
                                                    EMClient.getInstance().contactManager().removeUserFromBlackList(bean.getUser_id());
                                                } catch (HyphenateException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }else{
                                        ToastUtils.toastForShort(BlackListActivity.this,baseBean.getResult());
                                    }

                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);

                            }

                        });
            }
        });
        // The LRecyclerViewAdapter wraps mAdapter. Data changes go through mAdapter, while refresh
        // notifies the wrapper.
        lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.size_1)
                .setColorResource(R.color.bg)
                .build();
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Page is incremented before the request, so the first load-more fetches page 2.
                page++;
                getDatas();
            }
        });

        // Fires the refresh listener, which calls refresh and so performs the initial page-1 load.
        // There is no other initial fetch.
        recyclerView.forceToRefresh();
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {




            }
        });
    }

    /**
     * Posts the current page. On 200 with a non-empty body, the items are appended and the list's
     * refresh is completed. Code 205 on page 1 shows the empty-data toast and completes the
     * refresh. On later pages, 205 marks the list as having no more data. Any other code shows the
     * server's result text.
     */
    private void getDatas(){
        //获取数据
         PostRequest postRequest=  OkgoUtil.post("https://www.parttime.example/index.php/Blacklist",this);
         postRequest.params("pageno",page)
            .execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    // Logs the raw body before DealResult parses it.
                    Log.i("黑名单信息：",response.body().toString());
                    LookBlackListBean lookBlackListBean=
                            DealResult.getInstance().dealDatas(BlackListActivity.this,response,new TypeToken<LookBlackListBean>(){}.getType());
                    if(lookBlackListBean!=null){
                        int code=lookBlackListBean.getCode();
                        if(code==200){
                            beans=lookBlackListBean.getBody();
                            if (!beans.isEmpty()){

                                mAdapter.addAll(beans);

                                recyclerView.refreshComplete(10);
                            }

                        }else if(code==205){
                            if(page==1){
                                ToastUtils.toastForShort(BlackListActivity.this,"数据为空");
                                recyclerView.refreshComplete(10);
                            }else {
                                recyclerView.setNoMore(true);
                            }
                        }else{
                            ToastUtils.toastForShort(BlackListActivity.this,lookBlackListBean.getResult());
                        }
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError( response);
                }
            });
    }

    /**
     * Order matters here. page is reset and the adapter cleared before fetching, so the page-1
     * results replace the old rows rather than being appended after them.
     */
    private void refresh(){
        page=1;
        mAdapter.clear();
        lRecyclerViewAdapter.notifyDataSetChanged();
        getDatas();
    }

    /**
     * Back button closes the screen.
     */
    private void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
