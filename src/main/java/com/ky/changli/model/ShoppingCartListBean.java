/*
 * Holds a status code, a message and a list of cart items with goods, quantity, prices and a
 * string list of documents.
 */
package com.ky.changli.model;

import java.util.List;

public class ShoppingCartListBean {

    public int code;
    public String msg;
    public List<DataDTO> data;

    public static class DataDTO {

        public String categoryName;
        /**
         * Starts as the string "0" rather than null, so string comparisons on checked work before
         * any value is assigned.
         */
        public String checked = "0";
        public Object createBy;
        public int createId;
        public String createTime;
        public int goodsId;
        public String goodsName;
        public int goodsNum;
        public int id;
        public double lineationPrice;
        public ParamsDTO params;
        public Object remark;
        public Object searchValue;
        public double sellPrice;
        public Object shareIconUrl;
        public int status;
        public Object updateBy;
        public Object updateId;
        public Object updateTime;
        public int userId;
        public List<String> docList;

        public static class ParamsDTO {
        }
    }
}
