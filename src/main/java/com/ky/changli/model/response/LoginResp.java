package com.ky.changli.model.response;

/**
 * Login and verify-code response: the token comes at the top level, beside code and msg.
 */
public class LoginResp {

    public int code;
    public String msg;
    public String token;
}
