/*
 * Its only field, uid, is null until assigned.
 */
package com.ky.changli.model;

/**
 * description: 解析NFC返回的数据
 */
public class NFCBean {
    public String uid;
}
