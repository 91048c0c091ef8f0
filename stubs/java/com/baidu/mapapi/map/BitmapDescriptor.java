// Stand-in for a Baidu map icon (no map is drawn here, so it holds nothing).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
