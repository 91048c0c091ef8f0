/*
 * Lets the user pick a place by panning a Baidu map and returns it to the caller with result code
 * 50. Once the map loads, a message delayed by one second dismisses the loading dialog and
 * animates to the last saved location read through SPUtils. Every finished map movement, that
 * animation included, stores the map centre in chooseLatLin, redraws a single marker there and
 * starts a reverse geocode, and the geocode's nearby places refill the list. The result comes from
 * one of three paths: tapping a list item returns that place's name and city; the confirm button
 * or the keyboard's Done action returns the typed text with the first listed place's city. Each
 * path also returns chooseLatLin.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.adapter.MapChooseAdapter;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.comm.Constant;
import com.ralbevan.parttimetalent.utils.LogUtils;
import com.ralbevan.parttimetalent.utils.SPUtils;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class MapChooseActivity extends BaseActivity {

    @BindView(R.id.mapview)
    MapView mMapView;
    /**
     * Static, so it is reset in initView. moveToPoint moves the camera only while it is true.
     */
    private static boolean isFirst = true;
    private static BaiduMap mBaiduMap;
    public String longi;//经度
    public String lat;//纬度

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;

    private MapChooseAdapter mAdapter;
    /**
     * Map centre after the most recent finished movement. It stays null until the first movement
     * ends, so a result sent before then carries a null "latlng".
     */
    private LatLng chooseLatLin;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    /**
     * Created lazily by the first reverse geocode and destroyed in onDestroy.
     */
    private GeoCoder geoCoder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With ADJUST_PAN, the window pans rather than resizes when the keyboard opens for the
        // address field, so the map keeps its size.
        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_map_choose);
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        // Mirrors the confirm button: Done ends the activity with the typed text as the address.
        etAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    PoiInfo bean = null;
                    // Only the city comes from the first listed place. The address is whatever the
                    // user typed.
                    if (mAdapter != null && !mAdapter.getDataList().isEmpty()) {
                        bean = mAdapter.getDataList().get(0);

                    }
                    Intent i = new Intent();
                    i.putExtra("address", etAddress.getText().toString());
                    i.putExtra("city", bean != null ? bean.city : null);
                    i.putExtra("latlng", chooseLatLin);
                    setResult(50, i);
                    finish();

                    LogUtils.d("IME_ACTION_DONE");
                }
                // Returns true for every action, so the editor's default handling of other keys is
                // also consumed.
                return true;
            }
        });

        mBaiduMap = mMapView.getMap();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MapChooseAdapter(this);
        // Starts with an empty list so getDataList is non-null before any geocode result arrives.
        mAdapter.setDataList(new ArrayList<PoiInfo>());
        lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);

        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.size_1)
                .setColorResource(R.color.bg)
                .build();
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        // The list only shows geocode results, so paging and pull-to-refresh are turned off.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);

        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Unlike the Done and confirm paths, this returns the place's own name instead of
                // the typed text.
                PoiInfo bean = mAdapter.getDataList().get(position);
                String name = bean.name;
                Intent i = new Intent();
                i.putExtra("address", name);
                i.putExtra("city", bean.city);
                i.putExtra("latlng", chooseLatLin);
                setResult(50, i);
                finish();
            }
        });


        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // The handler runs firstLocation about one second after the map reports it has
                // loaded.
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }
        });
        isFirst = true;

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            // Also fires at the end of the animation started by firstLocation, so the first marker
            // and list describe the saved position.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                chooseLatLin = mapStatus.target;
                // The marker is drawn first, then the slower reverse geocode fills the list when
                // it returns.
                addPoint(chooseLatLin);
                getAddresss(chooseLatLin);
            }
        });
    }

    /**
     * Sends the position to the reverse geocoder. The result comes back asynchronously through the
     * listener set here.
     */
    private void getAddresss(LatLng latLng) {
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
        }
        ReverseGeoCodeOption op = new ReverseGeoCodeOption();
        op.location(latLng);
        LogUtils.i("latLng=" + latLng.latitude);
        // Set on every call, replacing the previous listener on the shared geocoder.
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                String address = result.getAddress();
                List<PoiInfo> lists = result.getPoiList();

                // A null or empty place list leaves the previous entries on screen.
                if (lists != null && !lists.isEmpty()) {
                    // The old entries are cleared and the view notified before the new ones are
                    // added. refreshComplete is then given the new item count.
                    mAdapter.clear();
                    lRecyclerViewAdapter.notifyDataSetChanged();
                    mAdapter.addAll(lists);
                    recyclerView.refreshComplete(mAdapter.getItemCount());
                }
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult arg0) {
                // Forward geocoding is never requested here, so this callback only logs.
                LogUtils.i("arg0=" + arg0);
            }
        });
        geoCoder.reverseGeoCode(op);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }


    /**
     * Ignores the message contents. Any message dismisses the dialog and moves to the saved
     * location.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingDialog.dismiss();
            firstLocation();
        }
    };

    // 移动到上次保存的定位位置
    private void firstLocation() {
        // Coordinates are stored as strings. The defaults apply when nothing has been saved.
        longi = (String) SPUtils.get(this, Constant.LOCATION_LON, "116.395645");
        lat = (String) SPUtils.get(this, Constant.LOCATION_LAT, "39.929985");

        // A stored value that does not parse as a number is logged, and the camera stays where it
        // is.
        try {
            double longDou = Double.parseDouble(longi);
            double latDou = Double.parseDouble(lat);

            // Passing true leaves isFirst set, so later calls to moveToPoint would still move the
            // camera.
            moveToPoint(new LatLng(latDou, longDou), true);
        } catch (Exception e) {
            LogUtils.i(e.toString());
        }
    }

    private void addPoint(LatLng point) {
        // clear() removes every overlay, so only the newest marker is shown.
        mBaiduMap.clear();
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.wo);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
    }

    /**
     * While isFirst is true, animates to the point at zoom 14 and sets isFirst to fresh. Example:
     * with fresh true, isFirst stays true and later calls still move. With fresh false, this is
     * the last move until initView resets the flag.
     */
    private static void moveToPoint(LatLng latLng, boolean fresh) {
        if (isFirst) {
            isFirst = fresh;

            MapStatus mMapStatus = new MapStatus.Builder()
                    .target(latLng)
                    .zoom(14)
                    .build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            mBaiduMap.animateMapStatus(mMapStatusUpdate);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed message so firstLocation cannot run on a destroyed map.
        mHandler.removeCallbacksAndMessages(null);
        // The geocoder exists only if a map movement has finished.
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @OnClick({R.id.title_left_one_btn, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.tv_confirm:
                // Same result as the keyboard Done action: the typed address, the first place's
                // city and the current centre.
                PoiInfo bean = null;
                if (mAdapter != null && !mAdapter.getDataList().isEmpty()) {
                    bean = mAdapter.getDataList().get(0);

                }
                Intent i = new Intent();
                i.putExtra("address", etAddress.getText().toString());
                i.putExtra("city", bean != null ? bean.city : null);
                i.putExtra("latlng", chooseLatLin);
                setResult(50, i);
                finish();
                break;
        }
    }
}
