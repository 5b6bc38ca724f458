/*
 * Opens the town user page under its own class so rural users get the same form, extras and
 * submission.
 */
package com.ky.changli.activity.indoor.indooruser;

import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.SelectUserInfoBean;

/**
 * 农村天然气用户信息：与城镇用户同一张表。
 */
public class ClientInfoRuralEditActivity extends ClientInfoCityEditActivity {

    public static void toClientInfoRuralEditActivity(BaseActivity activity, String usertype, String usertypename, SelectUserInfoBean bean,
                                                   String qrcodeId, String type, String mode) {
        activity.toActivity(intent(activity, ClientInfoRuralEditActivity.class, usertype, usertypename, bean, qrcodeId, type, mode));
    }
}
