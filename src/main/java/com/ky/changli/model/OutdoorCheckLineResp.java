/*
 * Holds one page of outdoor lines with status, message and total. Its rows reuse the fields of
 * OutdoorCheckLineBean.DataDTO.
 */
package com.ky.changli.model;

import java.util.List;

/**
 * Paged list of outdoor lines. A row has the fields of OutdoorCheckLineBean.DataDTO.
 */
public class OutdoorCheckLineResp {

    public int code;
    public String msg;
    public int total;
    public List<RowsDTO> rows;

    /**
     * Adds getters only; the fields they read come from the parent class.
     */
    public static class RowsDTO extends OutdoorCheckLineBean.DataDTO {

        public String getRepairArea() {
            return repairArea;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getRepairNum() {
            return repairNum;
        }

        public String getRepairTime() {
            return repairTime;
        }

        public String getProjectNames() {
            return projectNames;
        }
    }
}
