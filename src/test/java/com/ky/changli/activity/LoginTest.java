/*
 * Exercises the login screens end to end against a StubServer: SMS code login, the QR card reached
 * after it, rejected codes and passwords, staff password login, and gesture login with its failed
 * and refused replies. setUp points the api and upload origins of AsyncHttpUtils at the server's
 * ports and clears the stored login, so each test starts signed out. The tests assert on
 * BaseApplication's login state, the token BusinessHttpReqUtils holds, toasts, and whether the
 * activity finishes. drawStoredGesture seeds what a gesture login reads, draws the pattern on
 * GestureLockActivity, and passes its result back to the login screen.
 */
package com.ky.changli.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.ResidentSession;
import com.ky.changli.activity.home.gesturelock.GestureLockActivity;
import com.ky.changli.activity.loginnew.LoginNewActivity;
import com.ky.changli.utils.MMKVUtil;
import com.ky.changli.utils.SharedPreferencesUtil;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.x5Webview.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** 居民短信验证码登录、手势登录，员工密码登录 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PHONE = "13800000001";
    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = StubServer.start(0, 0);
        // Builds both origins from the ports the server reports, so every request the screens make
        // reaches this server.
        AsyncHttpUtils.sApiOrigin = "http://127.0.0.1:" + mServer.apiPort();
        AsyncHttpUtils.sUploadOrigin = "http://127.0.0.1:" + mServer.uploadPort();
        // Clearing the login makes every test start signed out, whatever the previous test left
        // behind.
        BaseApplication.updateLoginUserInfo(null);
    }

    @After
    public void tearDown() throws Exception {
        ResidentSession.stop(mServer);
    }

    /**
     * Polls up to 250 times, idling the main looper and sleeping 20 ms after each check, which
     * gives the condition about 5 seconds. The final assert fails the test if the condition still
     * does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static LoginNewActivity startLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginNewActivity.class);
        // Each call builds a fresh login screen from an explicit intent with no extras.
        return Robolectric.buildActivity(LoginNewActivity.class, intent).setup().get();
    }

    /** 获取验证码并填好，返回验证码 */
    private String requestCode(LoginNewActivity activity) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.phone_et)).setText(PHONE);
        // Sends the code request; mServer.smsCode returns the code the server issued for the
        // phone, so the wait ends once that code exists.
        activity.findViewById(R.id.tv_yanzhengma).performClick();
        waitFor(() -> mServer.smsCode(PHONE) != null);
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        // The agreement box is ticked before the issued code is returned for a submit.
        return mServer.smsCode(PHONE);
    }

    @Test
    public void residentSignsInWithSmsCode() throws Exception {
        LoginNewActivity activity = startLogin();
        ((EditText) activity.findViewById(R.id.code_et)).setText(requestCode(activity));
        activity.findViewById(R.id.get_submit_tv).performClick();

        // On success the screen finishes itself, so waiting on isFinishing covers the whole round
        // trip.
        waitFor(activity::isFinishing);
        assertTrue(BaseApplication.isValidLogin());
        assertEquals(PHONE, BaseApplication.getLoginUserInfo().phone);
        assertFalse(BusinessHttpReqUtils.getInstance().getToken().isEmpty());
        // 指纹、手势按这个手机号保存
        assertEquals(PHONE, MMKVUtil.getInstance().readStringFromMMKV("phoneCode", ""));
    }

    @Test
    public void theProfileOfASignedInResidentOpensTheirQrCard() throws Exception {
        LoginNewActivity login = startLogin();
        ((EditText) login.findViewById(R.id.code_et)).setText(requestCode(login));
        login.findViewById(R.id.get_submit_tv).performClick();
        waitFor(login::isFinishing);

        // The profile is built only after the real login has finished, so it reads the signed-in
        // user.
        PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        profile.findViewById(R.id.ew_code_rl).performClick();
        // The intent the profile started is fed straight into the QR card screen.
        EwCodeActivity card = Robolectric.buildActivity(EwCodeActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        TextView code = card.findViewById(R.id.ew_code_tv);
        // The card's text comes from a server request for this user, which the wait covers.
        waitFor(() -> "M0001".equals(code.getText().toString()));
    }

    @Test
    public void emptyPhoneOrWrongCodeSignsNobodyIn() throws Exception {
        LoginNewActivity activity = startLogin();
        // With the phone field still empty, the code button only shows a toast.
        activity.findViewById(R.id.tv_yanzhengma).performClick();
        assertEquals("请输入有效手机号", ShadowToast.getTextOfLatestToast());

        // Picks a code that differs from the issued one: "111111" when the server issued "000000",
        // otherwise "000000".
        String wrong = requestCode(activity).equals("000000") ? "111111" : "000000";
        ((EditText) activity.findViewById(R.id.code_et)).setText(wrong);
        activity.findViewById(R.id.get_submit_tv).performClick();

        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(BaseApplication.isValidLogin());
        assertFalse(activity.isFinishing());
        // A rejected code leaves no token saved.
        assertTrue(BusinessHttpReqUtils.getInstance().getToken().isEmpty());
    }

    @Test
    public void staffSignsInWithPassword() throws Exception {
        LoginNewActivity login = startLogin();
        login.findViewById(R.id.tv_xieyi).performClick();  // 协议链接打开网页
        // Starts the intent that the agreement link produced as a WebActivity, so its title can be
        // checked.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.page_title_tv)).getText().toString());

        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        // The staff entry is clicked with the agreement box already ticked.
        login.findViewById(R.id.tv_yuangong).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(PwdLoginActivity.class.getName(), intent.getComponent().getClassName());

        PwdLoginActivity activity = Robolectric.buildActivity(PwdLoginActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.phone_et)).setText("13800000002");
        ((EditText) ((ViewGroup) activity.findViewById(R.id.pwd_et)).getChildAt(0)).setText("123456");
        activity.findViewById(R.id.get_submit_tv).performClick();

        waitFor(activity::isFinishing);
        assertTrue(BaseApplication.isValidLogin());
        assertEquals("staff01", BaseApplication.getLoginUserInfo().userName);
        assertFalse(BusinessHttpReqUtils.getInstance().getToken().isEmpty());
        // the login kept for re-login holds the password; no log line does
        assertEquals("123456", BaseApplication.getLoginUserInfo().pwd);
        // ShadowLog holds the log calls made during the test, so a logged request or reply that
        // contains the password fails here.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("123456")));
    }

    @Test
    public void aTokenLeftFromAnotherLoginDoesNotPassAWrongPassword() throws Exception {
        ResidentSession.signIn(mServer, PHONE);  // a resident's token, whose user info never came
        String token = BusinessHttpReqUtils.getInstance().getToken();
        // Clears the user but saves the old token again, so the password login starts with a stale
        // token still in place.
        BaseApplication.updateLoginUserInfo(null);
        BusinessHttpReqUtils.getInstance().saveToken(token);

        PwdLoginActivity activity = Robolectric.buildActivity(PwdLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone_et)).setText("13800000002");
        ((EditText) ((ViewGroup) activity.findViewById(R.id.pwd_et)).getChildAt(0)).setText("000000");
        activity.findViewById(R.id.get_submit_tv).performClick();

        // Waits for the server's refusal toast; despite the stale token, the wrong password must
        // end with no valid login.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(BaseApplication.isValidLogin());
        assertFalse(activity.isFinishing());
    }

    /** Draws on the login page the gesture that the settings stored for this phone, and hands its result back. */
    private LoginNewActivity drawStoredGesture() {
        // 设置页开通手势后留下的状态
        MMKVUtil.getInstance().saveStringToMMKV("phoneCode", PHONE);
        MMKVUtil.getInstance().saveBooleanToMMKV("Androidid", true);
        // The pattern is stored under a key per phone; drawing dots 0, 1 and 2 below traces the
        // same order.
        MMKVUtil.getInstance().saveStringToMMKV("gesturelock_pattern" + PHONE, "012");
        SharedPreferencesUtil.saveBooleanData("isgesturelock_key" + PHONE, true);
        // Sets ANDROID_ID so the login has a device id to send; residentSignsInWithGesture gives
        // the server's user the same value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");

        LoginNewActivity login = startLogin();
        // The gesture button starts GestureLockActivity, whose intent is replayed below.
        login.findViewById(R.id.tv_shoushi).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        GestureLockActivity gesture = Robolectric.buildActivity(GestureLockActivity.class, intent).setup().get();
        // Lets posted work run so the grid's dots have their positions before touch events arrive.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup grid = gesture.findViewById(R.id.gesture_grid);
        // Sends one event per dot: down on the first, move over the second and up on the third,
        // each 5 px inside the dot's top-left corner in grid coordinates.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {  // 横划第一行三个点
            View dot = grid.getChildAt(i);
            grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], dot.getLeft() + 5, dot.getTop() + 5, 0));
        }
        // A matching pattern makes the gesture screen finish.
        assertTrue(gesture.isFinishing());

        // Hands the gesture screen's result code, with no data, to the login screen as if it had
        // returned; the login request starts from there.
        shadowOf(login).receiveResult(intent, shadowOf(gesture).getResultCode(), null);
        return login;
    }

    @Test
    public void residentSignsInWithGesture() throws Exception {
        // Gives the first user the device id that was set as ANDROID_ID, so the server accepts the
        // gesture login.
        mServer.rows("users").get(0).put("deviceId", "dev-1");
        LoginNewActivity login = drawStoredGesture();
        waitFor(login::isFinishing);
        assertTrue(BaseApplication.isValidLogin());
        assertEquals(PHONE, BaseApplication.getLoginUserInfo().phone);
    }

    @Test
    public void aFailedGestureLoginRequestTellsAndLeavesNoDialog() throws Exception {
        AsyncHttpUtils.sApiOrigin = "http://127.0.0.1:" + mServer.webPort();  // answers 404
        LoginNewActivity login = drawStoredGesture();
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog, opened around the request, must be closed again after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());

        // Clears earlier toasts so the second wait sees a new failure toast rather than the first
        // one.
        ShadowToast.reset();
        AsyncHttpUtils.sApiOrigin = "http://127.0.0.1:" + mServer.webPort() + "/Tax?";  // answers a page, not JSON
        login = drawStoredGesture();
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        // The reply that is a page rather than JSON must also close the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRefusedGestureLoginLeavesNoDialog() throws Exception {
        LoginNewActivity login = drawStoredGesture();  // the server knows no device of this user
        waitFor(() -> "该设备未开通指纹登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        // The refusal must leave the user signed out.
        assertFalse(BaseApplication.isValidLogin());
    }
}
