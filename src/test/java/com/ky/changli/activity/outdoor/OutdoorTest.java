/*
 * Robolectric tests drive the outdoor pipeline screens against a local stub server: adding
 * inspection lines, reporting points by location, checking and mending a point's items, rechecking
 * checks and repairs, listing emergency records, and handling unreadable, error and expired-login
 * answers. setUp gives each test a fresh stub session with staff signed in. Each test then builds
 * activities, clicks their views and feeds camera, scan, dialog and activity results through
 * Robolectric shadows. It polls with waitFor until the asynchronous HTTP answers land, then
 * asserts on both the views and the rows the stub recorded. The location fix lives in the static
 * LocationClient.sLocation, so setUp and tearDown both clear it.
 */
package com.ky.changli.activity.outdoor;

import static com.ky.changli.ResidentSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.Address;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.ResidentSession;
import com.ky.changli.activity.NewsDetailActivity;
import com.ky.changli.activity.PwdLoginActivity;
import com.ky.changli.activity.emergency.EmergencyListActivity;
import com.ky.changli.activity.outdoor.jiaqizhan.OutdoorXianluJiaqiZhanActivity;
import com.ky.changli.activity.outdoor.mendcheck.OutdoorMendCheckListActivity;
import com.ky.changli.activity.outdoor.outdoorcheck.OutdoorCheckListActivity;
import com.ky.changli.activity.outdoor.outdoorxianlu.OutdoorLineAddActivity;
import com.ky.changli.activity.outdoor.outdoorxianlu.OutdoorXianluActivity;
import com.ky.changli.adapter.OutdoorModifyTabAdapter;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import stubserver.StubServer;

