/*
 * Holds one outdoor check point response: a code, a message and a data object. The data object has
 * the point id, status and flags, finish time, coordinates as doubles, point name and location,
 * contact details, a document list and a list of check projects. Each project has its own isNormal
 * text, remark and DocInfo list, and toString prints all of them. None of the classes here
 * implements Serializable.
 */
package com.ky.changli.model;

import java.util.List;

public class OutdoorCheckPointItemListResp {


    public int code;
    public String msg;
    public DataDTO data;

    public static class DataDTO {

        public int pointId;
        public int status;
        public int reportedId;
        public Object createId;
        public Object remark;
        public String finishTime;
        /**
         * wValue and jValue are primitive doubles, so an absent value reads as 0.0 rather than
         * null.
         */
        public double wValue;
        public double jValue;
        public int isMend;
        public int isNormal;
        public String pointLocation;
        public String pointName;
        public String phoneNum;
        public String principal;
        public List<DocListDTO> docList;
        public List<ProjectListDTO> projectList;

        public static class DocListDTO {

            public String docName;
            public String docUrl;
        }

        public static class ProjectListDTO {

            /**
             * isNormal is a String, not a boolean, so callers compare its text.
             */
            public String isNormal;
            public int relationId;
            public int projectId;
            public String projectName;
            public String remark;
            /**
             * The per-project docList uses the shared DocInfo type, while the point-level docList
             * uses the nested DocListDTO. The two share field names but not a type.
             */
            public List<DocInfo> docList;

            /**
             * Prints docList through each DocInfo's own toString, giving a name and URL per
             * document.
             */
            @Override
            public String toString() {
                return "ProjectListDTO{" +
                        "relationId=" + relationId +
                        ", projectId=" + projectId +
                        ", projectName='" + projectName + '\'' +
                        ", isNormal='" + isNormal + '\'' +
                        ", remark='" + remark + '\'' +
                        ", docList=" + docList +
                        '}';
            }
        }
    }
}
