/*
 * Robolectric tests drive the device installation check screens (scan, verify, photograph, submit,
 * then list and detail) against a local StubServer. setUp points the HTTP helpers at the stub's
 * API and upload ports, clears the stored login user, grants camera and image permissions, then
 * logs in as a staff user and saves the returned token, so each test starts authenticated. Tests
 * build activities, simulate clicks and activity results, and use waitFor to pump the main looper
 * until asynchronous responses arrive. Server state is read and seeded through the maps returned
 * by rows("devices"), and tearDown passes the server to ResidentSession.stop.
 */
package com.ky.changli.activity.equipmentInstallation.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.ResidentSession;
import com.ky.changli.activity.zoom.ImageZoomActivity;
import com.ky.changli.model.response.LoginResp;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cz.msebera.android.httpclient.Header;
import stubserver.StubServer;

/** 设备安装核查（首页菜单 79）：扫码、核对、拍照提交；核查记录列表与详情 */
@RunWith(RobolectricTestRunner.class)
public class CheckShebeiTest {
    /**
     * Started anew for every test; its device rows are where submissions land and where tests seed
     * data.
     */
    private StubServer mServer;
    /**
     * Null means the login call is still pending; the failure callback stores an empty string so
     * waitFor sees an answer instead of running out its loop.
     */
    private String mAnswer;

