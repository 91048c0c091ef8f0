/*
 * Forwards each location fix from the Baidu client to the LocationInter given. The context passed
 * to the constructor is not kept.
 */
package com.ralbevan.parttimetalent.baidu;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.ralbevan.parttimetalent.inter.LocationInter;

/**
 * Hands each location fix to the LocationInter given.
 */
public class BaiduListener extends BDAbstractLocationListener {
    private LocationInter locationInter;

    public BaiduListener(Context context, LocationInter locationInter) {
        this.locationInter = locationInter;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null fix is dropped, so the LocationInter only gets non-null locations.
        if (location != null) {
            locationInter.getAddressInfo(location);
        }
    }
}
