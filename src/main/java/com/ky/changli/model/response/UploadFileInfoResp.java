package com.ky.changli.model.response;

/**
 * File upload response: url and fileName come at the top level, beside code and msg.
 */
public class UploadFileInfoResp {

    public int code;
    public String msg;
    public String url;
    public String fileName;
}
