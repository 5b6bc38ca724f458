// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), which the registry does not serve
// and which asks an outside service: the district to ask the weather for.
package com.baidu.mapapi.search.weather;

public class WeatherSearchOption {
    String mDistrictId;

    public WeatherSearchOption weatherDataType(WeatherDataType type) {
        return this;
    }

    public WeatherSearchOption districtID(String districtId) {
        mDistrictId = districtId;
        return this;
    }
}
