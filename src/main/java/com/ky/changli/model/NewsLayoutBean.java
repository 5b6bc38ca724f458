package com.ky.changli.model;

import java.util.List;

public class NewsLayoutBean {

    public int code;
    public String msg;
    public List<DataDTO> data;

    public static class DataDTO {

        /**
         * Both id and name are Strings.
         */
        public String id;
        public String name;
    }
}
