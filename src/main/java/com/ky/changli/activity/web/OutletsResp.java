/*
 * Holds a parsed list response of business outlets: a status code plus rows with a name, a
 * business scope and an address.
 */
package com.ky.changli.activity.web;

import java.util.List;

/**
 * List of business outlets.
 */
public class OutletsResp {

    /**
     * Status code from the response body; the shown code does not read or check it.
     */
    private int code;
    private List<RowsDTO> rows;

    public int getCode() {
        return code;
    }

    public List<RowsDTO> getRows() {
        return rows;
    }

    /**
     * One outlet row; its fields are read-only here and are set only by parsing.
     */
    public static class RowsDTO {

        private String businessOutletsName;
        private String businessScope;
        private String address;

        public String getBusinessOutletsName() {
            return businessOutletsName;
        }

        public String getBusinessScope() {
            return businessScope;
        }

        public String getAddress() {
            return address;
        }
    }
}
