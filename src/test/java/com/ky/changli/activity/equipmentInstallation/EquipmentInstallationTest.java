/*
 * Covers the staff side of device installation in Robolectric. This includes binding a device to a
 * household, the map picker, the installation records list, and the acceptance screen with its
 * photos, signature, SMS check and device commands. setUp starts a stub server, points both HTTP
 * origins at it, grants the runtime permissions the screens use, logs in as a staff account and
 * saves the returned token, so every test starts signed in as staff. Each move to another screen
 * is replayed by hand: the started intent is captured, the target activity is built from it, and
 * its result is fed back with receiveResult. Map answers come from the static
 * GeoCoder.sReverseGeoCodeResult and LocationClient.sLocation fields, which tearDown clears. The
 * stub server's tables are read or edited to set up and check state.
 */
package com.ky.changli.activity.equipmentInstallation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.ResidentSession;
import com.ky.changli.activity.BaiduMapActivity;
import com.ky.changli.activity.SuccessActivity;
import com.ky.changli.activity.my.shebei.QueryLogActivity;
import com.ky.changli.activity.my.shebei.SelectDevicesInfoActivity;
import com.ky.changli.activity.yonghushebei.ShebeiAnzhuangActivity;
import com.ky.changli.model.EmployeeQueryUserBindingRecordBean;
import com.ky.changli.model.LoginUserInfo;
import com.ky.changli.model.response.LoginResp;
import com.ky.changli.ui.SignatureView;
import com.ky.changli.utils.SwitchButton;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cz.msebera.android.httpclient.Header;
import stubserver.StubServer;

/** 员工绑定设备、安装记录、安检验收（客户签字、短信确认）与变更记录 */
@RunWith(RobolectricTestRunner.class)
public class EquipmentInstallationTest {
    /**
     * Application shared by the helpers for intents and permission grants.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        // Both ports are passed as 0 and read back with apiPort and uploadPort. Both origins must
        // be set before any request, including the login below.
        mServer = StubServer.start(0, 0);
        AsyncHttpUtils.sApiOrigin = "http://127.0.0.1:" + mServer.apiPort();
        AsyncHttpUtils.sUploadOrigin = "http://127.0.0.1:" + mServer.uploadPort();
        // Clears user info a previous test may have left in the static BaseApplication before
        // logging in again.
        BaseApplication.updateLoginUserInfo(null);
        // Granting these up front lets screens that check permissions go ahead without a request;
        // the map test later denies location on purpose.
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 员工账号登录
        String[] answer = new String[1];
        // The callback writes the answer into a one-element array. A failure writes "{}" so the
        // wait below ends either way.
        BusinessHttpReqUtils.getInstance().requestLogin(mApp, "staff01", "123456", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                answer[0] = responseString;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                answer[0] = "{}";
            }
        });
        waitFor(() -> answer[0] != null);
        // The token is saved for later requests, and a LoginUserInfo built with true becomes the
        // signed-in user.
        BusinessHttpReqUtils.getInstance().saveToken(new Gson().fromJson(answer[0], LoginResp.class).token);
        BaseApplication.updateLoginUserInfo(new LoginUserInfo(true));
    }

    @After
    public void tearDown() throws Exception {
        // Resets the static map inputs so a later test does not see this test's location fix or
        // geocode result.
        GeoCoder.sReverseGeoCodeResult = null;
        LocationClient.sLocation = null;
        ResidentSession.stop(mServer);
    }

    /**
     * Local waitFor: up to 250 rounds of idling the main looper and sleeping 20 ms, about five
     * seconds, so HTTP callbacks can reach the main thread. The final assert fails the test if the
     * condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks, then idles the main looper so work posted by the click runs before the test goes on.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 扫码页把 text 当作扫到的内容返回给 activity */
    private static void scan(Activity activity, int id, String text) {
        // The intent the click started is copied with CodeUtils.RESULT_STRING set to text, and
        // CaptureActivity is created from it. The result code and intent it sets are delivered
        // back to activity as the answer to the original request.
        click(activity, id);
        Intent request = shadowOf(activity).getNextStartedActivity();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(request).putExtra(CodeUtils.RESULT_STRING, text)).create().get();
        shadowOf(activity).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    /**
     * Linear search of the stub's devices table by deviceId; returns null when no row matches.
     */
    private Map<String, Object> device(String deviceId) {
        for (Map<String, Object> device : mServer.rows("devices")) {
            if (deviceId.equals(device.get("deviceId"))) return device;
        }
        return null;
    }

