/*
 * Drives the account screens under Robolectric against a StubServer that setUp starts and tearDown
 * stops for each test. Each test signs in as a resident or a staff member, clicks real views,
 * hands activity results back by hand and then checks the server's rows, toasts, views and locally
 * stored flags. Helpers start activities, type into fields, draw gesture patterns and read the
 * users table by index. In these tests the resident is row 0 and the staff member is row 1. Server
 * replies are asynchronous, so they are awaited with waitFor, and main-looper work is flushed with
 * idle before dialogs or toasts are read.
 */
package com.ky.changli.activity.my;

import static com.ky.changli.ResidentSession.PHONE;
import static com.ky.changli.ResidentSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.ResidentSession;
import com.ky.changli.activity.AboutUsActivity;
import com.ky.changli.activity.PersonalInfoActivity;
import com.ky.changli.activity.SettingActivity;
import com.ky.changli.activity.YinsizhongxinActivity;
import com.ky.changli.activity.ZhuxiaoActivity;
import com.ky.changli.activity.my.qiye.QiyeRenzhengActivity;
import com.ky.changli.activity.home.gesturelock.GestureLockActivity;
import com.ky.changli.activity.my.change.ChangePhoneActivity;
import com.ky.changli.activity.my.shiming.ShimingActivity;
import com.ky.changli.activity.udatepwd.UpdatePwdActivity;
import com.ky.changli.activity.yijianfankui.YijianfankuiActivity;
import com.ky.changli.fragment.MineNewFragment;
import com.ky.changli.utils.MMKVUtil;
import com.ky.changli.utils.SharedPreferencesUtil;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.x5Webview.WebActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import stubserver.StubServer;

