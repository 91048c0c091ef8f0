// Stand-in for a polyline overlay on the Baidu map.
package com.baidu.mapapi.map;

public class Polyline extends Overlay {
}
