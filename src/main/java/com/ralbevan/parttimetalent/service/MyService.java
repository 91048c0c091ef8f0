/*
 * Runs location tracking as a started service. Each start command takes the application's shared
 * location service, attaches one listener the first time, then applies the default options and
 * starts locating. Each fix is broadcast and its longitude and latitude are saved to shared
 * preferences. When the fix carries a city, the address and the suffix-trimmed city are saved too
 * and, if the network is connected, posted to the server. Destroying the service detaches the
 * listener and stops locating.
 */
package com.ralbevan.parttimetalent.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.baidu.location.BDLocation;
import com.ralbevan.parttimetalent.baidu.BaiduListener;
import com.ralbevan.parttimetalent.baidu.LocationService;
import com.ralbevan.parttimetalent.base.MyApplication;
import com.ralbevan.parttimetalent.bean.BaseBean;
import com.ralbevan.parttimetalent.comm.Constant;
import com.ralbevan.parttimetalent.inter.LocationInter;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.LogUtils;
import com.ralbevan.parttimetalent.utils.NetUtils;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public class MyService extends Service {
    /**
     * Taken from the application object on the first start command and reused on later ones.
     */
    private LocationService locationService;
    /**
     * Created only once, so repeated start commands never register a second listener, and
     * onDestroy unregisters this same instance.
     */
    private BaiduListener mListener;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // No binder is returned, so clients can run this service only through start commands, not
        // by binding.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (locationService == null)
            locationService = ((MyApplication) getApplication()).locationService;
        if (mListener == null) {
            mListener = new BaiduListener(this, new LocationInter() {
                @Override
                public void getAddressInfo(BDLocation location) {
                    // Receivers registered for this action get the whole fix under the "location"
                    // key, including fixes that the city check below drops.
                    Intent locationIntent = new Intent("com.ralbevan.location");
                    locationIntent.putExtra("location", location);
                    sendBroadcast(locationIntent);
                    // Coordinates are stored as strings for every delivered fix, before the city
                    // check, so the last position is kept even when the address is not.
                    SPUtils.put(getApplicationContext(), Constant.LOCATION_LON, "" + location.getLongitude());
                    SPUtils.put(getApplicationContext(), Constant.LOCATION_LAT, "" + location.getLatitude());
                    // A fix without a city (failed, or without an address) keeps the stored address
                    // and city and is not posted.
                    if (location.getCity() == null) {
                        return;
                    }
                    SPUtils.put(getApplicationContext(), Constant.ADDRESS, "" + location.getAddress().address);
                    LogUtils.i("------>" + location.getCity());
                    String city = location.getCity();
                    // Strips one trailing 市 character, so a city reported as "X市" is stored as
                    // "X"; updateLocation repeats the same trim for the posted value.
                    if (city.endsWith("市")) {
                        city = city.substring(0, city.length() - 1);
                    }
                    SPUtils.put(getApplicationContext(), Constant.CITY, city);
                    // Without a connection the fix is still cached locally but is not sent, and
                    // nothing here queues it for later.
                    if (NetUtils.isConnected(getApplicationContext())) {
                        updateLocation(location);
                    }
                }
            });
            locationService.registerListener(mListener);        // 注册
        }
        // Options are reapplied and start is called on every start command, not only the one that
        // created the listener.
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * @see Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        locationService.unregisterListener(mListener); // 注销
        locationService.stop();
    }

    /**
     * Posts the fix's longitude, latitude and trimmed city as the long, lat and city form
     * parameters; the reply is parsed as a BaseBean.
     */
    private void updateLocation(BDLocation location) {
        String city = location.getCity();
        if (city.endsWith("市")) {
            city = city.substring(0, city.length() - 1);
        }
        PostRequest<String> post = OkgoUtil.post("https://api.example/index.php/MyPosition", this)
                .params("long", location.getLongitude())
                .params("lat", location.getLatitude())
                .params("city", city);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                BaseBean parentBean = DealResult.getInstance().dealDatas(getApplicationContext(), response,
                        new TypeToken<BaseBean>() {
                        }.getType());

                if (parentBean != null) {
                    if (parentBean.getCode() == 200) {

                    }

                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

            }
        });

    }
}
