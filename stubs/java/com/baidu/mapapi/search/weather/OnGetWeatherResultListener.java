// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), which the registry does not serve
// and which asks an outside service: receives weather answers.
package com.baidu.mapapi.search.weather;

public interface OnGetWeatherResultListener {
    void onGetWeatherResultListener(WeatherResult result);
}
