// Stand-in for the Baidu search SDK's place entry.
package com.baidu.mapapi.search.core;

public class PoiInfo {
    public String name;
    public String city;
}
