// Stand-in for the Baidu location SDK's client: on start(), and then at the option's scan span until
// stop(), it reports Android's last known location (LocationManager) to its listeners, with city and
// address when asked for: from android.location.Geocoder, else the nearest of a few cities (the SDK's
// own lookup always names one for a located fix); nothing is reported when no location is known.
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            locate();
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        handler.removeCallbacks(report);
        // The first fix is reported at once on the calling thread, whereas the SDK delivers fixes
        // to its listeners asynchronously after `start()`.
        report.run();
    }

    public void stop() {
        handler.removeCallbacks(report);
    }

    private void locate() {
        Location last = lastKnownLocation();
        if (last == null) {
            return;
        }
        String city = null;
        String address = null;
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<android.location.Address> found = new Geocoder(context)
                        .getFromLocation(last.getLatitude(), last.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    city = found.get(0).getLocality();
                    address = found.get(0).getAddressLine(0);
                }
            } catch (IOException e) {
                // no address for this fix
            }
        }
        if (option.needAddress && city == null) {
            String[] near = nearest(last.getLatitude(), last.getLongitude());
            city = near[0];
            address = near[1].equals(city) ? city : near[1] + city;
        }
        // Coordinates pass through from `LocationManager` unconverted, while the SDK can return
        // them in its own coordinate systems, chosen with `setCoorType`, which this stub's option
        // lacks.
        BDLocation location = new BDLocation(last.getLatitude(), last.getLongitude(), last.getAccuracy(), city, address);
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    /** {city, province} of the nearest of CITIES. */
    private static String[] nearest(double lat, double lng) {
        String[] best = null;
        double bestD = Double.MAX_VALUE;
        for (String row : CITIES) {
            String[] c = row.split(" ");
            double d = Math.pow(lat - Double.parseDouble(c[2]), 2) + Math.pow(lng - Double.parseDouble(c[3]), 2);
            if (d < bestD) {
                bestD = d;
                best = c;
            }
        }
        return best;
    }

    private static final String[] CITIES = {"北京市 北京市 39.90 116.40", "上海市 上海市 31.23 121.47",
            "广州市 广东省 23.13 113.26", "深圳市 广东省 22.54 114.06", "杭州市 浙江省 30.27 120.16",
            "宁波市 浙江省 29.87 121.55", "成都市 四川省 30.57 104.07", "绵阳市 四川省 31.47 104.68",
            "郑州市 河南省 34.75 113.63"};

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException e) {
                // no location permission for this provider
            }
        }
        return best;
    }
}
