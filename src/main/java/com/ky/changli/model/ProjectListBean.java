/*
 * Serializable pair of a project id and a project name.
 */
package com.ky.changli.model;

import java.io.Serializable;

public class ProjectListBean implements Serializable{

    public String projectId;
    public String projectName;

    /**
     * Wraps each value in single quotes, e.g. id A1 and name Pipe give
     * ProjectListBean{projectId='A1', projectName='Pipe'}; a null prints as 'null'.
     */
    @Override
    public String toString() {
        return "ProjectListBean{" +
                "projectId='" + projectId + '\'' +
                ", projectName='" + projectName + '\'' +
                '}';
    }
}
