package com.ky.changli.model.shebei;

import java.util.List;

/**
 * Paged list of the user's devices.
 */
public class SelectDevicesListBean {

    public int code;
    public String msg;
    public int total;
    public List<RowsDTO> rows;

    public static class RowsDTO {

        public String deviceId;
    }
}
