package com.ralbevan.parttimetalent.inter;

import com.baidu.location.BDLocation;

/**
 * Receives one Baidu BDLocation result through a single callback.
 */
public interface LocationInter {
   void  getAddressInfo(BDLocation bdLocation);
}
