// Stand-in for the Baidu map controller: no map is drawn here, so overlays and the location layer
// are taken and not kept; it reports "loaded" once its view is attached and each status change to
// the listener.
package com.baidu.mapapi.map;

public class BaiduMap {
    private final MapView view;
    private OnMapStatusChangeListener statusListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        // View.post runs once the view is attached to a window, i.e. when the map would be shown.
        view.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        // All three callbacks fire at once, inside this call, with the final status only. On a
        // real map they follow the animation over time.
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(update.status);
            statusListener.onMapStatusChange(update.status);
            statusListener.onMapStatusChangeFinish(update.status);
        }
    }

    public Overlay addOverlay(OverlayOptions options) {
        return options.createOverlay();
    }

    public void clear() {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    // Spelled as the app calls it.
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
    }
}
