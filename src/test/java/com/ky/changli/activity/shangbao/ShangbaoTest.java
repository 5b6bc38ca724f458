/*
 * Drives the repair-report screen under Robolectric against a local server that the resident
 * session starts and signs into before each test and stops after. Tests open the region popup
 * through openPicker and walk its levels with pick, using the names in REGION in order. They type
 * the form fields with fill, then check toast text, whether the screen finishes, and the rows the
 * server keeps under repairOrders. Tests that submit count those rows first, so their assertions
 * see only the change.
 */
package com.ky.changli.activity.shangbao;

import static com.ky.changli.ResidentSession.PHONE;
import static com.ky.changli.ResidentSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ky.changli.R;
import com.ky.changli.ResidentSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** 报修：居民填写并选好五级地址后提交；不完整的报修和地址不提交 */
@RunWith(RobolectricTestRunner.class)
public class ShangbaoTest {
    /**
     * Label expected at row 0 of each picker level, top level first. pick indexes it by level, and
     * joined with commas it is the text that both the region field and the saved addressList must
     * show.
     */
    private static final String[] REGION = {"河北省", "秦皇岛市", "昌黎县", "昌黎镇", "一村"};
    private StubServer mServer;
    private ShangbaoActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // The server has to be running before signIn, and both happen before the screen is built.
        mServer = ResidentSession.start();
        ResidentSession.signIn(mServer, PHONE);
        // 首页菜单 16 的启动方式
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShangbaoActivity.class);
        // setup() takes the activity through create, start and resume, so its views exist when the
        // tests look them up.
        mActivity = Robolectric.buildActivity(ShangbaoActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        ResidentSession.stop(mServer);
    }

    /** Opens the region popup once the top level has arrived; returns the picker. */
    private ViewGroup openPicker() throws InterruptedException {
        // A one-element array lets the lambda keep the popup between attempts, because a captured
        // local cannot be reassigned.
        PopupWindow[] popup = new PopupWindow[1];
        waitFor(() -> {
            if (popup[0] != null) {
                // The condition can be checked more than once. Dismissing the popup from the
                // previous attempt means the next click opens a fresh one, and
                // getLatestPopupWindow returns that one.
                popup[0].dismiss();
            }
            mActivity.findViewById(R.id.region_tv).performClick();
            popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // Counts as done only once the top level's list has entries, so a click made before
            // that data arrived is tried again.
            return list(popup[0].getContentView()).getCount() > 0;
        });
        return (ViewGroup) popup[0].getContentView();
    }

    private static ListView list(Object picker) {
        return ((ViewGroup) picker).findViewById(R.id.address_list);
    }

    /** Picks the first option of the levels from..to, waiting for each next level to be listed. */
    private static void pick(ViewGroup picker, int from, int to) throws InterruptedException {
        for (int level = from; level <= to; level++) {
            String label = REGION[level];
            // Waits for this level's list to show the expected label at row 0. The label check
            // stops a click from landing on the previous level's list while it is still shown. For
            // levels 0 to 4 this waits for 河北省 and clicks it, then waits for 秦皇岛市, and so on down
            // to 一村.
            waitFor(() -> list(picker).getCount() > 0 && label.equals(list(picker).getItemAtPosition(0)));
            list(picker).performItemClick(null, 0, 0);
        }
    }

    private void fill(String name, String phone, String address) {
        ((EditText) mActivity.findViewById(R.id.user_name_et)).setText(name);
        ((EditText) mActivity.findViewById(R.id.user_phone_et)).setText(phone);
        ((EditText) mActivity.findViewById(R.id.detail_address_et)).setText(address);
    }

    @Test
    public void residentReportsARepair() throws Exception {
        // Counted before anything is picked, so the later check can demand exactly one new order.
        int before = mServer.rows("repairOrders").size();
        ViewGroup picker = openPicker();
        pick(picker, 0, 4);
        picker.findViewById(R.id.address_sure).performClick();
        // Confirming writes all five chosen names, comma-joined, into the region field.
        assertEquals(String.join(",", REGION), ((TextView) mActivity.findViewById(R.id.region_tv)).getText().toString());

        fill("居民一", PHONE, "一村1号");
        mActivity.findViewById(R.id.create_check_log).performClick();
        // The screen finishing marks an accepted submission; the toast and the new row are checked
        // after it.
        waitFor(mActivity::isFinishing);
        assertEquals("订单创建成功", ShadowToast.getTextOfLatestToast());

        List<Map<String, Object>> orders = mServer.rows("repairOrders");
        assertEquals(before + 1, orders.size());
        Map<String, Object> order = orders.get(orders.size() - 1);
        assertEquals("居民一", order.get("clientName"));
        assertEquals(PHONE, order.get("clientTel"));
        assertEquals("一村1号", order.get("takeAddress"));
        // The saved address holds one code per level in the same order as the names, while
        // addressList keeps the names themselves.
        assertEquals("130000000000,130300000000,130322000000,130322100000,130322100201", order.get("address"));
        assertEquals(String.join(",", REGION), order.get("addressList"));
    }

    @Test
    public void incompleteReportIsNotSent() throws Exception {
        int before = mServer.rows("repairOrders").size();
        fill("居民一", PHONE, "一村1号");
        mActivity.findViewById(R.id.create_check_log).performClick();
        // With no region picked, the form is refused at once with a toast.
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        // The sleep and the main-looper idle give any request time to go out and be handled. That
        // way the checks below would catch a finish or a new row if one happened.
        Thread.sleep(100);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(mActivity.isFinishing());
        assertEquals(before, mServer.rows("repairOrders").size());
    }

    @Test
    public void pickerNeedsEveryLevelAndGoesBackByItsTabs() throws Exception {
        ViewGroup picker = openPicker();
        pick(picker, 0, 1);
        // After two levels are picked, this waits for the third level's list, so that the confirm
        // click tests an incomplete choice and not a list that is still loading.
        waitFor(() -> REGION[2].equals(list(picker).getItemAtPosition(0)));
        picker.findViewById(R.id.address_sure).performClick();
        // Confirming with only province and city brings a toast asking for the county and leaves
        // the region field empty.
        assertEquals("请选择县区", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) mActivity.findViewById(R.id.region_tv)).getText().toString());

        // 点第一个页签回到省一级，重新选省后下级要重选
        ViewGroup tabs = picker.findViewById(R.id.address_tabs);
        // There is one tab per chosen level plus one for the level being chosen, so two picks give
        // three tabs.
        assertEquals(3, tabs.getChildCount());
        tabs.getChildAt(0).performClick();
        assertEquals(REGION[0], list(picker).getItemAtPosition(0));
        pick(picker, 0, 0);
        waitFor(() -> REGION[1].equals(list(picker).getItemAtPosition(0)));
        // Choosing the province again drops the lower choices, leaving the province tab and a
        // placeholder tab.
        assertEquals(2, tabs.getChildCount());
        assertEquals("请选择", ((TextView) tabs.getChildAt(1)).getText().toString());
    }
}
