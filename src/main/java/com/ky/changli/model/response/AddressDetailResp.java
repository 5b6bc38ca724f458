/*
 * Holds the response for one address: a status code and the user name, phone and address text.
 */
package com.ky.changli.model.response;

/**
 * One address by id.
 */
public class AddressDetailResp {

    private int code;
    /**
     * data stays null when the response carries no data object.
     */
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private String userName;
        private String phone;
        private String address;

        public String getUserName() {
            return userName;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }
    }
}
