/*
 * Holds one page of orders read through getters. Each row carries the order's price, count,
 * status, client and address, and its accessory lines. Rows and their accessory lines are
 * Serializable, so a whole row can go into an Intent.
 */
package com.ky.changli.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * Paged order list response.
 */
public class OrderResp {

    private int code;
    private String msg;
    private int total;
    private List<RowsDTO> rows;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public List<RowsDTO> getRows() {
        return rows;
    }

    /**
     * Serializable, since a row is passed on as the "rowsDTO" extra.
     */
    public static class RowsDTO implements Serializable {

        private String orderId;
        private String orderCode;
        private double goodsPrice;
        private int goodsCount;
        private int orderStatus;
        /**
         * netPointName and the accessories' picUrl are typed Object, so Gson keeps whatever JSON
         * value arrives (null, a string, a number as Double or an object as a map), and readers
         * must check the type before using it.
         */
        private Object netPointName;
        private String clientName;
        private String clientTel;
        private String takeAddress;
        /**
         * Unlike the other fields, addressList is public and has no getter.
         */
        public String addressList;
        /**
         * This list stays null when the response has no accessories field.
         */
        private List<MountingsVoListDTO> mountingsVoList;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public double getGoodsPrice() {
            return goodsPrice;
        }

        public int getGoodsCount() {
            return goodsCount;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public Object getNetPointName() {
            return netPointName;
        }

        public String getClientName() {
            return clientName;
        }

        public String getClientTel() {
            return clientTel;
        }

        public String getTakeAddress() {
            return takeAddress;
        }

        public List<MountingsVoListDTO> getMountingsVoList() {
            return mountingsVoList;
        }

        /**
         * Must be Serializable too, because the list sits inside a serialized row; a
         * non-serializable element would make writing the row fail.
         */
        public static class MountingsVoListDTO implements Serializable {

            private Object picUrl;
            private String mountingsName;
            private double unitPrice;
            private int amount;

            public Object getPicUrl() {
                return picUrl;
            }

            public String getMountingsName() {
                return mountingsName;
            }

            public double getUnitPrice() {
                return unitPrice;
            }

            public int getAmount() {
                return amount;
            }
        }
    }
}
