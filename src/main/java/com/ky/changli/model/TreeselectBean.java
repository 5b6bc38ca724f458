/*
 * Holds a message, a status code and a list of TreeselectDataBean entries.
 */
package com.ky.changli.model;

import java.util.List;

public class TreeselectBean {

    public String msg;
    public int code;
    public List<TreeselectDataBean> data;

    /**
     * Prints data through List.toString, which calls each element's own toString, or shows
     * data=null when the list is unset.
     */
    @Override
    public String toString() {
        return "TreeselectBean{" +
                "msg='" + msg + '\'' +
                ", code=" + code +
                ", data=" + data +
                '}';
    }

}
