// Stand-in for an overlay the Baidu map holds: keeps the options it was added with.
package com.baidu.mapapi.map;

public class Overlay {
    final OverlayOptions options;

    Overlay(OverlayOptions options) {
        this.options = options;
    }
}
