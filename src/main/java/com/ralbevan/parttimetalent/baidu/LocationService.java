package com.ralbevan.parttimetalent.baidu;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Wraps the Baidu location client; one instance is shared through MyApplication.
 */
public class LocationService {
    private LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context);
    }

    /**
     * A listener keeps getting every fix until it is passed to unregisterListener.
     */
    public void registerListener(BDAbstractLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    /**
     * The fixes are wanted with city and address, which MyService stores, every 5 seconds while started.
     */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        // This is needed for fixes to carry the city and address.
        option.setIsNeedAddress(true);
        option.setScanSpan(5000);
        return option;
    }

    public void setLocationOption(LocationClientOption option) {
        // The option applies to the one shared client, so it affects every registered listener.
        client.setLocOption(option);
    }

    public void start() {
        client.start();
    }

    public void stop() {
        // Stopping ends the fixes for all registered listeners at once.
        client.stop();
    }
}
