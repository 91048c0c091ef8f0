// Stand-in for the Baidu search SDK's geocoder: reverse geocoding through android.location.Geocoder
// when the device has one; otherwise the result holds no address.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        Context context = SDKInitializer.getContext();
        if (context != null && option.location != null && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(option.location.latitude,
                        option.location.longitude, 10);
                for (Address a : found != null ? found : Collections.<Address>emptyList()) {
                    PoiInfo poi = new PoiInfo();
                    poi.name = a.getFeatureName() != null ? a.getFeatureName() : a.getAddressLine(0);
                    poi.city = a.getLocality();
                    result.poiList.add(poi);
                    if (result.address == null) {
                        result.address = a.getAddressLine(0);
                    }
                }
            } catch (IOException e) {
                // no address: the result stays empty
            }
        }
        // The listener runs before this returns, on the caller's thread; the Baidu SDK searches
        // asynchronously and calls back later.
        if (listener != null) {
            listener.onGetReverseGeoCodeResult(result);
        }
    }

    /** Releases the coder: it reports no result after this. */
    public void destroy() {
        listener = null;
    }
}
