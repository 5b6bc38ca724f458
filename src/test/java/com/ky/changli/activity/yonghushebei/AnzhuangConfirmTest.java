/*
 * Checks the three installation screens a resident uses to view, sign, rate and confirm an
 * installed device, against a server whose ports are read back after it starts. Unlike the other
 * tests it signs in by hand in setUp: it requests an SMS code, verifies it through call, and saves
 * the token from the login answer. call blocks until its handler has stored the answer in mAnswer.
 * Tests edit the server's live device rows before opening a screen, then read those rows again to
 * see what a confirmation wrote.
 */
package com.ky.changli.activity.yonghushebei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.ResidentSession;
import com.ky.changli.activity.equipmentInstallation.AnjianyanshouClientSignActivity;
import com.ky.changli.activity.zoom.ImageZoomActivity;
import com.ky.changli.model.response.LoginResp;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import cz.msebera.android.httpclient.Header;
import stubserver.StubServer;

/** 居民查看设备安装信息，签字、评价并确认（管道气、城区、液化气三种） */
@RunWith(RobolectricTestRunner.class)
public class AnzhuangConfirmTest {
    /**
     * The resident's phone, used both for the code request and for the login.
     */
    private static final String PHONE = "13800000001";
    /**
     * The signature URL the sign screen hands back; the confirmation has to store it unchanged.
     */
    private static final String SIGN_URL = "http://127.0.0.1/files/sign.png";
    private StubServer mServer;
    private Map<String, Object> mDevice;  // deviceId 860000000000001，待确认
    /**
     * Body of the last answer from call: null while waiting, empty text after a failure.
     */
    private String mAnswer;

