// Stand-in for the Baidu map's overlay description (markers, polylines).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
