/*
 * Pairs a document name with its URL. It is Serializable, so lists of it can be serialized, and
 * toString prints both fields.
 */
package com.ky.changli.model;

import java.io.Serializable;

public class DocInfo implements Serializable {

    public String docName;
    public String docUrl;

    @Override
    public String toString() {
        return "DocInfo{" +
                "docName='" + docName + '\'' +
                ", docUrl='" + docUrl + '\'' +
                '}';
    }
}
