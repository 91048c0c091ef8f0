/*
 * Delivers three selected name strings, proName, cityname and districtname, in one call.
 */
package com.ralbevan.parttimetalent.inter;

public interface SeleteAddressInter {
    void   setAddressSeleteData(String proName,String cityname,String districtname);
}
