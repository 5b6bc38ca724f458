/*
 * Lets the user pick a place on a map and hands its reverse-geocoded address back to the caller.
 * initView wires the confirm button, prepares the map and asks for location permissions; once they
 * are granted, or on releases before Android 6, initLocation requests a fix that centres the map.
 * Each tap on the map, each tap on a point of interest and each fix clears the map, places one
 * marker and starts a reverse geocode. The shared geoCoderListener turns every successful result
 * into a new addressBaiduBean. The confirm button returns the latest one as the "address" extra
 * with RESULT_OK. markerLatitude also works as a flag: zero means no point has been picked, so a
 * fix uses the device's own position.
 */
package com.ky.changli.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.address.AddressBaiduBean;

import java.util.ArrayList;
import java.util.List;

public class BaiduMapActivity extends BaseActivity {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private LocationClient mLocClient;
    /**
     * Holds the most recently created GeoCoder, since each tap and each fix makes a new one;
     * onDestroy destroys the one held here.
     */
    private GeoCoder mCoder;
    /**
     * Set to the address string of each location fix.
     */
    private String address = "";
    private Marker marker;
    /**
     * Marker icon created in mapOnClick and reused for every marker, whether it comes from a tap
     * or from a fix.
     */
    private BitmapDescriptor bitmap;
    /**
     * Last picked point; a latitude of exactly 0 means nothing is picked, which onReceiveLocation
     * reads and resetLocation restores.
     */
    private double markerLatitude = 0;
    private double markerLongitude = 0;
    private ImageButton ibLocation;
    private LocationClient mLocationClient;
    /**
     * Latest successful reverse-geocode result, replaced as a whole on each success; it stays null
     * until one arrives, and the confirm button checks for that.
     */
    private AddressBaiduBean addressBaiduBean;
    /**
     * Filled by checkVersion and read again in onRequestPermissionsResult, so the grant check
     * covers exactly the permissions that were requested.
     */
    private List<String> permissionList;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_baidumap;
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initView() {
        findTextView(R.id.page_title_tv, "地图定位");
        findView(R.id.back_iv, v -> finish());

        // The title bar's right-hand text becomes the confirm button and is made visible here.
        TextView textView = findTextView(R.id.name_right, "确定");
        textView.setVisibility(View.VISIBLE);

        textView.setOnClickListener(v -> {
            // Confirming before any reverse geocode has succeeded only shows a hint and keeps the
            // screen open.
            if (addressBaiduBean == null) {
                ToastUtils.show("请选择想要定位的地址");
            } else {
                Intent intent = new Intent();
                // The bean travels as an Intent extra, so AddressBaiduBean must be Serializable or
                // Parcelable for this overload to accept it.
                intent.putExtra("address", addressBaiduBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mMapView = findViewById(R.id.bmapView);
        // initMap reads mMapView, so the view lookup just above must come first.
        initMap();

        // Errors while requesting permissions are printed and swallowed, so the map still shows
        // without location.
        try {
            checkVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run after initMap, because mBaiduMap is assigned there.
        mapOnClick();
    }

    /**
     * Coarse location is always added, so the list is never empty and a request with code 1 is
     * always sent. The request is answered later, in onRequestPermissionsResult, which checks the
     * grants.
     */
    private void checkVersion() throws Exception {
        //判断版本是否需要动态申请权限
        permissionList = new ArrayList<>();
        // Fine location, phone state and storage go into the list only when they are not yet
        // granted.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);

        if (!permissionList.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]),
                    1);
        }
    }

    /**
     * The answer to checkVersion's request: location starts once every permission asked for is
     * granted, else the app's settings page opens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rechecks the whole list, coarse location included, so granted is true only if every
        // requested permission is held now, whatever grantResults reports.
        boolean granted = XXPermissions.isGrantedPermissions(this, permissionList);
        Log.e("checkVersion: ", granted + "");

        try {
            // Below Android 6 permissions are granted at install time, so location starts without
            // a check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (granted) {
                    initLocation();
                } else {
                    ToastUtils.show("请打开定位权限");
                    // Opens the settings page for the same permission list so the user can grant
                    // them by hand.
                    XXPermissions.startPermissionActivity(getCurActivity(), permissionList);
                }
            } else {
                initLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMap() {
        mMapView.showScaleControl(true);
        mMapView.removeViewAt(1);
        // mBaiduMap is assigned only here; mapOnClick, initLocation, the listeners and onDestroy
        // all use it.
        mBaiduMap = mMapView.getMap();

    }


    /**
     * 地图点击事件
     */
    private void mapOnClick() {
        // Created before the listener is set, so every marker added later, including those from
        // fixes, has an icon.
        bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.address_new);
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap overwrites the picked point, so later fixes show this point instead of the
                // device position.
                markerLatitude = latLng.latitude;
                markerLongitude = latLng.longitude;
                Log.e("onMapClick: ", "纬度：" + markerLatitude + "   经度：" + markerLongitude);
                // Clearing first keeps at most one marker on the map.
                mBaiduMap.clear();
                LatLng point = new LatLng(markerLatitude, markerLongitude);
                OverlayOptions option = new MarkerOptions()
                        .position(point)
                        .icon(bitmap);
                marker = (Marker) mBaiduMap.addOverlay(option);
                Bundle bundle = new Bundle();
                // The label records the tapped coordinates, e.g. 30.5 and 114.3 give "纬度：30.5
                // 经度：114.3".
                bundle.putSerializable("info", "纬度：" + markerLatitude + "   经度：" + markerLongitude);
                marker.setExtraInfo(bundle);
                //逆解析
                mCoder = GeoCoder.newInstance();
                mCoder.setOnGetGeoCodeResultListener(geoCoderListener);
                // The result lands in geoCoderListener, which replaces addressBaiduBean on
                // success.
                mCoder.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(latLng)
                        .newVersion(1)
                        .radius(500));

            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
                // A point-of-interest tap takes the same steps as a plain tap, using the point's
                // position; the geocode starts before the marker is drawn, and that order has no
                // effect because both read the position directly.
                Log.e("onMapPoiClick: ", mapPoi.getPosition() + "");
                mCoder = GeoCoder.newInstance();
                mCoder.setOnGetGeoCodeResultListener(geoCoderListener);
                mCoder.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(mapPoi.getPosition())
                        .newVersion(1)
                        .radius(500));
                // Storing the point here makes later fixes keep it instead of the device position.
                markerLatitude = mapPoi.getPosition().latitude;
                markerLongitude = mapPoi.getPosition().longitude;
                //先清除图层
                mBaiduMap.clear();
                LatLng point = new LatLng(markerLatitude, markerLongitude);
                OverlayOptions option = new MarkerOptions()
                        .position(point)
                        .icon(bitmap);
                //在地图上添加Marker，并显示
                marker = (Marker) mBaiduMap.addOverlay(option);
                Bundle bundle = new Bundle();
                bundle.putSerializable("info", "纬度：" + markerLatitude + "   经度：" + markerLongitude);
                marker.setExtraInfo(bundle);

            }
        });

    }


    /**
     * Shared by every GeoCoder on this screen, so whichever result arrives last decides
     * addressBaiduBean.
     */
    OnGetGeoCoderResultListener geoCoderListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // A null or failed result leaves the previous addressBaiduBean as it is, so the
            // confirm button still returns the last good address.
            if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                // A fresh bean for each result, so an object already handed out is never changed
                // afterwards.
                addressBaiduBean = new AddressBaiduBean();
                addressBaiduBean.province = reverseGeoCodeResult.getAddressDetail().province;
                addressBaiduBean.city = reverseGeoCodeResult.getAddressDetail().city;
                addressBaiduBean.district = reverseGeoCodeResult.getAddressDetail().district;
                addressBaiduBean.town = reverseGeoCodeResult.getAddressDetail().town;
                addressBaiduBean.townCode = reverseGeoCodeResult.getAddressDetail().townCode;

                // Coordinates are kept as strings built by concatenation, e.g. 30.5 becomes
                // "30.5".
                addressBaiduBean.markerLatitude = "" + reverseGeoCodeResult.getLocation().latitude;
                addressBaiduBean.markerLongitude = "" + reverseGeoCodeResult.getLocation().longitude;

                // Town and street are joined with no separator, e.g. "A镇" and "B路" give "A镇B路".
                addressBaiduBean.townstreet = reverseGeoCodeResult.getAddressDetail().town + reverseGeoCodeResult.getAddressDetail().street;
                reverseGeoCodeResult.getCityCode();
            }
        }
    };


    /**
     * Starts a location request; it is called after permissions are granted and from
     * resetLocation. Each call builds a new client and listener, and mLocClient keeps only the
     * newest, which onDestroy stops.
     */
    public void initLocation() throws Exception {
        // Turns on the map's my-location layer, which setMyLocationData in the listener fills;
        // onDestroy turns it off again.
        mBaiduMap.setMyLocationEnabled(true);
        //初始化定位并设置定位监听
        mLocClient = new LocationClient(this);
        MyLocationListener myListener = new MyLocationListener();
        mLocClient.registerLocationListener(myListener);

        //初始化定位信息
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // A scan span of 0 asks the client for a single fix rather than periodic updates.
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        //保存设置定位信息
        mLocClient.setLocOption(option);
        //开启定位
        mLocClient.start();

    }


    //接收定位信息
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Skips empty fixes, and fixes that would need a map view that is no longer there.
            if (location == null || mMapView == null) {
                return;
            }
            address = location.getAddrStr();
            ToastUtils.show(location.getAddrStr());
            double lng;//经度
            double lat;//纬度

            // A latitude of exactly 0 is read as no point picked, so the device coordinates are
            // used; otherwise a picked point wins over the new fix.
            if (markerLatitude == 0) {//未选点时使用定位坐标
                lat = location.getLatitude();
                lng = location.getLongitude();
            } else {//使用地图上选中的坐标
                lng = markerLongitude;
                lat = markerLatitude;
            }

            Log.e("onReceiveLocation: ", lat + "," + lng);

            //定位
            mCoder = GeoCoder.newInstance();
            // The geocode and marker below use lat/lng, so a picked point keeps its address.
            LatLng point = new LatLng(lat, lng);
            mCoder.setOnGetGeoCodeResultListener(geoCoderListener);
            mCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(point)
                    .newVersion(1)
                    .radius(500));

            //定位图标
            OverlayOptions option = new MarkerOptions()
                    .position(point)
                    .icon(bitmap);
            //在地图上添加Marker ，并显示
            mBaiduMap.clear();
            marker = (Marker) mBaiduMap.addOverlay(option);
            Bundle bundle = new Bundle();
            bundle.putSerializable("info", "纬度：" + markerLatitude + "   经度：" + markerLongitude);
            marker.setExtraInfo(bundle);

            //定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    //定位精度
                    .accuracy(location.getRadius())
                    //定位方向
                    .direction(location.getDirection())
                    //纬度
                    .latitude(lat)
                    //经度
                    .longitude(lng)
                    .build();
            //设置定位数据
            mBaiduMap.setMyLocationData(locData);
            //设置定位坐标
            LatLng latlng = new LatLng(lat, lng);
            MapStatus.Builder builder = new MapStatus.Builder();
            // Zoom 20 centres closely on the chosen point.
            builder.target(latlng).zoom(20.0f);
            //改变地图状态
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }


    //重新定位
    public void resetLocation(View view) throws Exception {
        // Zeroing the latitude makes the next fix use the device position instead of the picked
        // point.
        markerLatitude = 0;
        initLocation();
        // The old marker is removed at once; the new fix clears the map again when it arrives.
        if (marker != null) {
            marker.remove();
        }
    }

    @Override
    protected void onResume() {
        //activity 恢复时同时恢复地图控件
        super.onResume();
        // The MapView must get the activity's resume and pause callbacks forwarded to it, as done
        // here and in onPause.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        //activity 暂停时同时暂停地图控件
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        //activity 销毁时同时销毁地图控件
        if (mLocClient != null) {
            mLocClient.stop();
        }
        // Turns off the my-location layer that initLocation turned on; the map object always
        // exists here because initMap set it.
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        if (mCoder != null) {
            mCoder.destroy();
        }
        // The SDK objects are released before the activity's own teardown runs.
        super.onDestroy();
    }


}
