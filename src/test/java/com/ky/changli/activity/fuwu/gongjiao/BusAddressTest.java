/*
 * Tests how BusAddressActivity picks and loads a web page into R.id.ll from its "appMenuId" extra.
 * Location comes from the static LocationClient.sLocation, which the tests set to fake a fix and
 * tearDown clears. Menu "help" loads without location; "56" loads AsyncHttpUtils.sWebOrigin and,
 * once the page finishes, hands the coordinates to handleIOSCall. "58" adds no WebView until
 * location permission and a fix both exist, and re-checks on resume. No stub server is used.
 */
package com.ky.changli.activity.fuwu.gongjiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.ky.changli.R;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.js.JsInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** 公交等本地生活网页：按定位打开，页面要求时关闭；没有定位权限或定位时不打开 */
@RunWith(RobolectricTestRunner.class)
public class BusAddressTest {

    @After
    public void tearDown() {
        // sLocation is static, so a fix left over would carry into the next test.
        LocationClient.sLocation = null;
    }

    private static BusAddressActivity start(String appMenuId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusAddressActivity.class);
        intent.putExtra("appMenuId", appMenuId);
        BusAddressActivity activity = Robolectric.buildActivity(BusAddressActivity.class, intent).setup().get();
        // Idling runs work the activity posted during setup before the test reads the page.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void locate(int type) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BDLocation fix = new BDLocation();
        // TypeGpsLocation counts as a fix, while type 0 does not.
        fix.setLocType(type);
        fix.setLatitude(39.7);
        fix.setLongitude(119.16);
        LocationClient.sLocation = fix;
    }

    private static ViewGroup page(BusAddressActivity activity) {
        return activity.findViewById(R.id.ll);
    }

    @Test
    public void busPageOpensAtTheResidentsPlaceAndClosesWhenItAsks() {
        locate(BDLocation.TypeGpsLocation);
        BusAddressActivity activity = start("56");

        WebView web = (WebView) page(activity).getChildAt(0);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(AsyncHttpUtils.sWebOrigin, shadow.getLastLoadedUrl());
        // ShadowWebView loads nothing, so the finished-page callback is invoked by hand.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        // The coordinates are passed as JSON with keys lat and lng.
        assertEquals("handleIOSCall({\"lat\":39.7,\"lng\":119.16})", shadow.getLastEvaluatedJavascript());

        // 页面里调用 nativeMethod.handleMessage 关闭本页
        ((JsInterface) shadow.getJavascriptInterface("nativeMethod")).handleMessage("back");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // 只发给本应用
        assertEquals(activity.getPackageName(), shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getPackage());
    }

    @Test
    public void helpPageOpensWithoutLocation() {
        BusAddressActivity activity = start("help");
        assertEquals("http://help.example/", shadowOf((WebView) page(activity).getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void pageWaitsForLocationPermissionAndAFix() {
        BusAddressActivity denied = start("58");
        assertEquals("请打开定位权限", ShadowToast.getTextOfLatestToast());
        // Without the permission only a toast appears and no WebView is added.
        assertEquals(0, page(denied).getChildCount());

        locate(0);  // 定位失败
        BusAddressActivity noFix = start("58");
        assertEquals("请打开定位功能", ShadowToast.getTextOfLatestToast());
        assertEquals(0, page(noFix).getChildCount());
    }

    @Test
    public void pageOpensWhenThePermissionIsGrantedInTheSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusAddressActivity.class).putExtra("appMenuId", "58");
        ActivityController<BusAddressActivity> screen = Robolectric.buildActivity(BusAddressActivity.class, intent).setup();
        // With the permission missing, setup sends the resident to this app's details page in
        // Settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen.get()).getNextStartedActivity().getAction());

        locate(BDLocation.TypeGpsLocation);  // 在设置里打开定位权限后返回
        // Pausing and resuming makes the screen check the permission and the fix again.
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AsyncHttpUtils.sWebOrigin + "RealTimeRoadStatus", shadowOf((WebView) page(screen.get()).getChildAt(0)).getLastLoadedUrl());
    }
}
