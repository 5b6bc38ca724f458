package com.ky.changli.model;

/**
 * One department of the tree select; the same id and label as a DeptSelectBean entry.
 */
public class TreeselectDataBean extends DeptSelectBean.DataDTO {
}
