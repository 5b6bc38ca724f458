/*
 * Holds a response with a status code and a list of accessory rows, read through getters.
 */
package com.ky.changli.model.response;

import java.util.List;

/**
 * Accessory list of one department.
 */
public class MountingsResp {

    private int code;
    private List<RowsDTO> rows;

    public int getCode() {
        return code;
    }

    public List<RowsDTO> getRows() {
        return rows;
    }

    public static class RowsDTO {

        /**
         * Each row has the id and the same name, price and picture fields as MountingsInfoResp's
         * detail, but no description.
         */
        private int mountingsId;
        private String mountingsName;
        private double unitPrice;
        private String picUrl;

        public int getMountingsId() {
            return mountingsId;
        }

        public String getMountingsName() {
            return mountingsName;
        }

        public double getUnitPrice() {
            return unitPrice;
        }

        public String getPicUrl() {
            return picUrl;
        }
    }
}