    @Before
    public void setUp() throws Exception {
        mServer = StubServer.start(0, 0);
        // Points the app's API and upload hosts at the two ports the server reports.
        AsyncHttpUtils.sApiOrigin = "http://127.0.0.1:" + mServer.apiPort();
        AsyncHttpUtils.sUploadOrigin = "http://127.0.0.1:" + mServer.uploadPort();
        // Starts with no stored user info, so the login below is what signs the resident in.
        BaseApplication.updateLoginUserInfo(null);
        mDevice = mServer.rows("devices").get(0);
        // 居民短信验证码登录
        call(h -> AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.GETSMSCODE + PHONE, h));
        // The code is read back from the server for this phone, as issued by the previous request.
        RequestParams params = new RequestParams("phoneCode", PHONE, "code", mServer.smsCode(PHONE));
        call(h -> AsyncHttpUtils.getInstance().post(BusinessHttpReqUtils.VERIFYCODE, params, h));
        BusinessHttpReqUtils http = BusinessHttpReqUtils.getInstance();
        // Parses the verify answer as LoginResp and stores its token for the requests the screens
        // make.
        http.saveToken(http.parseJsonObj(mAnswer, LoginResp.class).token);
    }

    @After
    public void tearDown() throws Exception {
        ResidentSession.stop(mServer);
    }

    private void call(Consumer<TextHttpResponseHandler> request) throws InterruptedException {
        // Reset first, so the wait cannot pass on an earlier call's answer.
        mAnswer = null;
        request.accept(new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                mAnswer = responseString;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failure stores empty text instead of null, so the wait still ends.
                mAnswer = "";
            }
        });
        waitFor(() -> mAnswer != null);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 250 rounds of idling the main looper and sleeping 20 ms, about five
        // seconds, and stops as soon as the condition holds. The final assert turns a timeout into
        // a failure.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** 打开安装信息页（带 deviceId），等数据填好 */
    private static <T extends Activity> T open(Class<T> screen, String deviceId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("deviceId", deviceId);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The name shows only once the device answer is bound, so later reads see filled fields.
        waitFor(() -> text(activity, R.id.tv_name).equals("居民一"));
        return activity;
    }

    @Test
    public void residentSignsRatesAndConfirmsTheInstallation() throws Exception {
        ShebeiAnzhuangActivity activity = open(ShebeiAnzhuangActivity.class, "860000000000001");
        assertEquals("M0001", text(activity, R.id.tv_ranqi_code));
        assertEquals("正常", text(activity, R.id.tv_dianlu));
        // A pending device shows the submit area and the all-installed choice, and hides the
        // read-only summary.
        assertTrue(shown(activity, R.id.ll_sub) && shown(activity, R.id.rg_all) && !shown(activity, R.id.ll_all));

        // 先签字，再评价
        activity.findViewById(R.id.tv_con_qianzi).performClick();
        // Confirming before signing is refused with a toast.
        assertEquals("请签字后提交", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_qianzi).performClick();
        Intent sign = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnjianyanshouClientSignActivity.class.getName(), sign.getComponent().getClassName());
        // The sign screen itself is not run; its OK result carrying the URL is delivered directly.
        shadowOf(activity).receiveResult(sign, Activity.RESULT_OK, new Intent().putExtra("url", SIGN_URL));
        activity.findViewById(R.id.tv_con_qianzi).performClick();
        // With a signature but no rating, the next check asks for a rating.
        assertEquals("请评价等级", ShadowToast.getTextOfLatestToast());

        ((RatingBar) activity.findViewById(R.id.ratingBar)).setRating(4);
        // Picks the not-all-installed option, then names the device that was left out.
        activity.findViewById(R.id.all_no).performClick();
        ((EditText) activity.findViewById(R.id.ed_weianzhuangshebei)).setText("燃气报警器");
        activity.findViewById(R.id.tv_con_qianzi).performClick();

        // On success the screen finishes with RESULT_OK. The live device row then holds what was
        // sent: bound, a rating of 4, button5 as 1 for the not-all choice, the missing device and
        // the signature.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("1", mDevice.get("bindingStatus"));
        assertEquals("4", mDevice.get("serviceStarRating"));
        assertEquals("1", mDevice.get("button5"));
        assertEquals("燃气报警器", mDevice.get("deviceNotInstalled"));
        assertEquals(SIGN_URL, mDevice.get("customerSignature"));
    }

    @Test
    public void confirmedLpgRecordIsShownReadOnly() throws Exception {
        // A record already confirmed, rated 5, not all installed and using the extension line,
        // opened on the liquefied-gas screen.
        mDevice.put("bindingStatus", "1");
        mDevice.put("button5", "1");
        mDevice.put("serviceStarRating", "5");
        mDevice.put("isReplaceCorrugatedPipe", "1");
        mDevice.put("isCommunity", "0");
        mDevice.put("extensionLine", "1");
        YehuaqiAnzhuangActivity activity = open(YehuaqiAnzhuangActivity.class, "860000000000001");
        assertEquals("使用", text(activity, R.id.tv_yanchangxian));
        // A confirmed record swaps the submit area for the summary.
        assertTrue(!shown(activity, R.id.ll_sub) && !shown(activity, R.id.rg_all) && shown(activity, R.id.ll_all));
        assertEquals("未全部安装", text(activity, R.id.tv_all));
        assertEquals("是", text(activity, R.id.tv_isreplacecorrugatedpipe));
        RatingBar rating = activity.findViewById(R.id.ratingBar);
        // The rating is shown but cannot be changed, and the missing-device field is disabled.
        assertEquals(5f, rating.getRating(), 0);
        assertTrue(rating.isIndicator());
        assertTrue(!activity.findViewById(R.id.ed_weianzhuangshebei).isEnabled());
    }

    @Test
    public void countyTownRecordShowsCommunityFaultsAndRectificationPhotos() throws Exception {
        // A county-town record inside a community, with a circuit fault not yet rectified, a
        // normal gas side, and both installation and rectification photos.
        mDevice.put("isCommunity", "1");
        mDevice.put("communityName", "幸福小区");
        mDevice.put("button1", "1");
        mDevice.put("button2", "1");
        mDevice.put("circuitissues", "电线裸露");
        mDevice.put("button3", "0");
        mDevice.put("installationAndDebuggingPhotos", "http://127.0.0.1/a.jpg,http://127.0.0.1/b.jpg");
        mDevice.put("rectificationPhotos", "http://127.0.0.1/c.jpg");
        ChengquShebeiAnzhuangActivity activity = open(ChengquShebeiAnzhuangActivity.class, "860000000000001");
        assertTrue(shown(activity, R.id.xiaoqu_ll));
        assertEquals("幸福小区", text(activity, R.id.xiaoqu_tv));
        assertEquals("异常", text(activity, R.id.tv_dianlu));
        assertTrue(shown(activity, R.id.ll_dainlu_xianlu_zhenggai));
        assertEquals("未整改", text(activity, R.id.tv_dianlu_zhenggai));
        assertEquals("电线裸露", text(activity, R.id.ed_dianlu));
        assertEquals("正常", text(activity, R.id.tv_ranqi));
        assertTrue(!shown(activity, R.id.ll_ranqi_xianlu_zhenggai));
        assertEquals("未使用", text(activity, R.id.tv_yanchangxian));

        // 有整改照片时只列整改照片
        RecyclerView photos = activity.findViewById(R.id.pic_list_view);
        // Of the three photo URLs, only the single rectification photo is listed.
        waitFor(() -> photos.getChildCount() == 1);
        photos.getChildAt(0).performClick();
        Intent zoom = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageZoomActivity.class.getName(), zoom.getComponent().getClassName());
        // Tapping it opens the zoom screen with that one-item list at position 0.
        assertEquals(Arrays.asList("http://127.0.0.1/c.jpg"), zoom.getSerializableExtra("dataBean"));
        assertEquals(0, zoom.getIntExtra("currentPosition", -1));
    }

    /** Each installation screen with a device of its kind: pipeline gas, county town, liquefied gas. */
    private static final Class<?>[] SCREENS = {ShebeiAnzhuangActivity.class, ChengquShebeiAnzhuangActivity.class, YehuaqiAnzhuangActivity.class};
    /**
     * Matched to SCREENS by index: one device of each kind.
     */
    private static final String[] DEVICES = {"860000000000001", "860000000000005", "860000000000004"};

    private Map<String, Object> device(String deviceId) {
        // Finds the live row by deviceId; get throws if no row matches.
        return mServer.rows("devices").stream().filter(d -> deviceId.equals(d.get("deviceId"))).findFirst().get();
    }

    @Test
    public void aRecordWithoutBindingStatusIsShownReadOnly() throws Exception {
        for (int i = 0; i < SCREENS.length; i++) {
            // Even without bindingStatus, each screen shows the read-only layout rather than the
            // submit area.
            device(DEVICES[i]).remove("bindingStatus");
            Activity activity = open(SCREENS[i].asSubclass(Activity.class), DEVICES[i]);
            assertTrue(!shown(activity, R.id.ll_sub) && !shown(activity, R.id.rg_all) && shown(activity, R.id.ll_all));
        }
    }

    @Test
    public void aConfirmationAnsweredWithAPageThatIsNoRecordKeepsTheScreenOpen() throws Exception {
        // A second server that answers every request with this HTML error page, which holds no
        // record.
        HttpServer proxy = ResidentSession.answerAllWith("<html><body><h1>502 Bad Gateway</h1></body></html>");
        try {
            for (int i = 0; i < SCREENS.length; i++) {
                // Each screen loads from the real server, so the origin is set back here after the
                // previous round switched it.
                AsyncHttpUtils.sApiOrigin = "http://127.0.0.1:" + mServer.apiPort();
                Activity activity = open(SCREENS[i].asSubclass(Activity.class), DEVICES[i]);
                activity.findViewById(R.id.tv_qianzi).performClick();
                shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                        new Intent().putExtra("url", SIGN_URL));
                ((RatingBar) activity.findViewById(R.id.ratingBar)).setRating(4);
                // Cleared so the wait can match only the toast from this confirmation.
                ShadowToast.reset();
                // Only the confirmation request goes to the error page.
                AsyncHttpUtils.sApiOrigin = "http://127.0.0.1:" + proxy.getAddress().getPort();
                activity.findViewById(R.id.tv_con_qianzi).performClick();
                waitFor(() -> "数据异常".equals(ShadowToast.getTextOfLatestToast()));
                assertFalse(activity.isFinishing());
                // The screen stays open and the device stays unconfirmed at 0.
                assertEquals("0", device(DEVICES[i]).get("bindingStatus"));
            }
        } finally {
            // Stopped in finally, so a failed round does not leave the second server running.
            proxy.stop(0);
        }
    }
}