/** 设置、密码、手势与指纹、手机号、个人信息、实名认证、退出登录 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Handle to the stub server for the current test; setUp assigns it and the sign-in helpers and
     * row lookups use it.
     */
    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = ResidentSession.start();
        // Fixes the secure ANDROID_ID so the fingerprint and gesture tests can expect the value
        // "dev-1" in the user row's deviceId.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
    }

    @After
    public void tearDown() throws Exception {
        // Paired with ResidentSession.start in setUp, so each test starts and stops its own
        // server.
        ResidentSession.stop(mServer);
    }

    /**
     * Signs the resident in over the stub server and also writes phoneCode and userType into MMKV.
     * The settings tests depend on those keys to tell a resident (ordinary_users) from staff.
     */
    private void signInResident() throws Exception {
        ResidentSession.signIn(mServer, PHONE);
        MMKVUtil.getInstance().saveStringToMMKV("phoneCode", PHONE);
        MMKVUtil.getInstance().saveStringToMMKV("userType", "ordinary_users");
    }

    /**
     * Staff sign-in sets userType to admin_user and writes no phoneCode; under it the phone-change
     * row and the fingerprint row are hidden.
     */
    private void signInStaff() throws Exception {
        ResidentSession.signInStaff();
        MMKVUtil.getInstance().saveStringToMMKV("userType", "admin_user");
    }

    /**
     * Gives the server's users row at the given index; the order follows the tests' sign-ins (0
     * resident, 1 staff).
     */
    private Map<String, Object> user(int index) {
        return mServer.rows("users").get(index);
    }

    /**
     * Builds the activity with an explicit intent and runs it through create, start and resume via
     * setup before returning it.
     */
    private static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** 依次划过手势格子里的几个点 */
    private static void draw(Activity activity, int... dots) {
        // Runs pending main-looper work first, so the grid's dot views exist and have positions to
        // aim at.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup grid = activity.findViewById(R.id.gesture_grid);
        for (int i = 0; i < dots.length; i++) {
            View dot = grid.getChildAt(dots[i]);
            // The first dot gets DOWN, the last gets UP and any dots between get MOVE; for 0, 4, 8
            // that is DOWN on 0, MOVE on 4 and UP on 8. With a single dot only DOWN is sent.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The touch lands 5 px inside each dot's top-left corner. getLeft and getTop are
            // relative to the grid, which is the view the event is sent to.
            grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, dot.getLeft() + 5, dot.getTop() + 5, 0));
        }
    }

    /**
     * Turns fingerprint login on and off again, then sets a gesture pattern, checking the server
     * row and the local flags each time.
     */
    @Test
    public void residentTurnsOnFingerprintAndGestureLogin() throws Exception {
        signInResident();
        // A sensor with one enrolled fingerprint and a secure keyguard is the setup under which
        // fingerprintCL is asserted visible; the next test shows it hidden without it.
        ShadowFingerprintManager fingerprints = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        SettingActivity setting = start(SettingActivity.class);
        assertEquals(View.VISIBLE, setting.findViewById(R.id.fingerprintCL).getVisibility());

        setting.findViewById(R.id.fingerprintImg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The looper was idled after the click so the authentication request is registered before
        // the shadow reports success.
        fingerprints.authenticationSucceeds();
        // Turning the feature on stores the device id on the resident's server row, so the test
        // waits for "dev-1" to appear there.
        waitFor(() -> "dev-1".equals(user(0).get("deviceId")));
        assertTrue(SharedPreferencesUtil.getBooleanData("fingerprint_key" + PHONE, false));
        assertEquals(View.VISIBLE, setting.findViewById(R.id.fingerprintTV).getVisibility());
        setting.findViewById(R.id.fingerprintImg).performClick();  // 再点一次是关闭，先确认
        // Accepting the confirm dialog is what clears the per-phone fingerprint flag.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SharedPreferencesUtil.getBooleanData("fingerprint_key" + PHONE, true));

        // 居民没有登录密码，这一项设置手势
        user(0).remove("deviceId");
        setting.findViewById(R.id.re_updatepwd).performClick();
        Intent intent = shadowOf(setting).getNextStartedActivity();
        GestureLockActivity gesture = Robolectric.buildActivity(GestureLockActivity.class, intent).setup().get();
        // The same pattern is drawn twice, first to set it and then to confirm it; dots 0, 4, 8
        // are then stored as "048".
        draw(gesture, 0, 4, 8);
        draw(gesture, 0, 4, 8);
        assertTrue(gesture.isFinishing());
        // Robolectric does not deliver results between activities on its own, so the gesture
        // screen's result code is handed back to the settings screen.
        shadowOf(setting).receiveResult(intent, shadowOf(gesture).getResultCode(), null);
        waitFor(() -> "dev-1".equals(user(0).get("deviceId")));
        assertTrue(SharedPreferencesUtil.getBooleanData("isgesturelock_key" + PHONE, false));
        assertEquals("048", MMKVUtil.getInstance().readStringFromMMKV("gesturelock_pattern" + PHONE, ""));
    }

    /**
     * With no one signed in, the logout row and the fingerprint text stay hidden even on a phone
     * that has a fingerprint.
     */
    @Test
    public void settingsOpenSignedOutOnAPhoneWithAFingerprint() throws Exception {
        ShadowFingerprintManager fingerprints = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        SettingActivity setting = start(SettingActivity.class);
        assertEquals(View.GONE, setting.findViewById(R.id.logout_tv).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.fingerprintTV).getVisibility());

        // 更换手机号、手势密码、指纹登录都要先登录
        for (int row : new int[]{R.id.ll_shoujihao, R.id.re_updatepwd, R.id.fingerprintImg}) {
            // Reset so that a toast from the previous row cannot satisfy this row's assertion.
            ShadowToast.reset();
            setting.findViewById(row).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        }
        // None of the three rows may start a screen or add a dialog fragment while signed out.
        assertNull(shadowOf(setting).getNextStartedActivity());
        assertTrue(setting.getSupportFragmentManager().getFragments().isEmpty());

        setting.findViewById(R.id.about_us_arrow_rl).performClick();  // 关于我们不需登录
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.page_title_tv)).getText().toString());
    }

    /**
     * No fingerprint sensor is set up here, so fingerprintCL is hidden for the resident too. For
     * staff the phone-change row is hidden as well.
     */
    @Test
    public void fingerprintIsOffWithoutSensorAndForStaff() throws Exception {
        signInResident();
        SettingActivity setting = start(SettingActivity.class);
        assertEquals(View.GONE, setting.findViewById(R.id.fingerprintCL).getVisibility());
        assertEquals(View.VISIBLE, setting.findViewById(R.id.ll_shoujihao).getVisibility());

        // A second SettingActivity is built after the role changes, because the visibility is
        // checked on a newly started screen.
        signInStaff();
        setting = start(SettingActivity.class);
        assertEquals(View.GONE, setting.findViewById(R.id.fingerprintCL).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.ll_shoujihao).getVisibility());
    }

    /**
     * For staff the password row opens UpdatePwdActivity. A successful change signs the user out
     * and closes the settings screen.
     */
    @Test
    public void staffChangesPassword() throws Exception {
        signInStaff();
        SettingActivity setting = start(SettingActivity.class);
        setting.findViewById(R.id.re_updatepwd).performClick();
        Intent intent = shadowOf(setting).getNextStartedActivity();
        assertEquals(UpdatePwdActivity.class.getName(), intent.getComponent().getClassName());

        UpdatePwdActivity activity = Robolectric.buildActivity(UpdatePwdActivity.class, intent).setup().get();
        type(activity, R.id.old_pwd, "123456");
        type(activity, R.id.new_pwd, "654321");
        type(activity, R.id.age_new_pwd, "654321");
        activity.findViewById(R.id.submit_tv).performClick();
        // The change is done once the login info is cleared; only then is the stored password
        // checked.
        waitFor(() -> BaseApplication.getLoginUserInfo() == null);
        assertEquals("654321", user(1).get("password"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        waitFor(setting::isFinishing);  // 退出登录后设置页关闭
    }

    /**
     * Covers three failures: a confirm entry that does not match, a wrong old password, and a
     * reply that is not JSON. None of them may sign out or close the screen.
     */
    @Test
    public void passwordNeedsMatchingEntriesAndTheOldPassword() throws Exception {
        signInStaff();
        UpdatePwdActivity activity = start(UpdatePwdActivity.class);
        type(activity, R.id.old_pwd, "123456");
        type(activity, R.id.new_pwd, "654321");
        type(activity, R.id.age_new_pwd, "654320");
        activity.findViewById(R.id.submit_tv).performClick();
        // The mismatch is rejected before any request, so the toast can be read at once without
        // waiting.
        assertEquals("请填写完整信息并核对输入密码是否正确", ShadowToast.getTextOfLatestToast());

        // Now the new entries match but the old password is wrong; the server refuses and the
        // staff row keeps "123456".
        type(activity, R.id.old_pwd, "000000");
        type(activity, R.id.age_new_pwd, "654321");
        activity.findViewById(R.id.submit_tv).performClick();
        waitFor(() -> "修改密码失败，旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("123456", user(1).get("password"));
        assertTrue(BaseApplication.isValidLogin());
        assertFalse(activity.isFinishing());

        // a server that answers with a page (status 200), not JSON
        AsyncHttpUtils.sApiOrigin = "http://127.0.0.1:" + mServer.webPort() + "/Tax?";
        type(activity, R.id.old_pwd, "123456");
        activity.findViewById(R.id.submit_tv).performClick();
        waitFor(() -> "数据异常".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(BaseApplication.isValidLogin());
        assertFalse(activity.isFinishing());
    }

    /**
     * The resident asks for a code for the current phone, gets a 7-digit number rejected, asks for
     * a code for the new phone, and submits both codes read from the server.
     */
    @Test
    public void residentChangesPhone() throws Exception {
        signInResident();
        SettingActivity setting = start(SettingActivity.class);
        setting.findViewById(R.id.ll_shoujihao).performClick();
        ChangePhoneActivity activity = Robolectric.buildActivity(ChangePhoneActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        assertEquals(PHONE, ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());

        activity.findViewById(R.id.tv_yanzhengma).performClick();
        waitFor(() -> mServer.smsCode(PHONE) != null);
        // A 7-digit number is refused with a toast before any code is requested.
        type(activity, R.id.ed_phone, "1380000");
        activity.findViewById(R.id.tv_new_yanzhengma).performClick();
        assertEquals("请输入有效手机号", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.ed_phone, "13900000009");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));  // 一秒内的重复点击不算
        activity.findViewById(R.id.tv_new_yanzhengma).performClick();
        waitFor(() -> mServer.smsCode("13900000009") != null);

        // The codes the server recorded for each phone are typed back in.
        type(activity, R.id.code_et, mServer.smsCode(PHONE));
        type(activity, R.id.code_new_et, mServer.smsCode("13900000009"));
        activity.findViewById(R.id.get_submit_tv).performClick();
        // A successful change clears the login, and the user row then holds the new number.
        waitFor(() -> BaseApplication.getLoginUserInfo() == null);
        assertEquals("13900000009", user(0).get("phonenumber"));
    }

    @Test
    public void residentEditsNickname() throws Exception {
        signInResident();
        // sex is set to "0" before the screen starts, so the submit must carry it through
        // unchanged to the server row.
        BaseApplication.getLoginUserInfo().sex = "0";
        PersonalInfoActivity activity = start(PersonalInfoActivity.class);
        activity.findViewById(R.id.user_name_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The nickname editor is the dialog fragment tagged "Editialog". requireView only works
        // because the idle above has shown it.
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Editialog")).requireView();
        ((EditText) dialog.findViewById(R.id.edit_et)).setText("新昵称");
        dialog.findViewById(R.id.ok_tv).performClick();
        // Confirming the dialog only updates the label; the server row changes on tv_submit.
        assertEquals("新昵称", ((TextView) activity.findViewById(R.id.user_name_tv)).getText().toString());

        activity.findViewById(R.id.tv_submit).performClick();
        waitFor(activity::isFinishing);
        assertEquals("新昵称", user(0).get("nickName"));
        assertEquals("新昵称", BaseApplication.getLoginUserInfo().nickName);
        assertEquals("0", user(0).get("sex"));
    }

    /**
     * With an empty nickname the label shows the placeholder "点击变更", and the placeholder text must
     * not be sent as the nickname.
     */
    @Test
    public void aResidentWithoutANicknameKeepsNoneWhenSubmitting() throws Exception {
        signInResident();
        user(0).put("nickName", "");
        PersonalInfoActivity activity = start(PersonalInfoActivity.class);
        assertEquals("点击变更", ((TextView) activity.findViewById(R.id.user_name_tv)).getText().toString());
        activity.findViewById(R.id.tv_submit).performClick();
        waitFor(activity::isFinishing);
        assertEquals("", user(0).get("nickName"));
    }

    @Test
    public void anAvatarFromTheGalleryIsUploadedAndTheGalleryKeepsThePhoto() throws Exception {
        signInResident();
        // CAMERA is granted before the head row is clicked; the test then expects a started picker
        // activity whose result it feeds back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        PersonalInfoActivity activity = start(PersonalInfoActivity.class);
        activity.findViewById(R.id.user_head_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File photo = new File(activity.getCacheDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a 20×20 JPEG into the cache directory as the picked gallery photo.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        LocalMedia media = new LocalMedia();  // small, so not compressed: the picker hands the photo's own file
        media.setPath(photo.getPath());
        media.setRealPath(photo.getPath());
        // The result intent is built with PictureSelector.putIntentResult, the format the picker
        // returns its selection in.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // Lets the work started by the picked result run before submitting.
        ResidentSession.settle();
        activity.findViewById(R.id.tv_submit).performClick();
        waitFor(activity::isFinishing);
        // The avatar must come back as a server file URL, and the gallery file itself must still
        // exist afterwards.
        assertTrue(String.valueOf(user(0).get("avatar")).contains("/files/"));
        assertTrue(photo.exists());
    }

    @Test
    public void anUnreadableRegionReplyLeavesTheProfileWorking() throws Exception {
        signInResident();
        // A map in place of the label text makes the region reply unreadable; the screen must
        // still submit and close.
        mServer.rows("areas").get(0).put("label", Map.of("zh", "河北省"));  // not a text: the reply no longer reads
        PersonalInfoActivity activity = start(PersonalInfoActivity.class);
        ResidentSession.settle();
        activity.findViewById(R.id.tv_submit).performClick();
        waitFor(activity::isFinishing);
    }

    /**
     * Hosts MineNewFragment in a plain FragmentActivity and logs out through the settings screen
     * it opens. Afterwards it checks both the cleared session and the fragment's signed-out views.
     */
    @Test
    public void residentLogsOutFromSettingsOfTheMineTab() throws Exception {
        signInResident();
        BaseApplication.getLoginUserInfo().nickName = "居民一";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be read on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineNewFragment()).commitNow();
        assertEquals("居民一", ((TextView) host.findViewById(R.id.nick_name_tv)).getText().toString());
        assertEquals(View.GONE, host.findViewById(R.id.to_login_tv).getVisibility());

        host.findViewById(R.id.re_setting).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        setting.findViewById(R.id.logout_tv).performClick();
        waitFor(setting::isFinishing);
        assertNull(BaseApplication.getLoginUserInfo());
        // After logout the stored token is the empty string, not a leftover value.
        assertEquals("", BusinessHttpReqUtils.getInstance().getToken());
        // The host stays alive, so its fragment must switch to the signed-out views by itself.
        assertEquals(View.VISIBLE, host.findViewById(R.id.to_login_tv).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.login_user_info).getVisibility());
    }

    @Test
    public void residentSendsFeedback() throws Exception {
        signInResident();
        YijianfankuiActivity activity = start(YijianfankuiActivity.class);
        // Submitting with no remark gives a toast and sends nothing.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.remark_et, "燃气表读数不准");
        // 从相册选两张照片：每张都显示出来，不只最后一张
        RecyclerView photos = activity.findViewById(R.id.pic_list_view);
        // The first row of the photo list opens the picker; two JPEG files are then returned as
        // the picked result.
        photos.getChildAt(0).performClick();
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            File file = new File(activity.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            LocalMedia media = new LocalMedia();
            media.setPath(file.getPath());
            picked.add(media);
        }
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                PictureSelector.putIntentResult(picked));
        // The list is laid out inside the wait because RecyclerView only creates child views
        // during layout. Two picks give three rows, and rows 1 and 2 must both show an image.
        waitFor(() -> {
            ResidentSession.layOut(photos);
            return photos.getChildCount() == 3
                    && ((ImageView) photos.getChildAt(1).findViewById(R.id.fiv)).getDrawable() != null
                    && ((ImageView) photos.getChildAt(2).findViewById(R.id.fiv)).getDrawable() != null;
        });
        activity.findViewById(R.id.tv_submit).performClick();
        waitFor(activity::isFinishing);
        assertEquals("燃气表读数不准", mServer.rows("feedbacks").get(0).get("remark"));
        // picUrl holds the uploaded photos comma-separated, so two picks give two entries.
        assertEquals(2, String.valueOf(mServer.rows("feedbacks").get(0).get("picUrl")).split(",").length);
    }

    @Test
    public void privacyCentreOpensThePoliciesAndCancellationCallsTheHotline() throws Exception {
        signInResident();
        SettingActivity setting = start(SettingActivity.class);
        setting.findViewById(R.id.privacy_arrow_rl).performClick();
        YinsizhongxinActivity privacy = Robolectric.buildActivity(YinsizhongxinActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        privacy.findViewById(R.id.yinsi_rl).performClick();
        Intent web = shadowOf(privacy).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The privacy policy opens in WebActivity with the BusinessHttpReqUtils.YINSI address as
        // its url extra.
        assertEquals(BusinessHttpReqUtils.YINSI, web.getStringExtra("url"));

        setting.findViewById(R.id.rt_exit).performClick();  // 注销账号由客服办理
        ZhuxiaoActivity zhuxiao = Robolectric.buildActivity(ZhuxiaoActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        // Confirming on the cancellation screen starts a dial intent whose data is the tel: URI
        // asserted below.
        zhuxiao.findViewById(R.id.ok_tv).performClick();
        assertEquals("tel:400-000-0000", shadowOf(zhuxiao).getNextStartedActivity().getDataString());
    }

    @Test
    public void companySubmitsCertificationWithEveryField() throws Exception {
        signInResident();
        QiyeRenzhengActivity activity = start(QiyeRenzhengActivity.class);
        // Ten fields are filled with "值0" to "值9" in this order, so index 2 (credit code) and
        // index 5 (scope) can be matched to their server columns.
        int[] fields = {R.id.ed_name, R.id.ed_jiancheng_name, R.id.ed_xinyondaima, R.id.ed_farendaibiao, R.id.ed_phone,
                R.id.ed_fanwei, R.id.ed_ziben, R.id.ed_qixian, R.id.ed_address, R.id.ed_dengji};
        for (int i = 0; i < fields.length; i++) {
            type(activity, fields[i], "值" + i);
        }
        // Clicking tv_xingzhi sets the company type; it is sent as "SSA".
        activity.findViewById(R.id.tv_xingzhi).performClick();
        ((TextView) activity.findViewById(R.id.tv_time)).setText("2020-01-01 00:00:00");
        activity.findViewById(R.id.tv_submit).performClick();
        // Only one of the two time fields is filled, so the form is refused as incomplete.
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.tv_jiaohe_time)).setText("2020-02-01 00:00:00");
        activity.findViewById(R.id.tv_submit).performClick();
        // Once the second time is set the submit goes through and exactly one certification row
        // appears.
        waitFor(() -> mServer.rows("certifications").size() == 1);
        Map<String, Object> sent = mServer.rows("certifications").get(0);
        assertEquals("值2", sent.get("edxinyondaima"));
        assertEquals("值5", sent.get("edFanwei"));
        assertEquals("SSA", sent.get("tvXingzhi"));
    }

    @Test
    public void residentSubmitsRealNameVerification() throws Exception {
        signInResident();
        ShimingActivity activity = start(ShimingActivity.class);
        // An empty form is refused with a toast before any request.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.ed_name, "居民一");
        type(activity, R.id.ed_id_number, "130322199001010011");
        activity.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> mServer.rows("certifications").size() == 1);
        // The id number is stored in the row's edJianchengName column, as the server records it.
        assertEquals("130322199001010011", mServer.rows("certifications").get(0).get("edJianchengName"));
    }
}
