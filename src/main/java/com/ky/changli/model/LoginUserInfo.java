/*
 * Holds the logged-in user's profile: id, names, contact, identity and address fields, QR code
 * value and image, and role and type text. It also holds a login flag, an outlet id and the app
 * menu list. Most strings start as empty strings, so reading them before they are filled needs no
 * null check. The two constructors differ only in whether isLogin is set.
 */
package com.ky.changli.model;

import com.ky.changli.model.response.UserInfoResp;

import java.io.Serializable;
import java.util.List;

/**
 * description: 当前登录用户信息
 */
public class LoginUserInfo implements Serializable {
    /**
     * userId and businessOutletsId both start at -1 instead of 0, so a real id of 0 is not
     * mistaken for an unset one.
     */
    public int userId = -1;
    //两个名称
    public String userName = "";
    public String nickName = "";

    public String userHeadUrl = "";
    public String phone = "";
    /**
     * userType, createTime, loginDate and qrcodeImg have no initial value and stay null until set,
     * unlike the other strings.
     */
    public String userType;
    public String pwd = "";
    public String sex = "";
    public String idCardValue = "";
    public String addressRegion = "";
    public String addressRegionCode = "";
    public String addressDetail = "";

    //二维码 ew == erweima 缩写
    public String ewCodeValue = "";
    public String ewCodeUrl = "";

    public String createTime;
    public String loginDate;
    public String userTypeDesc = "";
    public String roleIdGroup = "";
    public String qrcodeImg;
    public boolean isLogin = false;
    public int businessOutletsId = -1;

    /**
     * appMenu starts null. Because LoginUserInfo is Serializable, serializing an instance with a
     * non-null menu also needs the AppMenuDTO elements to be Serializable.
     */
    public List<UserInfoResp.AppMenuDTO> appMenu;


    /**
     * Sets only the login flag and leaves every other field at its default; passing false gives a
     * logged-out placeholder.
     */
    public LoginUserInfo(boolean isLogin) {
        this.isLogin = isLogin;
    }

    /**
     * No-argument constructor; isLogin stays false.
     */
    public LoginUserInfo() {

    }

    /**
     * createTime and loginDate are not included in this text, nor is pwd: the text goes into log lines.
     */
    @Override
    public String toString() {
        // appMenu is printed through the list's toString, so its text depends on AppMenuDTO's own
        // toString.
        return "LoginUserInfo{" +
                "userId=" + userId +
                ", userName='" + userName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", userHeadUrl='" + userHeadUrl + '\'' +
                ", phone='" + phone + '\'' +
                ", userType='" + userType + '\'' +
                ", sex='" + sex + '\'' +
                ", idCardValue='" + idCardValue + '\'' +
                ", addressRegion='" + addressRegion + '\'' +
                ", addressRegionCode='" + addressRegionCode + '\'' +
                ", addressDetail='" + addressDetail + '\'' +
                ", ewCodeValue='" + ewCodeValue + '\'' +
                ", ewCodeUrl='" + ewCodeUrl + '\'' +
                ", userTypeDesc='" + userTypeDesc + '\'' +
                ", roleIdGroup='" + roleIdGroup + '\'' +
                ", isLogin=" + isLogin +
                ", appMenu=" + appMenu +
                ", qrcodeImg='" + qrcodeImg + '\'' +
                ", businessOutletsId=" + businessOutletsId +
                '}';
    }
}
