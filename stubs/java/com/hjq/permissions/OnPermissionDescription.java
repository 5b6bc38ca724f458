// Stand-in for the XXPermissions 23.0 library (com.hjq.permissions), which the registry does not
// serve: tells the user why permissions are asked for while the system asks for them.
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface OnPermissionDescription {
    /** Called just before the system asks for the not yet granted permissions. */
    void onRequestPermissionStart(Activity activity, List<String> requestPermissions);

    /** Called once the system has answered. */
    void onRequestPermissionEnd(Activity activity, List<String> requestPermissions);
}