    /**
     * Converts the stored device row to RowsDTO1 with a Gson round trip and puts mode in the "id"
     * extra. The tests use "0", "2" and "3", and the records list passes "0" for a pending device.
     */
    private ActivityController<EquipmentAnjianYanshouActivity> acceptance(String deviceId, String mode) {
        EmployeeQueryUserBindingRecordBean.RowsDTO.RowsDTO1 row = new Gson().fromJson(new Gson().toJson(device(deviceId)),
                EmployeeQueryUserBindingRecordBean.RowsDTO.RowsDTO1.class);
        Intent intent = new Intent(mApp, EquipmentAnjianYanshouActivity.class).putExtra("data", row).putExtra("id", mode);
        return Robolectric.buildActivity(EquipmentAnjianYanshouActivity.class, intent).setup();
    }

    /** 相机拍一张照片返回，等它上传完 */
    private void takePhoto(Activity activity, int id) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));  // 防连点间隔（应用按模拟时钟，相册库按真实时钟）
        Thread.sleep(800);
        click(activity, id);
        // answerCamera feeds a photo back. The wait ends when the latest dialog, shown while the
        // photo uploads, is no longer showing.
        ResidentSession.answerCamera(activity, shadowOf(activity).getNextStartedActivity());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void staffBindsADeviceToAHousehold() throws Exception {
        ActivityController<EquipmentInstallationActivity> controller = Robolectric.buildActivity(EquipmentInstallationActivity.class,
                new Intent(mApp, EquipmentInstallationActivity.class)).setup();
        EquipmentInstallationActivity install = controller.get();

        // 按燃气表号查户，选中后带回户主信息
        ((EditText) install.findViewById(R.id.ed_ranqi_code)).setText("M0001");
        // tv_chaxun only starts EquipmentCheckActivity with the typed meter number as edRanqiCode;
        // the lookup itself runs on that screen.
        click(install, R.id.tv_chaxun);
        Intent lookup = shadowOf(install).getNextStartedActivity();
        assertEquals("M0001", lookup.getStringExtra("edRanqiCode"));
        EquipmentCheckActivity check = Robolectric.buildActivity(EquipmentCheckActivity.class, lookup).setup().get();
        EditText meter = check.findViewById(R.id.ed_numberid);
        meter.setText("M9999");
        click(check, R.id.tv_chaxun);
        // An unknown meter number gives a toast and no rows.
        waitFor(() -> "未查询到该户号".equals(ShadowToast.getTextOfLatestToast()));
        meter.setText("M0001");
        click(check, R.id.tv_chaxun);
        RecyclerView households = check.findViewById(R.id.recyclerView);
        // Exactly one household matches M0001.
        waitFor(() -> households.getChildCount() == 1);
        ((CheckBox) households.getChildAt(0).findViewById(R.id.checkbox)).setChecked(true);
        // 再查一次：新结果里还没选中哪一行，不能带回前一次选的
        click(check, R.id.tv_chaxun);
        // Waits for the rebound checkbox to clear before submitting, so the refusal below comes
        // from the reset selection.
        waitFor(() -> !((CheckBox) households.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
        click(check, R.id.tv_submit);
        assertEquals("请选中所要查询的信息", ShadowToast.getTextOfLatestToast());
        ((CheckBox) households.getChildAt(0).findViewById(R.id.checkbox)).setChecked(true);
        click(check, R.id.tv_submit);
        // The check screen's result is replayed to the install screen, which fills the owner's
        // name and ID number from it.
        shadowOf(install).receiveResult(lookup, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        assertEquals("居民一", text(install, R.id.ed_name));
        assertEquals("130322199001010011", text(install, R.id.ed_numberid));
        // 身份证号也可扫码填入，换掉带回的号码
        scan(install, R.id.img_numberid, "130322199202020021");
        assertEquals("130322199202020021", text(install, R.id.ed_numberid));

        // 地图上选点，带回省市区和经纬度
        click(install, R.id.img_address);
        Intent mapRequest = shadowOf(install).getNextStartedActivity();
        // Set before the map screen is built, so reverse-geocoding the tapped point returns these
        // parts. The town and its code later show up in the bound device's region.
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.province = "河北省";
        detail.city = "秦皇岛市";
        detail.district = "昌黎县";
        detail.town = "昌黎镇";
        detail.townCode = "130322100";
        GeoCoder.sReverseGeoCodeResult = new ReverseGeoCodeResult();
        GeoCoder.sReverseGeoCodeResult.setAddressDetail(detail);
        GeoCoder.sReverseGeoCodeResult.setLocation(new LatLng(39.71, 119.16));
        BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class, mapRequest).setup().get();
        ((MapView) map.findViewById(R.id.bmapView)).getMap().performMapClick(new LatLng(39.71, 119.16));
        // Idling lets the tap's geocode answer arrive. name_right then confirms, and the result is
        // replayed. The address field joins the three parts with no separator.
        shadowOf(Looper.getMainLooper()).idle();
        click(map, R.id.name_right);
        shadowOf(install).receiveResult(mapRequest, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("河北省秦皇岛市昌黎县", text(install, R.id.ed_address));

        // 选村（再选一次换掉前一次），填详细地址
        for (int i = 0; i < 2; i++) {
            // Keeping the previous dialog makes each wait need a new dialog, so the second pick
            // goes through its own dialog.
            Object before = ShadowAlertDialog.getLatestAlertDialog();
            click(install, R.id.tv_cun);
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != before);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        }
        // Picking item 0 twice still shows one 一村, and the stored region below holds it once, so a
        // new pick replaces the old one.
        assertEquals("一村", text(install, R.id.tv_cun));
        ((EditText) install.findViewById(R.id.detail_address_et)).setText("一村9号");

        // 扫户内二维码和设备条形码，读 NFC 标签
        scan(install, R.id.img_zixing, "{\"id\":\"Q0009\",\"type\":\"1\"}");
        scan(install, R.id.img_zixing, "http://qr.example/d");  // 读不出的网址码不顶掉前一个
        scan(install, R.id.img_bianhao_number, "860000000000003");
        assertEquals("Q0009", text(install, R.id.tv_zixing));
        // The tag is delivered as a new intent with ACTION_NDEF_DISCOVERED and one text record.
        // The uid in that record's JSON fills the NFC field.
        NdefMessage tag = new NdefMessage(NdefRecord.createTextRecord("en", "{\"uid\":\"N0009\"}"));
        controller.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[]{tag}));
        assertEquals("N0009", text(install, R.id.tv_nfc_numben));

        // Submit finishes the form and opens the install records screen.
        click(install, R.id.tv_submit);
        waitFor(install::isFinishing);
        assertEquals(EquipmentInstallationRecordActivity.class.getName(),
                shadowOf(install).getNextStartedActivity().getComponent().getClassName());
        Map<String, Object> bound = device("860000000000003");
        assertEquals("Q0009", bound.get("qrCodeId"));
        assertEquals(1L, bound.get("userId"));
        assertEquals("130322199202020021", bound.get("idCard"));
        assertEquals("M0001", bound.get("gasMeterNumber"));
        // The region holds the map's three levels plus the town and village. areaAddressCode has
        // one code for each of those five levels, in the same order.
        assertEquals("河北省,秦皇岛市,昌黎县,昌黎镇,一村", bound.get("region"));
        assertEquals("130000000000,130300000000,130322000000,130322100000,130322100201", bound.get("areaAddressCode"));
        assertEquals(39.71, bound.get("latitude"));
        assertEquals("N0009", bound.get("nfcId"));
        assertEquals("0", bound.get("bindingStatus"));

        // 居民在我的设备里看到它（名称不丢）和它的安装信息
        ResidentSession.signIn(mServer, "13800000001");
        // After signing in as a resident on the same server, the device just bound is read from
        // the resident's side.
        SelectDevicesInfoActivity info = Robolectric.buildActivity(SelectDevicesInfoActivity.class,
                new Intent(mApp, SelectDevicesInfoActivity.class).putExtra("deviceId", "860000000000003")).setup().get();
        // Waits for the device number to load, then checks the stored device name is still shown.
        waitFor(() -> text(info, R.id.tv_number).contains("860000000000003"));
        assertEquals("燃气报警器", text(info, R.id.tv_shebei_name));
        click(info, R.id.tv_anzhuang);
        ShebeiAnzhuangActivity anzhuang = Robolectric.buildActivity(ShebeiAnzhuangActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        waitFor(() -> "居民一".equals(text(anzhuang, R.id.tv_name)));
        assertEquals("130322199202020021", text(anzhuang, R.id.id_card_value_tv));
    }

    /**
     * Reads every activity started so far and fails on the app-details settings page; this also
     * empties the started-activity queue.
     */
    private static void assertNoSettingsPage(Activity activity) {
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNotEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        }
    }

    @Test
    public void mapLocatesOnceAllowedAndKeepsThePointPickedBeforeTheFix() throws Exception {
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Location is denied before the screen is created, so the screen has to ask for it at
        // runtime.
        shadowOf(mApp).denyPermissions(location);
        BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class, new Intent(mApp, BaiduMapActivity.class)).setup().get();
        assertNoSettingsPage(map);  // 系统还没答复，不开设置页
        // 还没有定位也没有选点时点重新定位
        ((ViewGroup) map.findViewById(R.id.bmapView).getParent()).getChildAt(1).performClick();

        // 先在地图上选点，再允许定位；随后到的定位不换掉选的点
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        // A point is picked first, and the location fix set below arrives afterwards.
        baiduMap.performMapClick(new LatLng(39.71, 119.16));
        shadowOf(mApp).grantPermissions(location);
        LocationClient.sLocation = new BDLocation();
        LocationClient.sLocation.setLatitude(39.60);
        LocationClient.sLocation.setLongitude(119.20);
        // Replays the permission answer by hand with the last requested permissions and an
        // all-zero results array. Zero is PERMISSION_GRANTED, so every permission counts as
        // granted.
        String[] asked = shadowOf(map).getLastRequestedPermission().requestedPermissions;
        int[] granted = new int[asked.length];
        map.onRequestPermissionsResult(1, asked, granted);
        shadowOf(Looper.getMainLooper()).idle();
        assertNoSettingsPage(map);
        // Both the location data and the single overlay stay at the picked latitude 39.71, not the
        // fix's 39.60.
        assertEquals(39.71, baiduMap.getLocationData().latitude, 0);
        assertEquals(1, baiduMap.getOverlays().size());
        assertEquals(39.71, ((Marker) baiduMap.getOverlays().get(0)).getPosition().latitude, 0);
    }

    @Test
    public void installRecordsListTheStaffsDevicesByStatus() throws Exception {
        ActivityController<EquipmentInstallationRecordActivity> controller = Robolectric.buildActivity(
                EquipmentInstallationRecordActivity.class, new Intent(mApp, EquipmentInstallationRecordActivity.class)).setup();
        FragmentActivity records = controller.get();
        // Four tabs, each indexed by its fragment's "id" argument parsed as an int, so the order
        // of getFragments does not matter.
        ExpandableListView[] tabs = new ExpandableListView[4];
        for (Fragment fragment : records.getSupportFragmentManager().getFragments()) {
            tabs[Integer.parseInt(fragment.getArguments().getString("id"))] = fragment.getView().findViewById(R.id.expandablelistview);
        }
        // Tab 0, the pending tab, has one date group once its request has answered.
        waitFor(() -> tabs[0].getExpandableListAdapter() != null && tabs[0].getExpandableListAdapter().getGroupCount() == 1);

        // 待确认：按绑定日期分组
        ExpandableListAdapter pending = tabs[0].getExpandableListAdapter();
        // Group and child views are built straight from the adapter with a null convertView. The
        // group is the binding date, and the child holds a GridView of device cards.
        TextView day = (TextView) pending.getGroupView(0, true, null, tabs[0]);
        assertEquals("2024-01-05", day.getText().toString());
        GridView devices = pending.getChildView(0, 0, true, null, tabs[0]).findViewById(R.id.gv_toolbar);
        View item = devices.getAdapter().getView(0, null, devices);
        assertEquals("居民一", ((TextView) item.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("待确认", ((TextView) item.findViewById(R.id.tv_yanshou)).getText().toString());
        // 已合格的在自己的页里，需整改的页是空的
        waitFor(() -> tabs[3].getExpandableListAdapter() != null && tabs[2].getExpandableListAdapter() != null);
        assertEquals(1, tabs[3].getExpandableListAdapter().getGroupCount());
        assertEquals(0, tabs[2].getExpandableListAdapter().getGroupCount());
        // 回到页面时重新加载，空页仍只有一个空视图
        ViewGroup emptyTab = (ViewGroup) tabs[2].getParent();
        ResidentSession.settle();
        int views = emptyTab.getChildCount();
        controller.pause().resume();
        ResidentSession.settle();
        assertEquals(views, emptyTab.getChildCount());

        // 点设备进入安检验收，状态决定页面模式
        devices.performItemClick(item, 0, 0);
        // The pending card opens the acceptance screen with "id" set to "0" and the device row
        // serialized as "data".
        Intent open = shadowOf(records).getNextStartedActivity();
        assertEquals(EquipmentAnjianYanshouActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("0", open.getStringExtra("id"));
        assertEquals("860000000000001", ((EmployeeQueryUserBindingRecordBean.RowsDTO.RowsDTO1) open.getSerializableExtra("data")).deviceId);

        // 已合格的设备打开它保存的验收记录，只读
        GridView qualified = tabs[3].getExpandableListAdapter().getChildView(0, 0, true, null, tabs[3]).findViewById(R.id.gv_toolbar);
        // The qualified card's captured intent is built into a screen. Once its saved record
        // loads, the switches are disabled and the submit bar ll_sub is gone.
        qualified.performItemClick(qualified.getAdapter().getView(0, null, qualified), 0, 0);
        EquipmentAnjianYanshouActivity acc = Robolectric.buildActivity(EquipmentAnjianYanshouActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        waitFor(() -> !acc.findViewById(R.id.sw_dianlu_xianlu).isEnabled());
        assertEquals(View.GONE, acc.findViewById(R.id.ll_sub).getVisibility());
    }

    @Test
    public void aRefusedRefreshOfTheRecordsStopsItsSpinner() throws Exception {
        FragmentActivity records = Robolectric.buildActivity(EquipmentInstallationRecordActivity.class,
                new Intent(mApp, EquipmentInstallationRecordActivity.class)).setup().get();
        ResidentSession.settle();
        SmartRefreshLayout refresh = records.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.refreshLayout);
        // Replacing the saved token makes the stub refuse the refresh request.
        BusinessHttpReqUtils.getInstance().saveToken("expired");
        refresh.autoRefresh();
        for (int i = 0; i < 2; i++) {  // 下拉动画到位后发出请求，回答之后收起
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            ResidentSession.settle();
        }
        // None means the refresh header was closed after the refusal and is not still spinning.
        assertEquals(RefreshState.None, refresh.getState());
    }

    @Test
    public void staffSubmitsTheAcceptanceWithTheCustomersSignature() throws Exception {
        ActivityController<EquipmentAnjianYanshouActivity> controller = acceptance("860000000000001", "0");
        EquipmentAnjianYanshouActivity acc = controller.get();
        RecyclerView issues = acc.findViewById(R.id.recyclerView);
        // The issue catalogue holds two entries.
        waitFor(() -> issues.getAdapter().getItemCount() == 2);

        // All five photo slots are filled, and each upload must finish before the next click.
        for (int id : new int[]{R.id.img_baojingqi, R.id.img_diancifa, R.id.img_xinpian_erweima, R.id.img_wulianwang, R.id.img_shebei_tiaoshi}) {
            takePhoto(acc, id);
        }
        // 燃气线路有问题时至少选一项问题
        ((SwitchButton) acc.findViewById(R.id.sw_ranqi_xianlu)).setChecked(true);
        // This check runs before the signature check: it fires even though there is no signature
        // yet.
        click(acc, R.id.tv_con_qianzi);
        assertEquals("至少选择一项问题选项", ShadowToast.getTextOfLatestToast());
        // Issue rows are CheckBoxes themselves, so checking child 0 selects the first issue.
        waitFor(() -> issues.getChildCount() == 2);
        ((CheckBox) issues.getChildAt(0)).setChecked(true);

        // 客户确认后须签字
        ((CheckBox) acc.findViewById(R.id.checkbox)).setChecked(true);
        // With the customer confirmation box checked, the next thing missing is the signature.
        click(acc, R.id.tv_con_qianzi);
        assertEquals("请让用户签字", ShadowToast.getTextOfLatestToast());
        click(acc, R.id.tv_qianzi);
        Intent signRequest = shadowOf(acc).getNextStartedActivity();
        AnjianyanshouClientSignActivity sign = Robolectric.buildActivity(AnjianyanshouClientSignActivity.class, signRequest).setup().get();
        // An empty pad is refused.
        click(sign, R.id.confirm_sign_tv);
        assertEquals("请签名", ShadowToast.getTextOfLatestToast());
        SignatureView pad = sign.findViewById(R.id.signature_view);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // Down, move and up at (10,10), (30,20) and (50,30), all with time 0, draw one stroke.
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 10 + 20 * i, 10 + 10 * i, 0));
        }
        click(sign, R.id.question_state_tv);  // 客户确认：是
        // Item 0 of the dialog is the yes answer; the result returns it as type "1".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        click(sign, R.id.confirm_sign_tv);
        waitFor(sign::isFinishing);
        assertEquals("1", shadowOf(sign).getResultIntent().getStringExtra("type"));
        // The signed result goes back to the acceptance screen, which then holds the signature.
        shadowOf(acc).receiveResult(signRequest, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());

        // 提交前客户用短信验证码确认
        click(acc, R.id.tv_con_qianzi);
        // The last submit opens the SMS dialog fragment tagged Editialog, with the customer's
        // phone already filled in.
        View dialog = acc.getSupportFragmentManager().findFragmentByTag("Editialog").getView();
        assertEquals("13800000001", ((EditText) dialog.findViewById(R.id.phone_et)).getText().toString());
        dialog.findViewById(R.id.tv_yanzhengma).performClick();
        // The stub records the code it sent to this phone, so reading it back lets the test type
        // the right code.
        waitFor(() -> mServer.smsCode("13800000001") != null);
        ((EditText) dialog.findViewById(R.id.code_et)).setText(mServer.smsCode("13800000001"));
        dialog.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> mServer.rows("acceptances").size() == 2);  // 设备 2 的已在 data.json 里

        // The new record follows the one already stored, so it is at index 1.
        Map<String, Object> saved = mServer.rows("acceptances").get(1);
        assertEquals("860000000000001", saved.get("deviceId"));
        assertEquals("1", saved.get("button3"));
        assertEquals("1", saved.get("projectOption"));
        assertEquals("13800000001", saved.get("verifyphonenumber"));
        // The signature and photos are saved as URLs on the upload server, so they were uploaded
        // before the record was sent.
        assertTrue(String.valueOf(saved.get("customerSignature")).startsWith("http://127.0.0.1:" + mServer.uploadPort()));
        assertTrue(String.valueOf(saved.get("installationAndDebuggingPhotos")).startsWith("http://127.0.0.1"));

        // 成功页返回后验收页以 RESULT_OK 关闭
        waitFor(() -> shadowOf(acc).peekNextStartedActivity() != null);
        // The success screen starts only after the save answers, hence the wait for it above.
        Intent success = shadowOf(acc).getNextStartedActivity();
        assertEquals(SuccessActivity.class.getName(), success.getComponent().getClassName());
        SuccessActivity done = Robolectric.buildActivity(SuccessActivity.class, success).setup().get();
        click(done, R.id.tv_submit);
        // The success screen's result is replayed without an intent, and the acceptance screen
        // then closes with RESULT_OK.
        shadowOf(acc).receiveResult(success, shadowOf(done).getResultCode(), null);
        assertTrue(acc.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(acc).getResultCode());
    }

    @Test
    public void bindFormNeedsEveryFieldAndAnIndoorCode() throws Exception {
        // Device count taken before, to show the refused submits add no device.
        int devices = mServer.rows("devices").size();
        EquipmentInstallationActivity install = Robolectric.buildActivity(EquipmentInstallationActivity.class,
                new Intent(mApp, EquipmentInstallationActivity.class)).setup().get();
        ((EditText) install.findViewById(R.id.ed_numberid)).setText("130322199001010012");  // 校验位不对
        // A wrong check digit is refused before any other field is looked at.
        click(install, R.id.tv_submit);
        assertEquals("请填写完整身份证号", ShadowToast.getTextOfLatestToast());
        ((EditText) install.findViewById(R.id.ed_numberid)).setText("130322199001010011");
        // With a valid ID number, the next refusal is about the other empty fields, and the device
        // table is unchanged.
        click(install, R.id.tv_submit);
        assertEquals("请填写完整内容", ShadowToast.getTextOfLatestToast());
        assertEquals(devices, mServer.rows("devices").size());

        // 二维码：JSON 或网址里的 id/type，只收户内码（type 1）
        scan(install, R.id.img_zixing, "{\"id\":\"Q0007\",\"type\":\"2\"}");
        // A code whose type is not 1 is refused and leaves the field empty.
        assertEquals("扫描的不是户内的二维码，请确认后扫描", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(install, R.id.tv_zixing));
        // A JSON code with no type is refused the same way.
        scan(install, R.id.img_zixing, "{\"id\":\"Q0007\"}");
        assertEquals("扫描的不是户内的二维码，请确认后扫描", ShadowToast.getTextOfLatestToast());
        // For web addresses, id and type are read from the query string: AB12 with type 1 is
        // accepted.
        scan(install, R.id.img_zixing, "http://qr.example/d?id=AB12&type=1");
        assertEquals("AB12", text(install, R.id.tv_zixing));
        // An address with neither gives 二维码错误; in the bind test such a code left the earlier value
        // in place.
        scan(install, R.id.img_zixing, "http://qr.example/d");
        assertEquals("二维码错误", ShadowToast.getTextOfLatestToast());
    }

    /** 设备 1 已有一份验收记录：照片、电路问题、燃气线路问题 2、客户签字 */
    private void saveAcceptance() {
        // Every photo field gets the same upload URL; the rectification test compares copies of
        // them.
        String photo = "http://127.0.0.1:" + mServer.uploadPort() + "/files/1.jpg";
        Map<String, Object> saved = new Gson().fromJson("{\"id\":\"9\",\"deviceId\":\"860000000000001\",\"button1\":\"1\","
                + "\"circuitissues\":\"\",\"button3\":\"1\",\"customerSignature\":\"" + photo + "\",\"projectIssues\":"
                + "[{\"equipmentProjectId\":\"2\",\"equipmentProject\":\"未安装切断阀\",\"equipmentmodel\":\"1\"}]}", Map.class);
        for (String key : new String[]{"alarmInstallationPhotos", "solenoidValve", "installationPhotoOfChipQrCode",
                "photosOfIotControllerInstallation", "installationAndDebuggingPhotos"}) {
            saved.put(key, photo);
        }
        // Added at the front, so tests read this record as index 0.
        mServer.rows("acceptances").add(0, saved);
    }

    @Test
    public void savedAcceptanceIsPrefilledAndAWrongSmsCodeSubmitsNothing() throws Exception {
        saveAcceptance();
        EquipmentAnjianYanshouActivity acc = acceptance("860000000000001", "0").get();
        RecyclerView issues = acc.findViewById(R.id.recyclerView);
        // The saved issue is prefilled: the second row is checked and the first is not. The empty
        // circuitissues shows as 无, and the signature button is hidden because a signature exists.
        waitFor(() -> issues.getChildCount() == 2);
        assertTrue(((CheckBox) issues.getChildAt(1)).isChecked());
        assertFalse(((CheckBox) issues.getChildAt(0)).isChecked());
        assertEquals("无", text(acc, R.id.ed_dianlu));
        assertEquals(View.GONE, acc.findViewById(R.id.tv_qianzi).getVisibility());

        click(acc, R.id.tv_con_qianzi);
        View dialog = acc.getSupportFragmentManager().findFragmentByTag("Editialog").getView();
        ((EditText) dialog.findViewById(R.id.code_et)).setText("000000");
        // A wrong code makes the server refuse. The record gets no verification phone and the
        // screen stays open.
        dialog.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(mServer.rows("acceptances").get(0).containsKey("verifyphonenumber"));
        assertFalse(acc.isFinishing());
    }

    @Test
    public void savedIssuesAreSelectedOnceThoughOneLeftTheCatalogueAndThePageReloads() throws Exception {
        saveAcceptance();
        ((List<Object>) mServer.rows("acceptances").get(0).get("projectIssues")).add(0,
                Collections.singletonMap("equipmentProjectId", "99"));  // 已不在目录里
        device("860000000000001").put("deviceStatus", "2");  // 报警中：消警后页面重新加载
        EquipmentAnjianYanshouActivity acc = acceptance("860000000000001", "0").get();
        RecyclerView issues = acc.findViewById(R.id.recyclerView);
        waitFor(() -> issues.getChildCount() == 2);
        // The saved id 99 matches no catalogue entry, so it adds no row and does not shift which
        // row is checked.
        assertTrue(((CheckBox) issues.getChildAt(1)).isChecked());
        // After the command succeeds the page reloads. The two settle calls let both loads finish
        // before the form is used.
        click(acc, R.id.baojing_open);
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ResidentSession.settle();
        ResidentSession.settle();

        ((CheckBox) acc.findViewById(R.id.checkbox)).setChecked(false);
        // With the confirmation box cleared, submitting stores projectOption "2" and moves on to
        // the next screen.
        click(acc, R.id.tv_con_qianzi);
        waitFor(() -> shadowOf(acc).peekNextStartedActivity() != null);
        assertEquals("2", mServer.rows("acceptances").get(0).get("projectOption"));
    }

    @Test
    public void rectificationResendsThePhotosAndOtherStatesAreReadOnly() throws Exception {
        EquipmentAnjianYanshouActivity none = acceptance("860000000000001", "2").get();
        SwitchButton gasLine = none.findViewById(R.id.sw_ranqi_xianlu);  // 整改页没有问题目录
        // Switching the gas line on and off leaves nothing to pick. The refusal is about
        // rectification photos not yet taken.
        gasLine.setChecked(true);
        gasLine.setChecked(false);
        click(none, R.id.tv_con_qianzi);
        assertEquals("请确认是否所有整改照片拍照完毕", ShadowToast.getTextOfLatestToast());

        saveAcceptance();
        // Mode "3" with a saved record shows one issue row and no submit bar, with a disabled
        // circuit switch that is on.
        EquipmentAnjianYanshouActivity readOnly = acceptance("860000000000001", "3").get();
        RecyclerView issues = readOnly.findViewById(R.id.recyclerView);
        waitFor(() -> issues.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, readOnly.findViewById(R.id.ll_sub).getVisibility());
        assertFalse(readOnly.findViewById(R.id.sw_dianlu_xianlu).isEnabled());
        assertTrue(((SwitchButton) readOnly.findViewById(R.id.sw_dianlu_xianlu)).isChecked());

        // Mode "2" with a saved record prefills and submits at once. The rectification photo
        // fields then equal the original photos.
        EquipmentAnjianYanshouActivity rectify = acceptance("860000000000001", "2").get();
        waitFor(() -> rectify.findViewById(R.id.ll_sub).getVisibility() == View.VISIBLE
                && ((CheckBox) rectify.findViewById(R.id.checkbox)).isChecked());
        click(rectify, R.id.tv_con_qianzi);
        waitFor(rectify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(rectify).getResultCode());
        Map<String, Object> saved = mServer.rows("acceptances").get(0);
        assertEquals(saved.get("installationAndDebuggingPhotos"), saved.get("rectificationPhotos"));
        assertEquals(saved.get("alarmInstallationPhotos"), saved.get("alarmInstallationPhotosRectification"));
    }

    @Test
    public void commandsFollowTheDeviceStateAndShowInItsChangeRecords() throws Exception {
        EquipmentAnjianYanshouActivity acc = acceptance("860000000000001", "3").get();  // 在线，未报警
        click(acc, R.id.baojing_open);
        // Two buttons were clicked but one command of type 06 was stored, so one click sent
        // nothing for this device's state.
        click(acc, R.id.ranqi_open);
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, mServer.rows("commands").size());
        assertEquals("06", mServer.rows("commands").get(0).get("typeOfCommandIssued"));

        // The change records open for this deviceId and list that command as 下发指令 06.
        click(acc, R.id.tv_rizhi);
        Intent log = shadowOf(acc).getNextStartedActivity();
        assertEquals("860000000000001", log.getStringExtra("deviceId"));
        QueryLogActivity records = Robolectric.buildActivity(QueryLogActivity.class, log).setup().get();
        RecyclerView list = records.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("下发指令 06", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
    }
}
