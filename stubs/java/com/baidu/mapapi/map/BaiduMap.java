// Stand-in for the Baidu map SDK (com.baidu.mapapi), which the registry does not serve and whose
// map is drawn from an outside service: keeps the overlays, the device position and where the map
// looks. A tap on the map comes only from a run or test, through performMapClick.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        void onMapPoiClick(MapPoi mapPoi);
    }

    private final List<Overlay> mOverlays = new ArrayList<>();
    private OnMapClickListener mClickListener;
    private MyLocationData mMyLocationData;
    private MapStatus mMapStatus;

    BaiduMap() {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mClickListener = listener;
    }

    /** A tap on the map at the given point, handed in by a run or test. */
    public void performMapClick(LatLng latLng) {
        if (mClickListener != null) {
            mClickListener.onMapClick(latLng);
        }
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay(this);
        mOverlays.add(overlay);
        return overlay;
    }

    public List<Overlay> getOverlays() {
        return mOverlays;
    }

    public void clear() {
        mOverlays.clear();
    }

    /** The device position is kept whether or not it is shown. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
    }

    public MyLocationData getLocationData() {
        return mMyLocationData;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        mMapStatus = update.mStatus;
    }

    public MapStatus getMapStatus() {
        return mMapStatus;
    }
}
