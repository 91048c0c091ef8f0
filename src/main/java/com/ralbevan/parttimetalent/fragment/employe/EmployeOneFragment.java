/*
 * Shows a paged list of orders with pull-to-refresh, filtered by an order status taken from the
 * "type" argument. Each time the fragment starts, initView rebuilds the adapter and listeners, and
 * refresh resets to page 1, clears the rows and fetches. Load-more increments the page and fetches
 * again, appending the results. An empty page marks the list as having no more pages, and a
 * network error rolls the page counter back. Requests are tagged with the fragment so onDestroy
 * can cancel pending ones, and tapping a row opens the order detail screen for that row's order
 * id.
 */
package com.ralbevan.parttimetalent.fragment.employe;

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
import com.ralbevan.parttimetalent.adapter.OrderEmployeAdapter;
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
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment may implement the
 * {@link EmployeOneFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link EmployeOneFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class EmployeOneFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public EmployeOneFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment EmployeOneFragment.
     */
    public static EmployeOneFragment newInstance(String param1, String param2) {
        EmployeOneFragment fragment = new EmployeOneFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * LRecyclerView adds pull-to-refresh and load-more on top of RecyclerView.
     */
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;

    Unbinder unbinder;
    /**
     * Wraps mAdapter and is the adapter actually attached to the view. Click positions it reports
     * are used as indexes into mAdapter's data list.
     */
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private OrderEmployeAdapter mAdapter;

    /**
     * One-based page number sent as "pageno". refresh resets it to 1, load-more increments it
     * before fetching, and a failed fetch decrements it again.
     */
    private int page = 1;
    /**
     * Order status filter read from the "type" argument and sent with every page request.
     */
    private int orderStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 when "type" is absent.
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
        View view = inflater.inflate(R.layout.fragment_employe_one, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to this screen rebuilds the adapter and listeners
        // and reloads from page 1. The earlier rows and scroll position are discarded.
        initView();
        refresh();
    }

    private void getDatas() {
        // tag(this) links the request to this fragment so that cancelTag in onDestroy can abort
        // it.
        PostRequest<String> request = OkgoUtil.post("https://www.server.example/index.php/engageOrderList", getActivity()).tag(this);
        request.params("orderStatus", orderStatus)
                .params("pageno", page);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                OrderBean parentBean = DealResult.getInstance().dealDatas(getActivity(), response,
                        new TypeToken<OrderBean>() {
                        }.getType());
                if (parentBean != null) {
                    int code = parentBean.getCode();
                    // Both 200 and 205 are treated as a page of rows, which may be empty. Any
                    // other code shows the server's message instead.
                    if (code == 200 || code == 205) {
                        setDatas(parentBean.getBody());
                    } else if (isAdded()) {
                        ToastUtils.toastForShort(getActivity(), parentBean.getResult());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Rolls the page number back so the next load-more asks for the same page again.
                page--;
                if (recyclerView != null) {
                    // Stops the refresh or load-more indicator, using the current item count.
                    recyclerView.refreshComplete(mAdapter.getItemCount());
                }
                if (isAdded()) {
                    ToastUtils.toastForShort(getActivity(), getString(R.string.bad_net));
                }
            }
        });
    }

    /**
     * recyclerView is null once the views are unbound, so a response that arrives after
     * onDestroyView is dropped.
     */
    private void setDatas(List<OrderBean.BodyBean> body) {
        if (recyclerView != null) {
            // An empty page ends the list, and setNoMore blocks further load-more until refresh
            // clears it. For example, if pages 1 and 2 return rows and page 3 returns none, page
            // stays at 3 and no more requests follow.
            if (body.isEmpty()) {
                recyclerView.refreshComplete(mAdapter.getItemCount());
                recyclerView.setNoMore(true);
            } else {
                // Appends the rows, so pages build up in order. Only refresh clears the list.
                mAdapter.addAll(body);
                recyclerView.refreshComplete(mAdapter.getItemCount());
            }
        }
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter's position callback ignores the position and reloads the whole list from
        // page 1.
        mAdapter = new OrderEmployeAdapter(getActivity(), new PositionInter() {
            @Override
            public void callBack(int position) {
                refresh();
            }
        });
        // Starts from an empty list so that clear and addAll have a list to work on.
        mAdapter.setDataList(new ArrayList<OrderBean.BodyBean>());
        lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.size_1).setColorResource(R.color.bg)
                .build();

        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);

        // 设置下拉刷新事件
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // 设置上拉加载更多事件
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                getDatas();
            }
        });

        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Looks up the order id in the inner adapter's data list by the position the
                // wrapper reports.
                int orderId = mAdapter.getDataList().get(position).getOrderid();
                Intent i = new Intent(getActivity(), OrderDetailActivity.class);
                // The id is sent as a string, and the orderType extra is always "2" for this list.
                i.putExtra("id", "" + orderId);
                i.putExtra("orderType", "2");
                startActivity(i);
            }
        });
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still in flight that is tagged with this fragment.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Resets paging and empties the adapter before fetching, so page 1 replaces the old rows
     * instead of being appended to them. setNoMore(false) re-enables load-more after an earlier
     * empty page.
     */
    private void refresh() {
        page = 1;
        recyclerView.setNoMore(false);
        mAdapter.clear();
        // The wrapper is the adapter attached to the view, so it is the one notified after the
        // inner list is cleared.
        lRecyclerViewAdapter.notifyDataSetChanged();
        getDatas();
    }

    /**
     * This interface can be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
