// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), which the registry does not serve
// and which asks an outside service: a point-to-address answer, as a run or
// test hands it to GeoCoder.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String town;
        public String townCode;
        public String street;
    }

    private AddressComponent mAddressDetail;
    private LatLng mLocation;
    private int mCityCode;

    public AddressComponent getAddressDetail() {
        return mAddressDetail;
    }

    public void setAddressDetail(AddressComponent addressDetail) {
        mAddressDetail = addressDetail;
    }

    public LatLng getLocation() {
        return mLocation;
    }

    public void setLocation(LatLng location) {
        mLocation = location;
    }

    public int getCityCode() {
        return mCityCode;
    }

    public void setCityCode(int cityCode) {
        mCityCode = cityCode;
    }
}
