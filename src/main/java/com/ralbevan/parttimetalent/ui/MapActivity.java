/*
 * Shows a target point and the user's live position on a Baidu map. When the map finishes loading,
 * the application's shared location service is started, and a message delayed by one second
 * dismisses the loading dialog and places a marker at the "lat"/"lon" intent extras. Location
 * fixes arrive as "com.ralbevan.location" broadcasts to a receiver registered in onStart and
 * removed in onStop. The static receiver reaches the map only through static fields (mBaiduMap,
 * isFirst, markLatlng), so the first fix it handles after the marker exists draws a line from the
 * marker to the user and centres the camera on the user.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.baidu.LocationService;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.base.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends BaseActivity {

    @BindView(R.id.bmapView)
    MapView mMapView;
    private LocationService locationService;
    /**
     * Static so the static receiver path can read it. It stays true until the marker-to-user line
     * is drawn and is reset in onCreate, because a static value outlives the activity instance.
     */
    private static boolean isFirst = true;
    /**
     * Static so the static receiver can reach the map. It is set in onCreate, and initLocation
     * ignores fixes while it is still null.
     */
    private static BaiduMap mBaiduMap;
    public String longi;//经度
    public String lat;//纬度
    private mBroadcastReceiver receiver;

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_by);
        ButterKnife.bind(this);

        // Stays visible until the delayed handler message fires after the map has loaded.
        loadingDialog.show();
        locationService = ((MyApplication) getApplication()).locationService;
        // Stops the application-wide service first so that fixes begin only once start() is called
        // after the map has loaded.
        locationService.stop();
        mBaiduMap = mMapView.getMap();

        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Location starts at the same moment the one-second delay begins, so a fix can
                // arrive before addPoint has set markLatlng.
                mHandler.sendEmptyMessageDelayed(0, 1000);
                locationService.start();// 定位SDK
            }
        });
        isFirst = true;
        // Only created here. Registration happens in onStart.
        receiver = new mBroadcastReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView is given onResume, onPause and onDestroy from the matching activity
        // callbacks.
        mMapView.onResume();

    }

    /**
     * Ignores the message contents. Any message dismisses the dialog and adds the target marker.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingDialog.dismiss();

            addPoint();
        }
    };
    /**
     * Target position taken from the intent. It stays null until addPoint runs, and initLocation
     * draws its line only after that.
     */
    private static LatLng markLatlng = null;

    //添加一个标注
    private void addPoint() {
        String headurl = getIntent().getStringExtra("headurl");
        // Missing extras default to 0, so an intent without "lon" and "lat" puts the marker at
        // latitude 0, longitude 0.
        Double lon = getIntent().getDoubleExtra("lon", 0);
        Double lat = getIntent().getDoubleExtra("lat", 0);

        markLatlng = new LatLng(lat, lon);

        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.yong);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions().position(markLatlng).icon(bitmap);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);

        // Centres the camera on the target marker at zoom 16.
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(markLatlng)
                .zoom(16)
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.animateMapStatus(mMapStatusUpdate);
    }

    /**
     * Static nested class, so it holds no activity reference and acts only through the static
     * fields. Intents with any other action are ignored.
     */
    public static class mBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.ralbevan.location")) {
                BDLocation location = intent.getParcelableExtra("location");
                initLocation(location);
            }
        }
    }

    /**
     * Handles one fix. It always enables the location layer, but the rest runs only while isFirst
     * is set. Example: a fix that arrives before addPoint finds markLatlng null, so points
     * contains null, no line is drawn, isFirst stays true and the camera still moves to the user.
     * The next fix after the marker exists draws the line, applies the icon and clears isFirst.
     * From then on, fixes only keep the layer enabled.
     */
    private static void initLocation(BDLocation location) {
        if (mBaiduMap != null) {
            //开启定位图层
            mBaiduMap.setMyLocationEnabled(true);
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            if (isFirst) {
                // The accuracy circle uses the fix radius. The heading is fixed at 100 rather than
                // taken from the fix.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                                // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(100)
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mBaiduMap.setMyLocationData(locData);


                //自定义我的位置图标
                BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                        .fromResource(R.mipmap.wo);
                // Built on every pass but applied only when the line is drawn.
                MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                        false, mCurrentMarker);


                List<LatLng> points = new ArrayList<LatLng>();
                points.add(markLatlng);
                points.add(latLng);
                if (points == null || points.contains(null)) {

                } else {
                    OverlayOptions ooPolyline = new PolylineOptions().width(10).color(0xFF0000FF).points(points);
                    Polyline polyline = (Polyline) mBaiduMap.addOverlay(ooPolyline);
                    // Cleared only here, so the one-time block repeats until both end points
                    // exist.
                    isFirst = false;
                    //设置我的位置图标
                    mBaiduMap.setMyLocationConfigeration(config);
                }

                // Runs whether or not the line was drawn, moving the camera off the marker and
                // onto the user at zoom 16.
                MapStatus mMapStatus = new MapStatus.Builder()
                        .target(latLng)
                        .zoom(16)
                        .build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                mBaiduMap.animateMapStatus(mMapStatusUpdate);
            }
        }

    }

    /**
     * Performs the same line-and-camera step as initLocation, without location data or icon. It
     * needs mBaiduMap to have been set in onCreate.
     */
    private static void moveToPoint(LatLng latLng) {
        if (isFirst) {
            List<LatLng> points = new ArrayList<LatLng>();
            points.add(markLatlng);
            points.add(latLng);
            if (points == null || points.contains(null)) {

            } else {
                OverlayOptions ooPolyline = new PolylineOptions().width(10).color(0xFF0000FF).points(points);
                Polyline polyline = (Polyline) mBaiduMap.addOverlay(ooPolyline);
                isFirst = false;
            }
            MapStatus mMapStatus = new MapStatus.Builder()
                    .target(latLng)
                    .zoom(16)
                    .build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            mBaiduMap.animateMapStatus(mMapStatusUpdate);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed message so addPoint cannot run against a destroyed map after the
        // activity closes early.
        mHandler.removeCallbacksAndMessages(null);
        // Stops the shared service, which would otherwise keep sending location broadcasts.
        locationService.stop();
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
        // The receiver is active only between onStart and onStop.
        registerReceiver(receiver, new IntentFilter("com.ralbevan.location"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The exception from unregistering a receiver that is not registered is caught and
        // ignored.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @OnClick(R.id.title_left_one_btn)
    public void onViewClicked() {
        finish();
    }
}
