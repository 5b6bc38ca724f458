// Stand-in for the Baidu map SDK (com.baidu.mapapi), which the registry does not serve and whose
// map is drawn from an outside service: a thing added to the map.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
    private final BaiduMap mMap;
    private Bundle mExtraInfo;

    Overlay(BaiduMap map) {
        mMap = map;
    }

    public void setExtraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
    }

    public void remove() {
        mMap.getOverlays().remove(this);
    }
}
