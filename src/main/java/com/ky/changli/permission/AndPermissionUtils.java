/*
 * Builds each screen's permission request through XXPermissions and its shared interceptor and
 * description. Every public method ends in request, whose callback runs the caller's onGranted
 * only when the whole set is granted, and otherwise shows a toast. The storage permissions depend
 * on the Android version through storagePermissions.
 */
package com.ky.changli.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.ky.changli.utils.PermissionDescription;
import com.ky.changli.utils.PermissionInterceptor;
import com.ky.changli.utils.ToastUtils;

import java.util.List;

/**
 * Asks for the permission groups the screens need. Each callback runs only when every asked
 * permission is granted; a denial shows a toast.
 */
public class AndPermissionUtils {
    public static String[] LOCATION = {Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION};
    /**
     * Refers to the same array as LOCATION, so a change to one shows in the other.
     */
    public String[] LOCATIONOley = LOCATION;
    // After LOCATION, which the instance copies.
    private static final AndPermissionUtils sInstance = new AndPermissionUtils();

    public interface PermissionCallback {
        void onGranted();
    }

    public static AndPermissionUtils getInstance() {
        return sInstance;
    }

    /**
     * Camera, and storage for the pictures taken.
     */
    public void cameraPermission(Context context, PermissionCallback callback) {
        String[] storage = storagePermissions();
        // Makes room for CAMERA plus the storage entries. On Android 13 and later, storage has one
        // entry, giving {CAMERA, READ_MEDIA_IMAGES}. Before that it has two, giving three
        // permissions in all.
        String[] permissions = new String[storage.length + 1];
        permissions[0] = Permission.CAMERA;
        System.arraycopy(storage, 0, permissions, 1, storage.length);
        request(context, callback, permissions);
    }

    public void requestCameraPermission(Context context, PermissionCallback callback) {
        request(context, callback, Permission.CAMERA);
    }

    /**
     * Asks for the camera alone, like requestCameraPermission, but takes an Activity.
     */
    public void zhiyoucameraPermission(Activity activity, PermissionCallback callback) {
        request(activity, callback, Permission.CAMERA);
    }

    public void requestStoragePermissionGroup(Activity activity, PermissionCallback callback) {
        request(activity, callback, storagePermissions());
    }

    // From Android 13 on, pictures are read with READ_MEDIA_IMAGES and the old storage
    // permissions are never granted.
    private static String[] storagePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE};
    }

    private void request(Context context, PermissionCallback callback, String... permissions) {
        // The result arrives later through the callback, so callers must act in onGranted and not
        // right after this returns.
        XXPermissions.with(context)
                .permission(permissions)
                .interceptor(new PermissionInterceptor())
                .description(new PermissionDescription())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        // When only some are granted, all is false and nothing happens here; the
                        // caller's callback never runs for a partial grant.
                        if (all) {
                            callback.onGranted();
                        }
                    }

                    @Override
                    public void onDenied(List<String> denied, boolean never) {
                        // never is true for a permanent denial, so the toast tells the user to
                        // grant it in settings.
                        ToastUtils.showToast(never ? "权限被永久拒绝，请在设置中手动授予" : "未获得所需权限");
                    }
                });
    }
}
