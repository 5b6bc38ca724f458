/*
 * Holds one accessory's detail: a status code plus name, unit price, picture URL and description,
 * read through getters.
 */
package com.ky.changli.model.response;

/**
 * Accessory detail.
 */
public class MountingsInfoResp {

    private int code;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private String mountingsName;
        /**
         * A missing unitPrice reads as 0.0, the default of a double.
         */
        private double unitPrice;
        private String picUrl;
        private String content;

        public String getMountingsName() {
            return mountingsName;
        }

        public double getUnitPrice() {
            return unitPrice;
        }

        public String getPicUrl() {
            return picUrl;
        }

        /**
         * Rich-text (HTML) description.
         */
        public String getContent() {
            return content;
        }
    }
}
