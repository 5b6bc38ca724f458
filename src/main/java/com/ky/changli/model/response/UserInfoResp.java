package com.ky.changli.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * Logged-in user's info. postGroup, roleIdGroup, roleGroup and appMenu come beside data.
 */
public class UserInfoResp {

    public int code;
    public String msg;
    public DataDTO data;
    public String postGroup;
    public String roleIdGroup;
    /**
     * Comma-separated role names, e.g. "admin,user".
     */
    public String roleGroup;
    public List<AppMenuDTO> appMenu;

    public static class DataDTO {

        public int userId;
        public String nickName;
        public String userName;
        public int businessOutletsId;
        public String businessOutletsName;
        public String avatar;
        public String phonenumber;
        public String sex;
        public String numberId;
        public String detailAddress;
        public String areaName;
        public String areaCode;
        public String qrcodeImg;
        public String loginDate;
        public String createTime;
    }

    /**
     * Serializable because LoginUserInfo keeps the menu list.
     */
    public static class AppMenuDTO implements Serializable {

        public int appMenuId;
        public String menuName;
        public String menuIcon;
    }
}
