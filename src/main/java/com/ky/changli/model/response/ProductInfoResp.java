/*
 * Holds a goods detail: a status code and the name, sell price, share icon, rich-text details and
 * a document list. The response and its data are Serializable, so the whole object can be put into
 * an Intent.
 */
package com.ky.changli.model.response;

import com.ky.changli.model.DocInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Goods detail. Serializable, since the whole response is passed on as an Intent extra.
 */
public class ProductInfoResp implements Serializable {

    private int code;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    /**
     * DataDTO is serialized along with the response, so it and every DocInfo in docList must be
     * serializable too.
     */
    public static class DataDTO implements Serializable {

        private String goodsName;
        /**
         * A missing sellPrice reads as 0.0.
         */
        private double sellPrice;
        private String shareIconUrl;
        private String goodsDetails;
        private List<DocInfo> docList;

        public String getGoodsName() {
            return goodsName;
        }

        public double getSellPrice() {
            return sellPrice;
        }

        public String getShareIconUrl() {
            return shareIconUrl;
        }

        /**
         * Rich-text (HTML) description.
         */
        public String getGoodsDetails() {
            return goodsDetails;
        }

        public List<DocInfo> getDocList() {
            return docList;
        }
    }
}
