/*
 * Holds a client-name filter with page number and page size for a paged list request.
 */
package com.ky.changli.model.req;

import java.io.Serializable;

public class IndoorMendListReq implements Serializable {
    public String clientName;
    public int pageNum;
    public int pageSize;

    public IndoorMendListReq(String clientName, int pageNum, int pageSize) {
        this.clientName = clientName;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    /**
     * A null clientName prints as clientName='null', which looks the same as the text null.
     */
    @Override
    public String toString() {
        return "IndoorMendListReq{" +
                "clientName='" + clientName + '\'' +
                ", pageNum=" + pageNum +
                ", pageSize=" + pageSize +
                '}';
    }
}
