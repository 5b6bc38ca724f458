/*
 * Holds a status code, a message, a total and a list of point rows, each carrying its own list of
 * documents given as a URL and a name.
 */
package com.ky.changli.model;

import java.io.Serializable;
import java.util.List;

public class PointListBean implements Serializable {

    public int total;
    public int code;
    public String msg;
    public List<RowsDTO> rows;

    /**
     * Every nested class implements Serializable so the whole tree can be written with Java
     * serialization; the Object fields must then also hold serializable values, or writing throws
     * NotSerializableException.
     */
    public static class RowsDTO implements Serializable {

        public String isitspecial;
        public int reportedId;
        public int isMend;
        public String finishTime;
        public Object projectList;
        public Object remark;
        public String pointName;
        public String pointId;
        public String pointLocation;
        public String qrcodeId;
        public int status;
        public String wValue;
        public String address;
        public String principal;
        public String phoneNum;
        public String jValue;
        public int isNormal;
        public String type;
        public String outdoorRecheckId;
        public Object createId;
        public List<DocList> docList;

        public static class DocList implements Serializable {

            public String docUrl;
            public String docName;
        }
    }
}
