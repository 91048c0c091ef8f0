/*
 * Shows a paged, pull-to-refresh list of orders for one order status, fetched from the
 * hireOrderList endpoint and appended page by page into an OrderMasterAdapter wrapped for
 * LRecyclerView. Each onStart builds the list and calls refresh, which resets page to 1, clears
 * the rows and calls getDatas. Load-more increments page before calling getDatas. A good reply
 * goes to setDatas, which appends rows and ends the spinner, or marks the list as having no more
 * data on an empty page. The page counter, adapter and recyclerView are shared between these
 * callbacks, and recyclerView is null after onDestroyView, which is why the network callbacks
 * check it.
 */
package com.ralbevan.parttimetalent.fragment.master;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.adapter.OrderMasterAdapter;
import com.ralbevan.parttimetalent.bean.OrderBean;
import com.ralbevan.parttimetalent.inter.PositionInter;
import com.ralbevan.parttimetalent.ui.OrderDetailActivity;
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class MasterOneFragment extends Fragment {

    /**
     * Bound by ButterKnife in onCreateView and cleared by unbind in onDestroyView, so the network
     * callbacks test it for null before use.
     */
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    Unbinder unbinder;
    /**
     * Wrapper installed on recyclerView; item clicks and the full redraw in refresh go through it
     * rather than through mAdapter.
     */
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private OrderMasterAdapter mAdapter;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Read from the "type" int argument and sent as orderStatus; Bundle.getInt yields 0 when that
     * key is absent, and newInstance does not set it.
     */
    private int orderStatus;
    /**
     * Page number sent as pageno: refresh sets it to 1, load-more adds 1, and a failed request
     * takes 1 back.
     */
    private int page=1;
    private String mParam1;
    private String mParam2;

    /**
     * Host activity, kept only while attached and only if it implements
     * OnFragmentInteractionListener.
     */
    private OnFragmentInteractionListener mListener;

    public MasterOneFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MasterOneFragment.
     */
    public static MasterOneFragment newInstance(String param1, String param2) {
        MasterOneFragment fragment = new MasterOneFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderStatus = getArguments().getInt("type");
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         View view = inflater.inflate(R.layout.fragment_master_one, container, false);
        // Binding must happen here, before onStart, because initView uses recyclerView straight
        // away.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so a new adapter and new listeners replace the old ones and page 1
        // is loaded again.
        initView();
        refresh();
    }

    /**
     * 获取数据
     */
    private void getDatas() {
        // Sends the current page and orderStatus; a reply to a detached fragment finds
        // getActivity() null, so it toasts only while the fragment is added.
        OkgoUtil.post("https://www.app-host.example/index.php/hireOrderList", getActivity())
                .params("orderStatus", orderStatus)
                .params("pageno",page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // DealResult turns the raw reply into an OrderBean; when that yields null,
                        // nothing further happens in this callback.
                        OrderBean  parentBean = DealResult.getInstance().dealDatas(getActivity(), response,
                                new TypeToken<OrderBean>() {
                                }.getType());
                        if (parentBean != null) {
                            int code = parentBean.getCode();
                            // Codes 200 and 205 both carry rows; any other code shows the server's
                            // result text as a short toast.
                            if (code == 200||code==205) {
                                setDatas(parentBean.getBody());
                            } else if (isAdded()) {
                                ToastUtils.toastForShort(getActivity(), parentBean.getResult());
                            }
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Undoes the page++ from load-more: if page 3 fails, page drops back to 2,
                        // so the next load-more asks for page 3 again.
                        page--;
                        if (recyclerView != null) {
                            // Ends the refresh or load-more spinner using the current row count.
                            recyclerView.refreshComplete(mAdapter.getItemCount());
                        }
                        if (isAdded()) {
                            ToastUtils.toastForShort(getActivity(), getString(R.string.bad_net));
                        }
                    }
                });
    }

    /**
     * 设置数据
     *
     * @param body
     */
    private void setDatas(List<OrderBean.BodyBean> body) {
        if (recyclerView != null) {
            // An empty page ends the refresh or load-more spinner and marks the list as having no
            // more data.
            if (body.isEmpty()) {
                //没有数据了
                recyclerView.refreshComplete(mAdapter.getItemCount());
                recyclerView.setNoMore(true);
            } else {
                // Appends rather than replaces; refresh clears the rows first, so pages accumulate
                // only between refreshes.
                mAdapter.addAll(body);
                recyclerView.refreshComplete(mAdapter.getItemCount());
            }
        }
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Any adapter callback, whatever its position, reloads the list from page 1.
        mAdapter = new OrderMasterAdapter(getActivity(), new PositionInter() {
            @Override
            public void callBack(int position) {
                //刷新数据
                refresh();
            }
        });
        // Starts with an empty list; rows arrive later through addAll in setDatas.
        mAdapter.setDataList(new ArrayList<OrderBean.BodyBean>());
        lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(getActivity())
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
                //底部加载更多
                page++;
                getDatas();
            }
        });

        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //item点击
                int  orderId=mAdapter.getDataList().get(position).getOrderid();
                Intent i=new Intent(getActivity(), OrderDetailActivity.class);
                i.putExtra("id",orderId+"");
                i.putExtra("orderType","1");
                startActivity(i);
            }
        });
    }


    /**
     * Forwards the uri only while a host listener is attached; otherwise the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that do not implement the interface leave mListener null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife's unbind sets the bound views to null; the null checks on recyclerView in
        // the callbacks rely on this.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks OkGo to cancel any requests tagged with this fragment instance.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * 刷新
     */
    private void refresh() {
        // Resets paging and the no-more state, empties the rows and redraws before fetching, so the
        // first page replaces the old list.
        page=1;
        recyclerView.setNoMore(false);
        mAdapter.clear();
        lRecyclerViewAdapter.notifyDataSetChanged();
        getDatas();
    }

    /**
     * Callback for the activity hosting this fragment.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives whatever Uri onButtonPressed passes on.
         */
        void onFragmentInteraction(Uri uri);
    }
}