/** 户外线路：新增线路、巡线上报点；户外整改：上报点并提交；应急记录列表 */
@RunWith(RobolectricTestRunner.class)
public class OutdoorTest {
    /**
     * Stub server for the current test; tests seed and read its named row tables ("lines",
     * "pointReports", "outdoorChecks", "outdoorMends", "remarks") to check what the screens sent
     * and what they show.
     */
    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = ResidentSession.start();
        // Each test starts with no location fix; a test that needs one calls fix after this point.
        LocationClient.sLocation = null;
        ResidentSession.signInStaff();  // 员工登录
    }

    @After
    public void tearDown() throws Exception {
        // sLocation is static, so clearing it here keeps a fix set by one test from reaching the
        // next test in the same JVM.
        LocationClient.sLocation = null;
        ResidentSession.stop(mServer);
    }

    /** The row's view once the list is laid out, or null. */
    static View row(Activity activity, int id, int position) {
        // Looks up the RecyclerView by id and lays it out through the overload below.
        return row(activity.findViewById(id), position);
    }

    static View row(RecyclerView list, int position) {
        // Measuring and laying out at an exact 1080x1920 makes the list bind its visible rows now.
        // findViewByPosition then returns the row, or null while the adapter has no item at that
        // position yet; that null is what the waitFor calls poll on.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String text(View row, int id) {
        // Throws if the id is missing from the row (NullPointerException) or is not a TextView
        // (ClassCastException).
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Installs a fixed network-type fix at longitude 118.99, latitude 39.70 with the given
     * address; the address is what later shows up in the server's pointReports rows.
     */
    private static void fix(String address) {
        BDLocation location = new BDLocation();
        // The fix type matters: the second test switches this same fix to the GPS type to check
        // the branch where no address is taken.
        location.setLocType(BDLocation.TypeNetWorkLocation);
        location.setLongitude(118.99);
        location.setLatitude(39.70);
        location.setAddress(new Address(address));
        LocationClient.sLocation = location;
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs the activity through create, start and resume, and visible() attaches its
        // window so clicks and layout behave. The controller is dropped, so tests that need pause
        // and resume build their own controller.
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    private OutdoorXianluActivity startLines() throws InterruptedException {
        OutdoorXianluActivity lines = start(OutdoorXianluActivity.class, new Intent(RuntimeEnvironment.getApplication(), OutdoorXianluActivity.class));
        // The first bound row means the line list's answer has arrived and been shown.
        waitFor(() -> row(lines, R.id.recyclerView, 0) != null);
        return lines;
    }

    private static void grant() {
        // Grants location, camera and storage/media permissions to the application shadow; tests
        // that never call this run the screens without them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Takes a photo for the camera request the tile started; returns its file. */
    private static File takePhoto(Activity screen, View tile) throws Exception {
        // The tile's click must start an activity for result; otherwise
        // getNextStartedActivityForResult returns null and reading .intent throws.
        tile.performClick();
        return ResidentSession.answerCamera(screen, shadowOf(screen).getNextStartedActivityForResult().intent);
    }

    @Test
    public void staffAddsALine() throws Exception {
        // Permissions and a fix come first, so the add screen can locate itself when it starts.
        grant();
        fix("民生路1号");
        OutdoorXianluActivity lines = startLines();
        lines.findViewById(R.id.name_right).performClick();
        // The intent is kept so the add screen's result can be replayed into the line list at the
        // end.
        Intent addIntent = shadowOf(lines).getNextStartedActivityForResult().intent;
        OutdoorLineAddActivity add = start(OutdoorLineAddActivity.class, addIntent);
        waitFor(() -> row(add, R.id.pic_list_view, 0) != null);  // 定位后才有添加照片格

        // The click is retried inside waitFor because the project list arrives asynchronously; the
        // chooser dialog only appears once that list has been loaded.
        waitFor(() -> {  // 项目列表到了才能选
            add.findViewById(R.id.select_xiangmu_tv).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        // Item 0 is the project later asserted as projectNames "管线巡查"; item 1 of the cycle dialog
        // becomes repairTime "周".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        add.findViewById(R.id.select_zhouqi_tv).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((EditText) add.findViewById(R.id.edit_pinlv_et)).setText("3");
        ((EditText) add.findViewById(R.id.edit_et)).setText("城西低压管线");
        // This radio choice is sent as isEmphasis, asserted below as "0".
        add.findViewById(R.id.error_rb).performClick();

        takePhoto(add, row(add, R.id.pic_list_view, 0));  // 拍一张照片

        add.findViewById(R.id.submit_tv).performClick();
        waitFor(add::isFinishing);
        assertEquals(101, shadowOf(add).getResultCode());
        // The stub starts with one line (see the size check of 1 in
        // aLineWithMissingFieldsIsNotSentAndBackAsksFirst), so the last row is the one just added.
        Map<String, Object> line = mServer.rows("lines").get(mServer.rows("lines").size() - 1);
        assertEquals("城西低压管线", line.get("repairArea"));
        assertEquals("管线巡查", line.get("projectNames"));
        assertEquals("周", line.get("repairTime"));
        assertEquals("0", line.get("isEmphasis"));
        // "/files/" in docList shows the photo was uploaded to the stub before the line was saved.
        assertTrue(String.valueOf(line.get("docList")).contains("/files/"));

        // The two activities were built separately, so the result has to be handed back by hand;
        // the list then reloads, and the new line appears as row 1 after the seeded one.
        shadowOf(lines).receiveResult(addIntent, 101, null);
        waitFor(() -> row(lines, R.id.recyclerView, 1) != null);
        assertEquals("城西低压管线", text(row(lines, R.id.recyclerView, 1), R.id.line_name_tv));
    }

    @Test
    public void aNewLineTakesPhotosWithoutAnAddressAndStampsEachPhotoOnce() throws Exception {
        // 没有定位权限：照片格照样建好
        OutdoorLineAddActivity denied = start(OutdoorLineAddActivity.class, new Intent(RuntimeEnvironment.getApplication(), OutdoorLineAddActivity.class));
        // With no location permission there is no waitFor: the photo grid has its tile right after
        // startup.
        assertNotNull(row(denied, R.id.pic_list_view, 0));

        // GPS 定位（不是 161）不取地址，照片格也建好
        grant();
        fix("民生路1号");
        // Same coordinates and address, but the GPS type, so the add screen takes no address from
        // it.
        LocationClient.sLocation.setLocType(BDLocation.TypeGpsLocation);
        OutdoorLineAddActivity add = start(OutdoorLineAddActivity.class, new Intent(RuntimeEnvironment.getApplication(), OutdoorLineAddActivity.class));
        waitFor(() -> row(add, R.id.pic_list_view, 0) != null);
        takePhoto(add, row(add, R.id.pic_list_view, 0));
        ResidentSession.forgetLastTap();
        File second = takePhoto(add, row(add, R.id.pic_list_view, 0));
        // Row 0 stays the tile that takes photos, so after two photos the grid holds three items:
        // tile, first photo, second photo.
        assertEquals(3, add.<RecyclerView>findViewById(R.id.pic_list_view).getAdapter().getItemCount());

        // 删掉第一张：第二张成了最后一格又画一次，照片文件不再重盖一遍
        assertTrue(second.setLastModified(1000));
        // Deleting row 1, the first photo, moves the second photo from position 2 to position 1,
        // so it is drawn again as the last cell.
        row(add, R.id.pic_list_view, 1).findViewById(R.id.iv_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(row(add, R.id.pic_list_view, 1));
        assertEquals(1000, second.lastModified());
    }

    @Test
    public void anUnreadableProjectListIsToldAndTheNewLineStaysOpen() throws Exception {
        // Every request to this local server gets the same HTML page, so the project list answer
        // cannot be parsed; the screen must show the server-error toast and stay open.
        HttpServer proxy = ResidentSession.answerAllWith("<html><body><h1>502 Bad Gateway</h1></body></html>");
        AsyncHttpUtils.sApiOrigin = "http://127.0.0.1:" + proxy.getAddress().getPort();
        try {
            OutdoorLineAddActivity add = start(OutdoorLineAddActivity.class, new Intent(RuntimeEnvironment.getApplication(), OutdoorLineAddActivity.class));
            waitFor(() -> "服务器异常，请稍候重试".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(add.isFinishing());
        } finally {
            // Runs in finally, so the proxy is stopped even when an assertion fails; settle is
            // called before the stop.
            ResidentSession.settle();
            proxy.stop(0);
        }
    }

    @Test
    public void staffWalksALineAndReportsAPoint() throws Exception {
        OutdoorXianluActivity lines = startLines();
        // The seeded line carries a frequency of 2 per week, shown as the first row's state text.
        assertEquals("频次: 2 /周", text(row(lines, R.id.recyclerView, 0), R.id.last_check_state_tv));
        row(lines, R.id.recyclerView, 0).performClick();
        OutdoorUpdateSpotActivity spots = start(OutdoorUpdateSpotActivity.class, shadowOf(lines).getNextStartedActivityForResult().intent);
        // Waiting for row 1 means both seeded points of the line are bound.
        waitFor(() -> row(spots, R.id.recyclerView, 1) != null);
        assertEquals("城东中压管线", ((TextView) spots.findViewById(R.id.page_title_tv)).getText().toString());
        assertEquals("未上报", text(row(spots, R.id.recyclerView, 0), R.id.check_spot_tv));

        // 没有定位结果时什么也不上报
        row(spots, R.id.recyclerView, 0).findViewById(R.id.tv_dingwei).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With sLocation null, tapping locate sends nothing.
        assertTrue(mServer.rows("pointReports").isEmpty());

        // 定位失败的结果也不上报
        fix("民生路与新华街口");
        // 167 marks the fix as failed; the tap must still send nothing.
        LocationClient.sLocation.setLocType(167);  // 定位失败
        row(spots, R.id.recyclerView, 0).findViewById(R.id.tv_dingwei).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mServer.rows("pointReports").isEmpty());

        // 之前没有结果的两次点按不再随这次一起上报
        fix("民生路与新华街口");
        row(spots, R.id.recyclerView, 0).findViewById(R.id.tv_dingwei).performClick();
        waitFor(() -> "已上报".equals(text(row(spots, R.id.recyclerView, 0), R.id.check_spot_tv)));
        // Exactly one report after three taps shows the two earlier taps that had no usable fix
        // were not queued and sent along with this one.
        assertEquals(1, mServer.rows("pointReports").size());
        Map<String, Object> report = mServer.rows("pointReports").get(0);
        assertEquals("xianlu", report.get("kind"));
        assertEquals("1", report.get("lineId"));
        assertEquals("民生路与新华街口", report.get("address"));
        // Only the tapped point changes state; the second point stays unreported.
        assertEquals("未上报", text(row(spots, R.id.recyclerView, 1), R.id.check_spot_tv));
        assertEquals(View.GONE, spots.findViewById(R.id.name_right).getVisibility());  // 巡线没有整条提交
    }

    @Test
    public void aGasStationTileShowsItsMenuNameAndAnEmptyList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutdoorXianluJiaqiZhanActivity.class);  // 首页菜单 21
        // The list screen is configured only by these extras; its title must come from the "title"
        // extra.
        intent.putExtra("isType", "3");
        intent.putExtra("title", "LNG加气站巡检");
        OutdoorXianluJiaqiZhanActivity stations = start(OutdoorXianluJiaqiZhanActivity.class, intent);
        assertEquals("LNG加气站巡检", ((TextView) stations.findViewById(R.id.page_title_tv)).getText().toString());
        waitFor(() -> row(stations, R.id.recyclerView, 0) != null);
        // Row 0 exists, yet the adapter reports an empty view, so the bound row is the empty view
        // and the station list itself has no entries.
        assertTrue(((BaseQuickAdapter<?, ?>) stations.<RecyclerView>findViewById(R.id.recyclerView).getAdapter()).hasEmptyView());
    }

    @Test
    public void staffStartsACheckAndChecksASpotsItems() throws Exception {
        grant();
        OutdoorSecurityCheckActivity checks = start(OutdoorSecurityCheckActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OutdoorSecurityCheckActivity.class));  // 首页菜单 3
        waitFor(() -> row(checks, R.id.recyclerView, 0) != null);
        // name_right adds a check by picking a line from a dialog that appears once the lines are
        // loaded; the new check becomes row 1 and the second outdoorChecks row.
        checks.findViewById(R.id.name_right).performClick();  // 新增：选一条线路
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> row(checks, R.id.recyclerView, 1) != null);
        assertEquals("城东中压管线", mServer.rows("outdoorChecks").get(1).get("lineName"));
        row(checks, R.id.recyclerView, 1).performClick();
        OutdoorUpdateSpotActivity spots = start(OutdoorUpdateSpotActivity.class, shadowOf(checks).getNextStartedActivityForResult().intent);
        waitFor(() -> row(spots, R.id.recyclerView, 1) != null);
        row(spots, R.id.recyclerView, 0).performClick();  // 未上报的点没有项目可查
        // An unreported point opens nothing; it only shows this toast.
        assertEquals("请先定位上报该点", ShadowToast.getTextOfLatestToast());
        fix("民生路与新华街口");
        row(spots, R.id.recyclerView, 0).findViewById(R.id.tv_dingwei).performClick();
        waitFor(() -> "已上报".equals(text(row(spots, R.id.recyclerView, 0), R.id.check_spot_tv)));

        row(spots, R.id.recyclerView, 0).performClick();
        Intent itemsIntent = shadowOf(spots).getNextStartedActivityForResult().intent;
        fix("民生路");
        // Moving 0.01 degrees east at latitude 39.70 is about 111.32 km × cos(39.70°) × 0.01 ≈
        // 856.5 m, which the screen shows as 856 metres.
        LocationClient.sLocation.setLongitude(119.00);  // 约 856 米外
        OutdoorSpotItemActivity items = start(OutdoorSpotItemActivity.class, itemsIntent);
        LinearLayout projects = items.findViewById(R.id.project_ll);
        // Waits both for the two seeded projects to be inflated and for the distance text to be
        // filled in from the fix.
        waitFor(() -> projects.getChildCount() == 2 && ((TextView) items.findViewById(R.id.distance_tv)).length() > 0);
        assertEquals("距离该点：856米", ((TextView) items.findViewById(R.id.distance_tv)).getText().toString());
        View valve = projects.getChildAt(1);
        assertEquals("阀门井检查", text(valve, R.id.project_name_tv));
        valve.findViewById(R.id.error_rb).performClick();
        ((EditText) valve.findViewById(R.id.remark_et)).setText("井盖破损");
        // Each project has its own photo grid; row 0 of the valve project's grid is its tile that
        // takes photos.
        takePhoto(items, row(valve.findViewById(R.id.pic_list_view), 0));
        items.findViewById(R.id.submit_tv).performClick();
        waitFor(items::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(items).getResultCode());

        Map<String, Object> report = mServer.rows("pointReports").get(0);
        // Marking the valve item abnormal makes the whole report's isNormal 1.
        assertEquals(1L, report.get("isNormal"));
        String saved = String.valueOf(report.get("projectList"));
        assertTrue(saved, saved.contains("管线巡查") && saved.contains("井盖破损") && saved.contains("/files/"));
        // 不正常的项目生成这次安检的整改
        Map<String, Object> mend = mServer.rows("outdoorMends").get(1);
        assertEquals("2", String.valueOf(mend.get("outdoorId")));
        assertEquals("1", mend.get("status"));
        // Replaying RESULT_OK makes the point list reload, so the point's state turns to abnormal.
        shadowOf(spots).receiveResult(itemsIntent, Activity.RESULT_OK, null);
        waitFor(() -> "不正常".equals(text(row(spots, R.id.recyclerView, 0), R.id.check_state_tv)));
    }

    @Test
    public void staffScansForAnOutdoorRepairMendsASpotsItemsAndSubmitsIt() throws Exception {
        ActivityController<OutdoorMendListActivity> controller = Robolectric.buildActivity(OutdoorMendListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OutdoorMendListActivity.class)).setup().visible();
        OutdoorMendListActivity mends = controller.get();
        waitFor(() -> row(mends, R.id.recyclerView, 0) != null);
        // Lets outstanding work finish before the first row is read, so its texts are final.
        ResidentSession.settle();
        View record = row(mends, R.id.recyclerView, 0);
        assertEquals("城东中压管线", text(record, R.id.line_name_tv));
        assertEquals("检修结果：待整改", text(record, R.id.last_check_state_tv));
        assertEquals("重点检修线路：是", text(record, R.id.import_check_state_tv));

        // 扫一扫：只看扫到的点所在线路的整改
        RecyclerView pending = mends.findViewById(R.id.recyclerView);
        mends.findViewById(R.id.name_right).performClick();
        Intent scan = shadowOf(mends).getNextStartedActivityForResult().intent;
        // The scanner's answer is mimicked through the result_type and result_string extras. This
        // code names a point id that no pending mend's line contains, so the pending list must
        // become empty.
        shadowOf(mends).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_type", 1).putExtra("result_string", "{\"id\":\"X9\",\"type\":\"3\"}"));
        waitFor(() -> ((OutdoorModifyTabAdapter) pending.getAdapter()).getData().isEmpty());
        mends.findViewById(R.id.name_right).performClick();
        // A second scan, this time naming a point on the seeded line, brings that line's mend back
        // into the list.
        shadowOf(mends).receiveResult(shadowOf(mends).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("result_type", 1).putExtra("result_string", "http://q.example/?id=D0001&type=3"));
        waitFor(() -> !((OutdoorModifyTabAdapter) pending.getAdapter()).getData().isEmpty());
        row(mends, R.id.recyclerView, 0).performClick();

        Intent intent = shadowOf(mends).getNextStartedActivityForResult().intent;
        OutdoorUpdateSpotActivity spots = start(OutdoorUpdateSpotActivity.class, intent);
        waitFor(() -> row(spots, R.id.recyclerView, 1) != null);
        fix("民生路东段");
        // Row 1, the second point, is reported here; the report is stored as kind "zhenggai" under
        // recordId "1", the mend being worked.
        row(spots, R.id.recyclerView, 1).findViewById(R.id.tv_dingwei).performClick();
        waitFor(() -> "已上报".equals(text(row(spots, R.id.recyclerView, 1), R.id.check_spot_tv)));
        assertEquals("zhenggai", mServer.rows("pointReports").get(0).get("kind"));
        assertEquals("1", mServer.rows("pointReports").get(0).get("recordId"));

        // 整改这个点的项目
        row(spots, R.id.recyclerView, 1).performClick();
        OutdoorSpotItemActivity items = start(OutdoorSpotItemActivity.class, shadowOf(spots).getNextStartedActivityForResult().intent);
        LinearLayout projects = items.findViewById(R.id.project_ll);
        waitFor(() -> projects.getChildCount() == 2);
        ((EditText) projects.getChildAt(1).findViewById(R.id.remark_et)).setText("已更换井盖");
        items.findViewById(R.id.submit_tv).performClick();
        waitFor(items::isFinishing);
        assertTrue(String.valueOf(mServer.rows("pointReports").get(0).get("projectList")).contains("已更换井盖"));

        // name_right submits the whole mend; the stub then records status "2" for it.
        spots.findViewById(R.id.name_right).performClick();
        waitFor(spots::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(spots).getResultCode());
        assertEquals("2", mServer.rows("outdoorMends").get(0).get("status"));
        // 回到列表：待整改页不再有这条
        controller.pause().resume();
        waitFor(() -> ((OutdoorModifyTabAdapter) pending.getAdapter()).getData().isEmpty());
    }

    /** 户外整改列表：翻页中扫码筛选，只按第一页重列；出错的回答也结束下拉刷新 */
    @Test
    public void theMendListReloadsInOrderWhenAScanArrivesDuringALoadMoreAndStopsOnAnErrorAnswer() throws Exception {
        for (int i = 2; i <= 20; i++) {
            Map<String, Object> mend = new java.util.LinkedHashMap<>(mServer.rows("outdoorMends").get(0));
            mend.put("recordId", String.valueOf(i));
            mServer.rows("outdoorMends").add(mend);
        }
        ActivityController<OutdoorMendListActivity> controller = Robolectric.buildActivity(OutdoorMendListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OutdoorMendListActivity.class)).setup().visible();
        OutdoorModifyTabAdapter pending = (OutdoorModifyTabAdapter) controller.get().<RecyclerView>findViewById(R.id.recyclerView).getAdapter();
        SmartRefreshLayout refresh = controller.get().findViewById(R.id.refreshLayout);
        waitFor(() -> pending.getData().size() == 15);
        ResidentSession.settle();

        // Lets time-based refresh work run first, so autoLoadMore is able to start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(refresh.autoLoadMore());
        // Runs main-looper tasks one at a time, at most 300, and stops as soon as the layout is
        // Loading. That is the moment the second-page request has been sent but its answer not yet
        // handled.
        for (int i = 0; i < 300 && refresh.getState() != RefreshState.Loading; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();  // 一步步，直到发出第二页的请求
        }
        assertEquals(RefreshState.Loading, refresh.getState());
        // Real time passes so the second page's HTTP answer can arrive off the main thread while
        // the main looper is not run.
        Thread.sleep(500);  // 第二页的回答已到，还没处理，这时扫到一个码
        controller.get().findViewById(R.id.name_right).performClick();
        shadowOf(controller.get()).receiveResult(shadowOf(controller.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("result_type", 1).putExtra("result_string", "http://q.example/?id=D0001&type=3"));
        ResidentSession.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the scan, the list holds the 15 rows of a fresh first page starting with recordId
        // "1", not the stale second page appended or in place; the load-more state has also ended.
        assertEquals(15, pending.getData().size());
        assertEquals("1", pending.getData().get(0).recordId);
        assertEquals(RefreshState.None, refresh.getState());

        // Appending "/gone" sends the next list request to a path that answers with an error. The
        // pull to refresh must then show the failure toast and still leave the refresh state at
        // None.
        AsyncHttpUtils.sApiOrigin += "/gone";
        ResidentSession.pullToRefresh(refresh);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("获取列表数据失败"));
        assertEquals(RefreshState.None, refresh.getState());
    }

    /** A report of the first point with its items, as a check (anjian, outdoorId 1) or a rectification (zhenggai, recordId 1) saved it. */
    private void reported(String kind, String key) {
        Map<String, Object> report = new java.util.LinkedHashMap<>();
        report.put("reportedId", 1L);
        report.put("kind", kind);
        report.put(key, "1");
        report.put("pointId", "1");
        java.util.List<Map<String, Object>> items = new ArrayList<>();
        for (String[] item : new String[][]{{"1", "管线巡查", "0", ""}, {"2", "阀门井检查", "1", "井盖破损"}}) {
            Map<String, Object> project = new java.util.LinkedHashMap<>();
            project.put("projectId", item[0]);
            project.put("projectName", item[1]);
            project.put("isNormal", item[2]);
            project.put("remark", item[3]);
            items.add(project);
        }
        report.put("projectList", items);
        mServer.rows("pointReports").add(report);
    }

    /** Opens the first pending record of a recheck list (首页菜单 12, 18), reports its first point and opens its items. */
    private OutdoorSpotItemActivity recheckFirstPoint(OutdoorCheckListActivity list) throws Exception {
        // Besides returning the items screen, this stores the point screen and its intent in
        // mSpots and mSpotsIntent. Callers use them to submit the whole record and to replay its
        // result into the list.
        waitFor(() -> row(list, R.id.recyclerView, 0) != null);
        row(list, R.id.recyclerView, 0).performClick();
        mSpotsIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        OutdoorUpdateSpotActivity spots = start(OutdoorUpdateSpotActivity.class, mSpotsIntent);
        waitFor(() -> row(spots, R.id.recyclerView, 1) != null);
        fix("民生路与新华街口");
        row(spots, R.id.recyclerView, 0).findViewById(R.id.tv_dingwei).performClick();
        waitFor(() -> "已上报".equals(text(row(spots, R.id.recyclerView, 0), R.id.check_spot_tv)));
        row(spots, R.id.recyclerView, 0).performClick();
        OutdoorSpotItemActivity items = start(OutdoorSpotItemActivity.class, shadowOf(spots).getNextStartedActivityForResult().intent);
        waitFor(() -> ((LinearLayout) items.findViewById(R.id.project_ll)).getChildCount() == 2);
        mSpots = spots;
        return items;
    }

    /**
     * Set only by recheckFirstPoint, so these are null in tests that do not call it.
     */
    private OutdoorUpdateSpotActivity mSpots;
    private Intent mSpotsIntent;

    @Test
    public void staffRechecksAnOutdoorCheckAndSubmitsIt() throws Exception {
        // Status "2" puts the seeded check in the recheck list's pending tab.
        mServer.rows("outdoorChecks").get(0).put("status", "2");  // 已提交，待复查
        reported("anjian", "outdoorId");
        OutdoorCheckListActivity list = start(OutdoorCheckListActivity.class, new Intent(RuntimeEnvironment.getApplication(), OutdoorCheckListActivity.class));
        OutdoorSpotItemActivity items = recheckFirstPoint(list);
        // 复查先列出安检的结果
        View valve = ((LinearLayout) items.findViewById(R.id.project_ll)).getChildAt(1);
        assertTrue(((android.widget.RadioButton) valve.findViewById(R.id.error_rb)).isChecked());
        assertEquals("井盖破损", ((EditText) valve.findViewById(R.id.remark_et)).getText().toString());
        valve.findViewById(R.id.normal_rb).performClick();
        Map<String, Object> memo = new java.util.LinkedHashMap<>();
        memo.put("remarkName", "已修复");
        mServer.rows("remarks").add(0, memo);
        valve.findViewById(R.id.remark_pick_tv).performClick();  // 从重点备忘录选情况说明
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        items.findViewById(R.id.submit_tv).performClick();
        waitFor(items::isFinishing);
        // Index 1, because index 0 is the report seeded by reported().
        Map<String, Object> recheck = mServer.rows("pointReports").get(1);
        assertEquals("fucha", recheck.get("kind"));
        assertTrue(String.valueOf(recheck.get("projectList")).contains("已修复"));

        mSpots.findViewById(R.id.name_right).performClick();
        waitFor(mSpots::isFinishing);
        // Submitting with every item now normal marks the check "5".
        assertEquals("5", mServer.rows("outdoorChecks").get(0).get("status"));  // 合格
        OutdoorModifyTabAdapter records = (OutdoorModifyTabAdapter) list.<RecyclerView>findViewById(R.id.recyclerView).getAdapter();
        // Replaying the result reloads the list; the check has left the pending tab and shows up
        // under tab 2.
        shadowOf(list).receiveResult(mSpotsIntent, Activity.RESULT_OK, null);
        waitFor(() -> records.getData().isEmpty());
        list.findViewById(R.id.tab_2_tv).performClick();  // 已复查
        waitFor(() -> records.getData().size() == 1);
        assertEquals("检修结果：合格", text(row(list, R.id.recyclerView, 0), R.id.last_check_state_tv));
    }

    @Test
    public void staffRechecksAnOutdoorRepairAndFailsIt() throws Exception {
        mServer.rows("outdoorMends").get(0).put("status", "2");  // 已整改，待复查
        reported("zhenggai", "recordId");
        OutdoorMendCheckListActivity list = start(OutdoorMendCheckListActivity.class, new Intent(RuntimeEnvironment.getApplication(), OutdoorMendCheckListActivity.class));
        OutdoorSpotItemActivity items = recheckFirstPoint(list);
        // Nothing is changed, so the valve item keeps its seeded abnormal result; the report's
        // isNormal becomes 1 and the mend ends as "3".
        items.findViewById(R.id.submit_tv).performClick();  // 阀门井仍不正常
        waitFor(items::isFinishing);
        assertEquals("zhenggaifucha", mServer.rows("pointReports").get(1).get("kind"));
        assertEquals(1L, mServer.rows("pointReports").get(1).get("isNormal"));

        mSpots.findViewById(R.id.name_right).performClick();
        waitFor(mSpots::isFinishing);
        assertEquals("3", mServer.rows("outdoorMends").get(0).get("status"));  // 不合格
    }

    @Test
    public void staffListsTheEmergencyRecordsOfOneType() throws Exception {
        // The login screen serves only as the context from which toEmergencyListActivity starts
        // the list for type 1.
        PwdLoginActivity home = start(PwdLoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), PwdLoginActivity.class));
        EmergencyListActivity.toEmergencyListActivity(home, 1);  // 首页菜单 6
        EmergencyListActivity emergencies = start(EmergencyListActivity.class, shadowOf(home).getNextStartedActivity());
        waitFor(() -> row(emergencies, R.id.recyclerView, 0) != null);
        assertEquals(1, emergencies.<RecyclerView>findViewById(R.id.recyclerView).getAdapter().getItemCount());
        assertEquals("燃气泄漏事故处理记录", text(row(emergencies, R.id.recyclerView, 0), R.id.desc_tv));

        row(emergencies, R.id.recyclerView, 0).performClick();
        Intent detail = shadowOf(emergencies).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The record's id is passed to the detail screen as the "summaryid" extra.
        assertEquals("201", detail.getStringExtra("summaryid"));
    }

    @Test
    public void aLineWithMissingFieldsIsNotSentAndBackAsksFirst() throws Exception {
        // Only the name is filled in, so the save is refused with a toast and the stub still holds
        // just its one seeded line.
        OutdoorLineAddActivity add = start(OutdoorLineAddActivity.class, new Intent(RuntimeEnvironment.getApplication(), OutdoorLineAddActivity.class));
        ((EditText) add.findViewById(R.id.edit_et)).setText("城西低压管线");
        add.findViewById(R.id.submit_tv).performClick();
        assertEquals("请填写完整内容", ShadowToast.getTextOfLatestToast());
        assertEquals(1, mServer.rows("lines").size());

        // Back does not finish the screen; it opens a confirmation dialog fragment tagged
        // "finish", and only its ok button finishes.
        add.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(add.isFinishing());
        View dialog = add.getSupportFragmentManager().findFragmentByTag("finish").getView();
        assertEquals("是否关闭此页面", ((TextView) dialog.findViewById(R.id.label_tv)).getText().toString());
        dialog.findViewById(R.id.ok_tv).performClick();
        assertTrue(add.isFinishing());
    }

    @Test
    public void anExpiredLoginOnTheListSignsOut() throws Exception {
        // With the saved token replaced, the list request fails as an expired login; the user info
        // is cleared and no row is ever bound.
        BusinessHttpReqUtils.getInstance().saveToken("expired");
        OutdoorSecurityCheckActivity checks = start(OutdoorSecurityCheckActivity.class, new Intent(RuntimeEnvironment.getApplication(), OutdoorSecurityCheckActivity.class));
        waitFor(() -> BaseApplication.getLoginUserInfo() == null);
        assertNull(row(checks, R.id.recyclerView, 0));
    }
}
