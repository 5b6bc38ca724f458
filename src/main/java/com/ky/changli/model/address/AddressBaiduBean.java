package com.ky.changli.model.address;

import java.io.Serializable;

/**
 * Holds a location picked on the map. Every field is a String, including townCode and the marker
 * coordinates.
 */
public class AddressBaiduBean implements Serializable {

    /**
     * location	String	是	镇/乡/村名称，具体根据地址解析中的addressComponent中的town/village小段的内容决定。例“西关>荆乐村”
     * province	String	否	所在省份。例“河北省”
     * city	String	否	所在城市。例“邢台市”
     *              体例中存在三级：region、city、province，常规情况下为region、city字段存在，province字段为空；但直辖市区域，city字段为空，province字段存在；归属于省直辖的县级区域三个字段均存在。
     * district地址解析中的addressComponent中的district字段的内容。例“宁晋县”
     * townCode	String	是	逆地理编码获取到的，具体根据地址解析中的addressComponent中的town_code字段的内容决定。Demo中SDK使用的是“540201032214”
     * town	String	是	逆地理编码获取到的，具体根据地址解析中的addressComponent中的town字段的内容决定。Demo中SDK使用的是“西关”
     * townstreet	String	是	城镇/乡村/街道/道路。地址解析中的addressComponent中的town/vilage/street/road字段的内容。例“西关>xx街道xxx小区xx道路xx门牌号xx”
     * markerLongitude	String	否	用户在地图上标记所在位置的经度。标记点是在z级别及以上的地图才会出现。
     * markerLatitude	String	否	用户在地图上标记所在位置的纬度。标记点是在z级别及以上的地图才会出现。
     */

    public String location;
    public String province;
    public String city;
    public String district;
    public String townCode;
    public String town;
    public String townstreet;
    /**
     * The marker coordinates are text and may be absent, per the field notes above. Check for null
     * before parsing them as numbers.
     */
    public String markerLongitude;
    public String markerLatitude;

}
