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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.ResidentSession;
import com.ky.changli.activity.web.X5HelpBingdingWebActivity;
import com.ky.changli.model.LoginUserInfo;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

/** 我的设备：居民绑定设备、在列表里看到它并打开详情；绑定帮助；绑定和列表的规则 */
@RunWith(RobolectricTestRunner.class)
public class ShebeiTest {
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

    private static ShebeiListActivity startList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShebeiListActivity.class);
        return Robolectric.buildActivity(ShebeiListActivity.class, intent).setup().get();
    }

    private static RecyclerView rows(Activity list) {
        return list.findViewById(R.id.recyclerView);
    }

    private Map<String, Object> device(String deviceId) {
        return mServer.rows("devices").stream().filter(d -> deviceId.equals(d.get("deviceId"))).findFirst().get();
    }

    @Test
    public void residentBindsADeviceAndSeesItListed() throws Exception {
        ResidentSession.signIn(mServer, PHONE);
        ShebeiListActivity list = startList();
        waitFor(() -> rows(list).getAdapter().getItemCount() == 2);

        list.findViewById(R.id.name_right).performClick();
        ShadowActivity.IntentForResult bindIntent = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(100, bindIntent.requestCode);
        BinddeviceActivity bind = Robolectric.buildActivity(BinddeviceActivity.class, bindIntent.intent).setup().get();
        ((EditText) bind.findViewById(R.id.ed_code)).setText(NEW_DEVICE);
        bind.findViewById(R.id.tv_submit).performClick();
        waitFor(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals(PHONE, device(NEW_DEVICE).get("phoneNumber"));

        shadowOf(list).receiveResult(bindIntent.intent, Activity.RESULT_OK, null);
        waitFor(() -> rows(list).getAdapter().getItemCount() == 3);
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
    }

    @Test
    public void residentWithoutDevicesIsOfferedBindingAndHelp() throws Exception {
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
        assertEquals("请输入设备编号", ShadowToast.getTextOfLatestToast());

        ((EditText) bind.findViewById(R.id.ed_code)).setText("860000000000999");
        bind.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "设备不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
        assertNull(device(NEW_DEVICE).get("phoneNumber"));
    }

    @Test
    public void scannedLabelGivesTheDeviceNumber() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BinddeviceActivity bind = Robolectric.buildActivity(BinddeviceActivity.class).setup().get();
        EditText code = bind.findViewById(R.id.ed_code);
        String[] scans = {"{\"IMEI\":\"" + NEW_DEVICE + "\",\"PN\":\"P1\",\"SN\":\"S1\",\"DT\":\"D1\",\"TP\":1}", "860000000000004"};
        String[] numbers = {NEW_DEVICE, "860000000000004"};
        for (int i = 0; i < scans.length; i++) {
            bind.findViewById(R.id.img_zixing).performClick();
            ShadowActivity.IntentForResult scan = shadowOf(bind).getNextStartedActivityForResult();
            assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
            Intent result = new Intent().putExtra("result_type", 1).putExtra("result_string", scans[i]);
            shadowOf(bind).receiveResult(scan.intent, Activity.RESULT_OK, result);
            assertEquals(numbers[i], code.getText().toString());
        }
    }

    @Test
    public void expiredLoginSignsTheResidentOut() throws Exception {
        BusinessHttpReqUtils.getInstance().saveToken("expired");
        BaseApplication.updateLoginUserInfo(new LoginUserInfo(true));
        startList();
        waitFor(() -> !BaseApplication.isValidLogin());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
