/*
 * When a request starts, one toast lists in plain words what the asked permissions are used for;
 * the end of a request does nothing.
 */
package com.ky.changli.utils;

import android.app.Activity;

import com.hjq.permissions.OnPermissionDescription;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Tells the user, while the system asks, what the asked permissions are for.
 */
public class PermissionDescription implements OnPermissionDescription {

    @Override
    public void onRequestPermissionStart(Activity activity, List<String> requestPermissions) {
        // A LinkedHashSet keeps first-seen order and drops repeats, so fine and coarse location
        // give one line.
        Set<String> uses = new LinkedHashSet<>();
        for (String permission : requestPermissions) {
            if (permission.contains("LOCATION")) {
                uses.add("定位：获取所在位置和天气");
            } else if (permission.contains("CAMERA")) {
                uses.add("相机：扫码和拍照");
            } else if (permission.contains("CALL_PHONE")) {
                uses.add("电话：拨打客服电话");
            } else {
                uses.add("存储：保存和选择图片");
            }
        }
        ToastUtils.showToast("需要以下权限\n" + android.text.TextUtils.join("\n", uses));
    }

    @Override
    public void onRequestPermissionEnd(Activity activity, List<String> requestPermissions) {
    }
}
