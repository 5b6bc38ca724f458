/*
 * Holds one project issue as three strings: an equipment model, a project name and that project's
 * id.
 */
package com.ky.changli.model;

public class ProjectIssuesDTOBean {

    public String equipmentmodel;
    public String equipmentProject;
    public String equipmentProjectId;
}
