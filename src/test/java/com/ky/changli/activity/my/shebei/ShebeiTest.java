/*
 * Covers the resident's device screens against a per-test StubServer: the device list with paging,
 * binding, the device detail with its commands, change log and binding records, the installation
 * screens, and the binding help. Screens are chained by reading the intent each activity starts
 * and building the next activity from it; results are handed back by hand. The assertions read the
 * server's devices and commands rows. For PHONE the seeded data gives four list rows, and a helper
 * adds fifteen more so the list has a second page. Further tests cover an empty or non-JSON reply,
 * an expired token, an unknown device number and scanned labels.
 */
package com.ky.changli.activity.my.shebei;

import static com.ky.changli.ResidentSession.PHONE;
import static com.ky.changli.ResidentSession.layOut;
import static com.ky.changli.ResidentSession.texts;
import static com.ky.changli.ResidentSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.ResidentSession;
import com.ky.changli.activity.web.X5HelpBingdingWebActivity;
import com.ky.changli.activity.yonghushebei.ChengquShebeiAnzhuangActivity;
import com.ky.changli.activity.yonghushebei.ShebeiAnzhuangActivity;
import com.ky.changli.activity.yonghushebei.YehuaqiAnzhuangActivity;
import com.ky.changli.model.LoginUserInfo;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.sun.net.httpserver.HttpServer;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/** 我的设备：居民绑定设备、在列表里看到它并打开详情；详情里的指令、变更记录、绑定记录和安装信息；绑定帮助；绑定和列表的规则 */
@RunWith(RobolectricTestRunner.class)
public class ShebeiTest {
    /**
     * A device number with no phoneNumber at the start (asserted in bindingNeedsAKnownNumber),
     * used as the device to bind.
     */
    private static final String NEW_DEVICE = "860000000000003";
    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = ResidentSession.start();
    }

    @After
    public void tearDown() throws Exception {
        ResidentSession.stop(mServer);
    }

    /**
     * The controller is returned so tests can pause and resume the list around the bind screen.
     */
    private static ActivityController<ShebeiListActivity> listController() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShebeiListActivity.class);
        return Robolectric.buildActivity(ShebeiListActivity.class, intent).setup();
    }

    private static ShebeiListActivity startList() {
        return listController().get();
    }

    /** The device detail as the list's row opens it, once its record is shown. */
    private static SelectDevicesInfoActivity startInfo(String deviceId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectDevicesInfoActivity.class).putExtra("deviceId", deviceId);
        SelectDevicesInfoActivity info = Robolectric.buildActivity(SelectDevicesInfoActivity.class, intent).setup().get();
        TextView number = info.findViewById(R.id.tv_number);
        // The detail counts as loaded once tv_number contains the id.
        waitFor(() -> number.getText().toString().contains(deviceId));
        return info;
    }

    private static RecyclerView rows(Activity list) {
        return list.findViewById(R.id.recyclerView);
    }

    private Map<String, Object> device(String deviceId) {
        // Finds a device row by deviceId; Optional.get throws if no such row exists.
        return mServer.rows("devices").stream().filter(d -> deviceId.equals(d.get("deviceId"))).findFirst().get();
    }

    @Test
    public void residentBindsADeviceAndSeesItListed() throws Exception {
        ResidentSession.signIn(mServer, PHONE);
        ActivityController<ShebeiListActivity> controller = listController();
        ShebeiListActivity list = controller.get();
        // The seeded resident has four rows before binding.
        waitFor(() -> rows(list).getAdapter().getItemCount() == 4);

        list.findViewById(R.id.name_right).performClick();
        // Pausing while the bind screen is in front and resuming after the result imitates
        // returning to the list.
        controller.pause();
        ShadowActivity.IntentForResult bindIntent = shadowOf(list).getNextStartedActivityForResult();
        // The list starts binding for a result with request code 100.
        assertEquals(100, bindIntent.requestCode);
        BinddeviceActivity bind = Robolectric.buildActivity(BinddeviceActivity.class, bindIntent.intent).setup().get();
        ((EditText) bind.findViewById(R.id.ed_code)).setText(NEW_DEVICE);
        bind.findViewById(R.id.tv_submit).performClick();
        waitFor(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals(PHONE, device(NEW_DEVICE).get("phoneNumber"));

        // The bind result is handed back by hand, and after the resume the list reloads to five
        // rows.
        shadowOf(list).receiveResult(bindIntent.intent, Activity.RESULT_OK, null);
        controller.resume();
        waitFor(() -> rows(list).getAdapter().getItemCount() == 5);
        // Layout is needed so the RecyclerView creates the row views whose texts are read.
        layOut(rows(list));
        assertTrue(texts(rows(list)).contains("设备编号：" + NEW_DEVICE));

        // 点开这一行看详情
        rows(list).getChildAt(2).performClick();
        Intent infoIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(NEW_DEVICE, infoIntent.getStringExtra("deviceId"));
        SelectDevicesInfoActivity info = Robolectric.buildActivity(SelectDevicesInfoActivity.class, infoIntent).setup().get();
        TextView number = info.findViewById(R.id.tv_number);
        waitFor(() -> number.getText().toString().contains(NEW_DEVICE));
        assertEquals("在线", ((TextView) info.findViewById(R.id.tv_type)).getText().toString());

        // 还没有员工安装过它：安装信息页只提示
        info.findViewById(R.id.tv_anzhuang).performClick();
        // For a device no staff member has installed, the installation screen only shows a toast.
        Robolectric.buildActivity(ShebeiAnzhuangActivity.class, shadowOf(info).getNextStartedActivity()).setup();
        waitFor(() -> "该设备尚未安装".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void residentSendsTheValveCommandAndOpensTheDevicesRecordsAndInstallation() throws Exception {
        ResidentSession.signIn(mServer, PHONE);
        // Giving the device a ctwingDeviceId lets the test check that the valve command goes to
        // that id and not to the IMEI.
        device("860000000000001").put("ctwingDeviceId", "CT0001");
        SelectDevicesInfoActivity info = startInfo("860000000000001");

        // 在线未报警：报警复位不下发，燃气阀门下发到设备平台的编号
        info.findViewById(R.id.baojing_open).performClick();
        info.findViewById(R.id.ranqi_open).performClick();
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, mServer.rows("commands").size());
        assertEquals("CT0001", mServer.rows("commands").get(0).get("deviceId"));
        assertEquals("06", mServer.rows("commands").get(0).get("typeOfCommandIssued"));

        // 变更记录里有这条指令
        info.findViewById(R.id.tv_rizhi).performClick();
        QueryLogActivity log = Robolectric.buildActivity(QueryLogActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        // The change log may arrive after the screen is built, so the list is laid out and read
        // again on each poll.
        waitFor(() -> {
            layOut(rows(log));
            return texts(rows(log)).contains("下发指令 06");
        });

        // 绑定记录
        info.findViewById(R.id.tv_binding_records).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("2024-01-05\n2024-01-05 09:00:00  居民一 13800000001",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // 安装信息：签字、评价后确认
        info.findViewById(R.id.tv_anzhuang).performClick();
        Intent anzhuangIntent = shadowOf(info).getNextStartedActivity();
        assertEquals(ShebeiAnzhuangActivity.class.getName(), anzhuangIntent.getComponent().getClassName());
        confirm(Robolectric.buildActivity(ShebeiAnzhuangActivity.class, anzhuangIntent).setup().get());
        // Confirming marks the device installed with bindingStatus "1" and stores the rating of 5
        // as "5".
        assertEquals("1", device("860000000000001").get("bindingStatus"));
        assertEquals("5", device("860000000000001").get("serviceStarRating"));
    }

    /** Signs, rates 5 and confirms the installation screen once its record is shown. */
    private static void confirm(Activity anzhuang) throws InterruptedException {
        waitFor(() -> "居民一".equals(((TextView) anzhuang.findViewById(R.id.tv_name)).getText().toString()));
        anzhuang.findViewById(R.id.tv_qianzi).performClick();
        shadowOf(anzhuang).receiveResult(shadowOf(anzhuang).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("url", "http://127.0.0.1/files/sign.png"));
        ((RatingBar) anzhuang.findViewById(R.id.ratingBar)).setRating(5);
        anzhuang.findViewById(R.id.tv_con_qianzi).performClick();
        waitFor(anzhuang::isFinishing);
    }

    /**
     * Rows 2 and 3 hold the two devices whose installation types open different screens; each is
     * confirmed, and one field that only that screen shows is checked.
     */
    @Test
    public void residentConfirmsTheLpgAndCountyTownInstallationsFromTheList() throws Exception {
        ResidentSession.signIn(mServer, PHONE);
        ShebeiListActivity list = startList();
        waitFor(() -> rows(list).getAdapter().getItemCount() == 4);
        layOut(rows(list));
        // 安装信息按设备记录的安装方式打开：液化气（换波纹管）、城区（小区）
        String[] devices = {"860000000000004", "860000000000005"};
        Class<?>[] screens = {YehuaqiAnzhuangActivity.class, ChengquShebeiAnzhuangActivity.class};
        int[] shown = {R.id.tv_isreplacecorrugatedpipe, R.id.xiaoqu_tv};
        String[] texts = {"是", "幸福小区"};
        for (int i = 0; i < devices.length; i++) {
            rows(list).getChildAt(2 + i).performClick();
            SelectDevicesInfoActivity info = Robolectric.buildActivity(SelectDevicesInfoActivity.class,
                    shadowOf(list).getNextStartedActivity()).setup().get();
            String deviceId = devices[i];
            waitFor(() -> ((TextView) info.findViewById(R.id.tv_number)).getText().toString().contains(deviceId));
            info.findViewById(R.id.tv_anzhuang).performClick();
            Intent open = shadowOf(info).getNextStartedActivity();
            assertEquals(screens[i].getName(), open.getComponent().getClassName());
            // asSubclass narrows the class so buildActivity accepts it.
            Activity anzhuang = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), open).setup().get();
            confirm(anzhuang);
            assertEquals(texts[i], ((TextView) anzhuang.findViewById(shown[i])).getText().toString());
            assertEquals("1", device(deviceId).get("bindingStatus"));
        }
    }

    /**
     * A deviceStatus of "2" counts as alarming, so the reset button sends command "01". The server
     * record is then set back to "1" to show that the detail is queried again.
     */
    @Test
    public void alarmResetReloadsTheDeviceAndARemovedDeviceIsRefused() throws Exception {
        ResidentSession.signIn(mServer, PHONE);
        Map<String, Object> record = device("860000000000002");
        record.put("deviceStatus", "2");
        SelectDevicesInfoActivity info = startInfo("860000000000002");
        // 报警时可复位
        info.findViewById(R.id.baojing_open).performClick();
        waitFor(() -> mServer.rows("commands").size() == 1);
        assertEquals("01", mServer.rows("commands").get(0).get("typeOfCommandIssued"));
        // 复位成功后重新查询，显示平台上复位后的状态
        record.put("deviceStatus", "1");
        TextView status = info.findViewById(R.id.tv_type);
        waitFor(() -> "在线".equals(status.getText().toString()));

        // 设备已不在平台上：指令被拒
        mServer.rows("devices").remove(record);
        info.findViewById(R.id.ranqi_open).performClick();
        waitFor(() -> "设备不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, mServer.rows("commands").size());
    }

    /** Fifteen more devices of the resident, so that the list has a second page. */
    private void addSecondPageOfDevices() {
        // Ids are "8600000000000" plus 10 to 24, giving 15-digit numbers. Each is a copy of device
        // 2, so it has the same owner.
        for (int i = 10; i < 25; i++) {
            Map<String, Object> copy = new HashMap<>(device("860000000000002"));
            copy.put("deviceId", "8600000000000" + i);
            mServer.rows("devices").add(copy);
        }
    }

    @Test
    public void aBindAfterAFullLoadReloadsTheFirstPageThenLoadsTheRest() throws Exception {
        ResidentSession.signIn(mServer, PHONE);
        addSecondPageOfDevices();
        ActivityController<ShebeiListActivity> controller = listController();
        ShebeiListActivity list = controller.get();
        SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        // With 19 devices the first page shows 15 and loading more adds the remaining 4.
        waitFor(() -> rows(list).getAdapter().getItemCount() == 15);
        refresh.autoLoadMore();
        waitFor(() -> rows(list).getAdapter().getItemCount() == 19);
        // The 2-second idle lets the footer finish its no-more-data state before the bind.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));  // 没有更多了

        // 绑定返回后只重新加载第一页，顺序不乱；之后仍能加载其余的
        list.findViewById(R.id.name_right).performClick();
        controller.pause();
        // Assigns the new device to the resident on the server, in place of going through the bind
        // screen.
        device(NEW_DEVICE).put("phoneNumber", PHONE);  // 绑定的设备
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        controller.resume();
        // After the bind result only the first page of 15 is reloaded, and it starts again with
        // the first seeded device.
        waitFor(() -> rows(list).getAdapter().getItemCount() == 15);
        layOut(rows(list));
        assertTrue(texts(rows(list).getChildAt(0)).contains("设备编号：860000000000001"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        refresh.autoLoadMore();
        // Loading more then gives all 20 devices (19 plus the one just bound).
        waitFor(() -> rows(list).getAdapter().getItemCount() == 20);
    }

    @Test
    public void anEmptyAnswerOrAPageThatIsNoListStopsTheRefresh() throws Exception {
        ResidentSession.signIn(mServer, PHONE);
        // An empty body and an HTML error page are each served for every request, and both must
        // lead to the "数据异常" toast.
        for (String body : new String[]{"", "<html><body><h1>502 Bad Gateway</h1></body></html>"}) {
            HttpServer answer = ResidentSession.answerAllWith(body);
            // The API origin is switched to a throwaway server that returns this body.
            AsyncHttpUtils.sApiOrigin = "http://127.0.0.1:" + answer.getAddress().getPort();
            try {
                ShadowToast.reset();
                ShebeiListActivity list = startList();
                waitFor(() -> "数据异常".equals(ShadowToast.getTextOfLatestToast()));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                // Once the toast has shown and the clock has moved on, the refresh header must be
                // back in its idle state.
                assertEquals(RefreshState.None, ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).getState());
            } finally {
                // Settles pending work before the throwaway server stops, so that no request is
                // still using it.
                ResidentSession.settle();
                answer.stop(0);
            }
        }
    }

    @Test
    public void aLoginThatExpiresBeforeLoadMoreStopsTheFooter() throws Exception {
        ResidentSession.signIn(mServer, PHONE);
        addSecondPageOfDevices();
        ShebeiListActivity list = startList();
        SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        waitFor(() -> rows(list).getAdapter().getItemCount() == 15);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The token is replaced after the first page loads, so only the load-more request meets
        // the expired login.
        BusinessHttpReqUtils.getInstance().saveToken("expired");
        refresh.autoLoadMore();
        waitFor(() -> !BaseApplication.isValidLogin());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(RefreshState.None, refresh.getState());
        // The footer must stop and the list must keep its 15 rows when the login runs out during a
        // load-more.
        assertEquals(15, rows(list).getAdapter().getItemCount());
    }

    @Test
    public void residentWithoutDevicesIsOfferedBindingAndHelp() throws Exception {
        // This phone has no devices, so the list shows its empty page.
        ResidentSession.signIn(mServer, "13900000009");
        ShebeiListActivity list = startList();

        // 底部“如何绑定设备”打开绑定帮助文章 106
        ViewGroup page = (ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        page.getChildAt(page.getChildCount() - 1).performClick();
        Intent helpIntent = shadowOf(list).getNextStartedActivity();
        assertEquals("106", helpIntent.getStringExtra("url"));
        X5HelpBingdingWebActivity help = Robolectric.buildActivity(X5HelpBingdingWebActivity.class, helpIntent).setup().get();
        TextView title = help.findViewById(R.id.page_title_tv);
        waitFor(() -> "设备绑定帮助".equals(title.getText().toString()));

        // 没有设备时列表换成空页，空页的按钮去绑定
        waitFor(() -> {
            layOut(rows(list));
            return rows(list).findViewById(R.id.tv_submit) != null;
        });
        rows(list).findViewById(R.id.tv_submit).performClick();
        ShadowActivity.IntentForResult bindIntent = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(BinddeviceActivity.class.getName(), bindIntent.intent.getComponent().getClassName());
        assertEquals(100, bindIntent.requestCode);
    }

    @Test
    public void bindingNeedsAKnownNumber() throws Exception {
        ResidentSession.signIn(mServer, PHONE);
        BinddeviceActivity bind = Robolectric.buildActivity(BinddeviceActivity.class).setup().get();
        bind.findViewById(R.id.tv_submit).performClick();
        // An empty number is refused with a toast before any request.
        assertEquals("请输入设备编号", ShadowToast.getTextOfLatestToast());

        ((EditText) bind.findViewById(R.id.ed_code)).setText("860000000000999");
        bind.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "设备不存在".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown number keeps the bind screen open and leaves NEW_DEVICE unbound.
        assertFalse(bind.isFinishing());
        assertNull(device(NEW_DEVICE).get("phoneNumber"));
    }

    @Test
    public void scannedLabelGivesTheDeviceNumber() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BinddeviceActivity bind = Robolectric.buildActivity(BinddeviceActivity.class).setup().get();
        EditText code = bind.findViewById(R.id.ed_code);
        // A JSON label gives its IMEI as the number, and a plain scanned string is used as it is.
        String[] scans = {"{\"IMEI\":\"" + NEW_DEVICE + "\",\"PN\":\"P1\",\"SN\":\"S1\",\"DT\":\"D1\",\"TP\":1}", "860000000000004"};
        String[] numbers = {NEW_DEVICE, "860000000000004"};
        for (int i = 0; i < scans.length; i++) {
            bind.findViewById(R.id.img_zixing).performClick();
            ShadowActivity.IntentForResult scan = shadowOf(bind).getNextStartedActivityForResult();
            assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
            // The result carries result_type 1 and the scanned text in result_string, the extras
            // the bind screen reads here.
            Intent result = new Intent().putExtra("result_type", 1).putExtra("result_string", scans[i]);
            shadowOf(bind).receiveResult(scan.intent, Activity.RESULT_OK, result);
            assertEquals(numbers[i], code.getText().toString());
        }
    }

    @Test
    public void expiredLoginSignsTheResidentOut() throws Exception {
        // No sign-in happens here; an expired token and a logged-in user object are enough to make
        // the list's first request sign the resident out.
        BusinessHttpReqUtils.getInstance().saveToken("expired");
        BaseApplication.updateLoginUserInfo(new LoginUserInfo(true));
        startList();
        waitFor(() -> !BaseApplication.isValidLogin());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
