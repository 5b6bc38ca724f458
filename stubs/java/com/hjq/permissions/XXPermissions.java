// Stand-in for the XXPermissions 23.0 library (com.hjq.permissions), which the registry does not
// serve: checks permissions with ContextCompat.checkSelfPermission, asks the system for the
// missing ones through the activity's result registry (ActivityCompat.requestPermissions
// underneath), and reports grants and denials to the callback through the interceptor.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Treats every name as an ordinary runtime permission and makes no check of the app's manifest,
 * whereas XXPermissions can check that each permission asked for is declared there.
 */
public final class XXPermissions {
    private static final OnPermissionInterceptor DEFAULT_INTERCEPTOR = new OnPermissionInterceptor() {
    };
    private static int sRequestCount;

    private final Context mContext;
    private final Fragment mFragment;
    private final List<String> mPermissions = new ArrayList<>();
    private OnPermissionInterceptor mInterceptor = DEFAULT_INTERCEPTOR;
    private OnPermissionDescription mDescription;

    private XXPermissions(Context context, Fragment fragment) {
        mContext = context;
        mFragment = fragment;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context, null);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(null, fragment);
    }

    public XXPermissions permission(String... permissions) {
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public XXPermissions permission(List<String> permissions) {
        mPermissions.addAll(permissions);
        return this;
    }

    public XXPermissions interceptor(OnPermissionInterceptor interceptor) {
        mInterceptor = interceptor;
        return this;
    }

    public XXPermissions description(OnPermissionDescription description) {
        mDescription = description;
        return this;
    }

    public void request(OnPermissionCallback callback) {
        Activity activity = mFragment != null ? mFragment.getActivity() : findActivity(mContext);
        if (activity == null || activity.isFinishing()) return;
        List<String> denied = deniedOf(activity, mPermissions, null);
        if (denied.isEmpty()) {
            mInterceptor.grantedPermissionRequest(activity, mPermissions, new ArrayList<>(mPermissions), true, callback);
            return;
        }
        if (mDescription != null) mDescription.onRequestPermissionStart(activity, denied);
        // The launcher is registered for this one request and dropped when its answer comes.
        List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>();
        launcher.add(((ComponentActivity) activity).getActivityResultRegistry().register(
                "XXPermissions#" + (sRequestCount++),
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    launcher.get(0).unregister();
                    onResult(activity, result, callback);
                }));
        launcher.get(0).launch(denied.toArray(new String[0]));
    }

    private void onResult(Activity activity, Map<String, Boolean> result, OnPermissionCallback callback) {
        if (mDescription != null) mDescription.onRequestPermissionEnd(activity, mPermissions);
        List<String> denied = deniedOf(activity, mPermissions, result);
        List<String> granted = new ArrayList<>(mPermissions);
        granted.removeAll(denied);
        if (!granted.isEmpty()) {
            mInterceptor.grantedPermissionRequest(activity, mPermissions, granted, denied.isEmpty(), callback);
        }
        if (!denied.isEmpty()) {
            // A denied permission the system no longer explains is denied for good.
            boolean never = false;
            for (String permission : denied) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) never = true;
            }
            mInterceptor.deniedPermissionRequest(activity, mPermissions, denied, never, callback);
        }
    }

    private static List<String> deniedOf(Context context, List<String> permissions, Map<String, Boolean> result) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
                    || (result != null && Boolean.TRUE.equals(result.get(permission)));
            if (!granted) denied.add(permission);
        }
        return denied;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean isGrantedPermissions(Context context, String... permissions) {
        return isGrantedPermissions(context, Arrays.asList(permissions));
    }

    public static boolean isGrantedPermissions(Context context, List<String> permissions) {
        return deniedOf(context, permissions, null).isEmpty();
    }

    public static void startPermissionActivity(Context context, String... permissions) {
        startPermissionActivity(context, Arrays.asList(permissions));
    }

    /** Opens the app's page in the system settings, where the user grants the permissions by hand. */
    public static void startPermissionActivity(Context context, List<String> permissions) {
        // The permissions argument is ignored here and the app's details page always opens,
        // whereas XXPermissions picks a settings page that fits the permissions it is given.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        if (findActivity(context) == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
