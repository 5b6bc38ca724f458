// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), which the registry does not serve
// and which asks an outside service: the weather now, as a run or test
// hands it in.
package com.baidu.mapapi.search.weather;

public class WeatherSearchRealTime {
    private String mPhenomenon;
    private int mTemperature;

    public String getPhenomenon() {
        return mPhenomenon;
    }

    public void setPhenomenon(String phenomenon) {
        mPhenomenon = phenomenon;
    }

    public int getTemperature() {
        return mTemperature;
    }

    public void setTemperature(int temperature) {
        mTemperature = temperature;
    }
}
