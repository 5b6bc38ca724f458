// Stand-in for the XXPermissions 23.0 library (com.hjq.permissions), which the registry does not
// serve: the caller's answer to a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** The granted ones; all is true when every asked permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** The denied ones; never is true when the system will not ask again for one of them. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
