package com.ky.changli.model.shebei;

/**
 * One of the user's devices, by its deviceId; the record is the same as a row of the device list.
 */
public class SelectDevicesInfoBean {

    public int code;
    public String msg;
    public SelectDevicesListBean.RowsDTO data;
}
