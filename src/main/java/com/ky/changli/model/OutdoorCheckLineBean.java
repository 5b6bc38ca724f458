/*
 * Holds one outdoor line record: a code, a message and a data object. The data object has the line
 * id, repair count, time and area, status and emphasis flags, and contact name and phone. It also
 * has line attributes typed Object, a list of check projects and a list of documents. Every class
 * here, including the empty ParamsDTO, implements Serializable, so the whole tree can go through
 * Java serialization.
 */
package com.ky.changli.model;

import java.io.Serializable;
import java.util.List;

public class OutdoorCheckLineBean implements Serializable {

    public int code;
    public String msg;
    public DataDTO data;

    public static class DataDTO implements Serializable {

        public ParamsDTO params;
        public Object searchValue;
        public String createBy;
        public int createId;
        public String createTime;
        public String updateBy;
        public int updateId;
        public String updateTime;
        public Object remark;
        public int lineId;
        /**
         * pointId is Object while lineId is an int, so the two take different value types.
         */
        public Object pointId;
        public String projectNames;
        public int repairNum;
        public String repairTime;
        public String repairArea;
        public int isDelete;
        public int deptId;
        public String deptName;
        /**
         * lineStatus, isEmphasis and isDelete are primitive ints, so missing values read as 0.
         */
        public int lineStatus;
        public int isEmphasis;
        public String phoneNum;
        public String principal;
        public Object buildCompany;
        public Object buildEra;
        public Object installWay;
        public Object lineDia;
        public Object lineTexture;
        public Object lineLen;
        public Object lineKpa;
        /**
         * projectList and docList start null; both element types implement Serializable, like the
         * outer classes.
         */
        public List<ProjectListDTO> projectList;
        public List<DocListDTO> docList;

        public static class ParamsDTO implements Serializable {
        }

        public static class ProjectListDTO implements Serializable {

            public Object relationId;
            public int projectId;
            public String projectName;
            /**
             * isNormal is Object here, while OutdoorCheckPointItemListResp's ProjectListDTO
             * declares it a String, so values need converting when moved between the two.
             */
            public Object isNormal;
        }

        public static class DocListDTO implements Serializable {

            public String docName;
            public String docUrl;
        }
    }
}
