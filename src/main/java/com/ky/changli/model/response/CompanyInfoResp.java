package com.ky.changli.model.response;

/**
 * Company of a service outlet; only its department id is read.
 */
public class CompanyInfoResp {

    private int code;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private int deptId;

        public int getDeptId() {
            return deptId;
        }
    }
}