    @Before
    public void setUp() throws Exception {
        // The actual ports are read back through apiPort and uploadPort and written into the
        // static origins used by AsyncHttpUtils.
        mServer = StubServer.start(0, 0);
        AsyncHttpUtils.sApiOrigin = "http://127.0.0.1:" + mServer.apiPort();
        AsyncHttpUtils.sUploadOrigin = "http://127.0.0.1:" + mServer.uploadPort();
        // Clears any login user info before logging in again, since BaseApplication holds it
        // statically.
        BaseApplication.updateLoginUserInfo(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
        // 员工登录
        BusinessHttpReqUtils http = BusinessHttpReqUtils.getInstance();
        // Reset before the request so the wait below only succeeds on this login's callback.
        mAnswer = null;
        http.requestLogin(RuntimeEnvironment.getApplication(), "staff01", "123456", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                mAnswer = responseString;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                mAnswer = "";
            }
        });
        waitFor(() -> mAnswer != null);
        // The token from the login JSON is saved so later requests made by the activities carry
        // it.
        http.saveToken(http.parseJsonObj(mAnswer, LoginResp.class).token);
    }

    @After
    public void tearDown() throws Exception {
        ResidentSession.stop(mServer);
    }

    /**
     * Polls up to 250 times, idling the main looper and sleeping 20 ms each round (about 5 seconds
     * in total), then asserts the condition. Idling is needed because response handlers posted to
     * the main looper only run when the shadow looper is drained.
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
     * setup() takes the activity through create, start and resume, so its views and first requests
     * exist on return.
     */
    private static CheckShebeisubmitActivity startSubmit() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckShebeisubmitActivity.class);
        return Robolectric.buildActivity(CheckShebeisubmitActivity.class, intent).setup().get();
    }

    /** 点扫码，扫码页返回 text */
    private static void scan(CheckShebeisubmitActivity activity, String text) {
        // Clicking the scan icon must start CaptureActivity; the test then feeds back a success
        // result carrying the raw text, the same path a real scan takes into onActivityResult.
        activity.findViewById(R.id.img_numberid).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        Intent data = new Intent().putExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS).putExtra(CodeUtils.RESULT_STRING, text);
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, data);
    }

    /**
     * Returns the server's row map itself, so tests can seed fields with put and later observe
     * values written by submissions; an unknown code fails the test.
     */
    private static Map<String, Object> device(StubServer server, String qrCodeId) {
        for (Map<String, Object> row : server.rows("devices")) {
            if (qrCodeId.equals(row.get("qrCodeId"))) return row;
        }
        throw new AssertionError(qrCodeId);
    }

    @Test
    public void staffChecksAnInstallation() throws Exception {
        CheckShebeisubmitActivity activity = startSubmit();
        // A JSON code whose type is "1" is accepted as a household code and triggers the lookup
        // that fills name, code and phone.
        scan(activity, "{\"id\":\"Q0001\",\"type\":\"1\"}");
        waitFor(() -> text(activity, R.id.tv_name).equals("居民一"));
        assertEquals("Q0001", text(activity, R.id.tv_ranqi_code));
        assertEquals("13800000001", text(activity, R.id.tv_phone));

        // Toggling two of the three switches yields "1", "0", "1" for checkButton1 to checkButton3
        // in the submitted row.
        activity.findViewById(R.id.sw_user_info).performClick();
        activity.findViewById(R.id.sw_all_anzhuang).performClick();
        ((EditText) activity.findViewById(R.id.ed_wenti)).setText("表箱未上锁");

        // 点“添加照片”格拍照，相机返回一张压缩后的照片
        RecyclerView photos = activity.findViewById(R.id.recyclerView);
        // Child 0 is the add-photo cell; answerCamera completes the camera intent and returns the
        // file the activity stored.
        photos.getChildAt(0).performClick();
        File file = ResidentSession.answerCamera(activity, shadowOf(activity).getNextStartedActivity());
        assertEquals(2, photos.getAdapter().getItemCount());  // 添加格 + 照片

        activity.findViewById(R.id.tv_submit).performClick();
        Map<String, Object> row = device(mServer, "Q0001");
        // Upload and submit are asynchronous, so the test waits until the server row gets its
        // first check field.
        waitFor(() -> row.get("checkButton1") != null);
        assertEquals("1", row.get("checkButton1"));
        assertEquals("0", row.get("checkButton2"));
        assertEquals("1", row.get("checkButton3"));
        assertEquals("表箱未上锁", row.get("checkProblemdescription"));
        assertEquals(1, ((List<?>) row.get("checkSitephotoss")).size());
        // 提交成功后表单回到初始状态，上传过的本地照片已删除
        waitFor(() -> text(activity, R.id.tv_name).isEmpty());
        assertEquals("", text(activity, R.id.tv_ranqi_code));
        assertEquals(false, ((SwitchButton) activity.findViewById(R.id.sw_user_info)).isChecked());
        assertEquals(1, photos.getAdapter().getItemCount());
        assertTrue(!file.exists());
    }

    @Test
    public void staffListsChecksAndOpensOne() throws Exception {
        // Seeds Q0002 as already checked, with a problem description and one photo entry; photos
        // sit in a mutable list of maps holding docUrl.
        Map<String, Object> checked = device(mServer, "Q0002");
        checked.put("checkButton2", "0");
        checked.put("checkProblemdescription", "燃气管道老化");
        checked.put("checkSitephotoss", new ArrayList<>(Collections.singletonList(
                Collections.singletonMap("docUrl", "http://127.0.0.1/files/1.jpg"))));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckShebeiListActivity.class);
        CheckShebeiListActivity list = Robolectric.buildActivity(CheckShebeiListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() == 1);  // 只列出核查过的设备
        assertEquals("Q0002", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_ranqi_code)).getText().toString());

        rows.getChildAt(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        // The detail screen is built from the exact intent the row click started, so it gets
        // whatever extras the list put there.
        CheckShebeiInfoActivity info = Robolectric.buildActivity(CheckShebeiInfoActivity.class, open).setup().get();
        waitFor(() -> text(info, R.id.tv_name).equals("居民一"));
        assertEquals("M0001", text(info, R.id.tv_gas_meter_namber));
        assertEquals("燃气管道老化", text(info, R.id.ed_wenti));
        SwitchButton userInfo = info.findViewById(R.id.sw_user_info);
        // Detail switches reflect the stored check but are disabled, so the record is read-only.
        assertTrue(userInfo.isChecked() && !userInfo.isEnabled());
        assertEquals(false, ((SwitchButton) info.findViewById(R.id.sw_ranqi_xianlu)).isChecked());

        RecyclerView photos = info.findViewById(R.id.recyclerView);
        waitFor(() -> photos.getChildCount() == 1);
        photos.getChildAt(0).performClick();
        Intent zoom = shadowOf(info).getNextStartedActivity();
        assertEquals(ImageZoomActivity.class.getName(), zoom.getComponent().getClassName());
        ImageZoomActivity zoomed = Robolectric.buildActivity(ImageZoomActivity.class, zoom).setup().get();
        assertEquals("1/1", text(zoomed, R.id.index_tv));
    }

    @Test
    public void anExpiredLoginStopsTheRecordsSpinner() throws Exception {
        // The stub rejects this token, so the list request fails.
        BusinessHttpReqUtils.getInstance().saveToken("expired");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckShebeiListActivity.class);
        CheckShebeiListActivity list = Robolectric.buildActivity(CheckShebeiListActivity.class, intent).setup().get();
        SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        for (int i = 0; i < 2; i++) {  // 打开时的请求，和下拉动画到位后的那次
            ResidentSession.settle();
            // Idling two seconds of looper time lets refresh animation timers fire before checking
            // the state.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        // Fails if the refresh layout is left spinning after the failed request.
        assertEquals(RefreshState.None, refresh.getState());
    }

    @Test
    public void submitNeedsALookedUpHouseholdCodeAndAPhoto() throws Exception {
        CheckShebeisubmitActivity activity = startSubmit();
        // With nothing scanned, submit stops at the scan prompt.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请扫描燃气表号二维码", ShadowToast.getTextOfLatestToast());

        // Type "2" marks an outdoor code, which the household check rejects.
        scan(activity, "{\"id\":\"L0001\",\"type\":\"2\"}");  // 户外的码
        assertEquals("扫描的不是户内的二维码，请确认后扫描", ShadowToast.getTextOfLatestToast());
        scan(activity, "http://qr.example/?Q0001");  // 网址里缺 type
        assertEquals("二维码错误", ShadowToast.getTextOfLatestToast());

        // 网址形式的码按位置取 id、type
        scan(activity, "http://qr.example/?id=Q0001&type=1");
        waitFor(() -> text(activity, R.id.tv_name).equals("居民一"));
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请拍照", ShadowToast.getTextOfLatestToast());
        // Without a photo, submit is refused and the server row stays unchanged.
        assertEquals(null, device(mServer, "Q0001").get("checkButton1"));

        // A JSON code lacking type is rejected like a wrong-type code.
        scan(activity, "{\"id\":\"Q0001\"}");  // JSON 里缺 type
        assertEquals("扫描的不是户内的二维码，请确认后扫描", ShadowToast.getTextOfLatestToast());
        // 换扫一个查不到的码：前一户不再留着，提交不会算到它头上
        scan(activity, "{\"id\":\"Q9999\",\"type\":\"1\"}");
        // The lookup is asynchronous, so the test waits for the not-found toast.
        waitFor(() -> "未找到记录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(activity, R.id.tv_name));
        // Submitting now prompts for a scan again, showing that no household remains selected.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请扫描燃气表号二维码", ShadowToast.getTextOfLatestToast());
    }
}
