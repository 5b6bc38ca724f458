package com.ky.changli.model.response;

import com.ky.changli.model.address.AddressListBean;

import java.util.List;

/**
 * Address list response whose rows are also AddressListBean rows, so one picked address serves
 * callers that read either type.
 */
public class AddressResp {

    public int code;
    public String msg;
    public long total;
    public List<RowsDTO> rows;

    public static class RowsDTO extends AddressListBean.RowsDTO {

        public String getAddress() {
            return address;
        }

        public String getUserName() {
            return userName;
        }

        public String getPhone() {
            return phone;
        }
    }
}
