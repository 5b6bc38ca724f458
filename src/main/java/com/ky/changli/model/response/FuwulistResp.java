package com.ky.changli.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * Service list response.
 */
public class FuwulistResp {

    public int code;
    public String msg;
    public List<RowsDTO> rows;

    /**
     * Serializable, since a row is passed on as an Intent extra.
     */
    public static class RowsDTO implements Serializable {

        public String getgasstoveId;
        public String serviceName;
        /**
         * Text, e.g. "88.00", converted to a number where it is multiplied.
         */
        public String servicePrice;
        public String pictureaddress;
        public String nameintroduction;
        /**
         * serviceDescription and instructionsforplacingorders are rich text (HTML).
         */
        public String serviceDescription;
        public String instructionsforplacingorders;
    }
}
