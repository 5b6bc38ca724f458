// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), which the registry does not serve
// and which asks an outside service: a weather answer, as a run or test
// hands it to WeatherSearch.
package com.baidu.mapapi.search.weather;

import com.baidu.mapapi.search.core.SearchResult;

public class WeatherResult extends SearchResult {
    private WeatherSearchRealTime mRealTimeWeather;

    public WeatherSearchRealTime getRealTimeWeather() {
        return mRealTimeWeather;
    }

    public void setRealTimeWeather(WeatherSearchRealTime realTimeWeather) {
        mRealTimeWeather = realTimeWeather;
    }
}
