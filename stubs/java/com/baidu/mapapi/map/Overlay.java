// Stand-in for an overlay on the Baidu map (no map is drawn here, so it holds nothing).
package com.baidu.mapapi.map;

public class Overlay {
}
