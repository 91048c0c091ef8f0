// Stand-in for the Baidu search SDK's forward geocoding result (the app never asks for one).
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
