// Stand-in for the Baidu map SDK (com.baidu.mapapi), which the registry does not serve and whose
// map is drawn from an outside service: a marker at a point.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private final LatLng mPosition;

    Marker(BaiduMap map, LatLng position) {
        super(map);
        mPosition = position;
    }

    public LatLng getPosition() {
        return mPosition;
    }
}
