// Stand-in for the Baidu map SDK (com.baidu.mapapi), which the registry does not serve and whose
// map is drawn from an outside service: a change of where the map looks.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus mStatus;

    MapStatusUpdate(MapStatus status) {
        mStatus = status;
    }
}
