/*
 * Opens the screens reached from the home menus directly with Robolectric against a StubServer,
 * and checks what each shows and what it writes back to the server's rows. Tests sign in as a
 * resident or as staff, then start one screen through start(). start() stores the controller in
 * mStarted so tearDown can destroy it before stopping the server. Rows are found with
 * MainActivityTest.row, which waits until a list shows the text, and clickCell turns a found
 * GridView cell into an item click. menuIds reads one user's menu rows so a test can compare them
 * before and after a save.
 */
package com.ky.changli.activity;

import static com.ky.changli.ResidentSession.PHONE;
import static com.ky.changli.ResidentSession.waitFor;
import static com.ky.changli.activity.MainActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ky.changli.R;
import com.ky.changli.ResidentSession;
import com.ky.changli.activity.baojingyuangong.BaojingYuangongActivity;
import com.ky.changli.activity.classification.MenuManageActivity;
import com.ky.changli.activity.datastatistics.DataStatisticsyuangongActivity;
import com.ky.changli.activity.fuwu.FuwuDanDelActivity;
import com.ky.changli.activity.fuwu.jiaofei.JiaofeiActivity;
import com.ky.changli.activity.fuwu.paidan.FuwuPaidanActivity;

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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** 首页菜单打开的页面：菜单管理、报警工单、数据统计、服务派单、生活缴费 */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuScreensTest {
    private StubServer mServer;
    /**
     * Holds the controller of the screen start() built last; tearDown destroys it, so each test
     * sets it through start().
     */
    private ActivityController<? extends Activity> mStarted;

    @Before
    public void setUp() throws Exception {
        mServer = ResidentSession.start();
    }

    @After
    public void tearDown() throws Exception {
        mStarted.destroy();
        ResidentSession.stop(mServer);
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume with the given intent before
        // it is handed back.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        mStarted = controller;
        return controller.get();
    }

    private <T extends Activity> T start(Class<T> screen) {
        // The short form gives the screen an explicit intent with no extras.
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private static void clickCell(android.view.View cell) {
        // An AdapterView reports clicks through its item listener rather than the cell's own click
        // handler, so the click goes through the grid. The cell's index among the grid's children
        // is passed as the position, with 0 as the id.
        AdapterView<?> grid = (AdapterView<?>) cell.getParent();
        grid.performItemClick(cell, grid.indexOfChild(cell), 0);
    }

    /** The menu ids the server holds for the user, in order. */
    static List<Object> menuIds(StubServer server, long userId) {
        List<Object> ids = new java.util.ArrayList<>();
        for (Map<String, Object> menu : server.rows("menus")) {
            // Both sides are turned into strings, so a userId stored as the number 1 and one
            // stored as "1" both match user 1.
            if (String.valueOf(userId).equals(String.valueOf(menu.get("userId")))) {
                ids.add(menu.get("appMenuId"));
            }
        }
        return ids;
    }

    @Test
    public void aResidentEditsTheHomeMenus() throws Exception {
        ResidentSession.signIn(mServer, PHONE);
        // 目录里没有的自有菜单，保存后仍在；员工的菜单不变
        Map<String, Object> own = new HashMap<>(mServer.rows("menus").get(0));
        own.put("appMenuId", "1988902087222755330");
        own.put("menuName", "服务网点");
        mServer.rows("menus").add(own);
        // Staff user 2's ids are captured before editing, so the check at the end can prove that
        // the resident's save left them untouched.
        List<Object> staffIds = menuIds(mServer, 2);
        MenuManageActivity activity = start(MenuManageActivity.class);
        android.view.View decor = activity.getWindow().getDecorView();
        // Waiting for a catalogue cell makes sure both grids are loaded before edit mode is
        // switched on.
        row(decor, "数据统计", GridView.class);
        // The right-hand title button toggles edit mode: the first click shows the done label, and
        // the second click saves.
        activity.findViewById(R.id.name_right).performClick();
        assertEquals("完成", ((TextView) activity.findViewById(R.id.name_right)).getText().toString());

        clickCell(row(activity.findViewById(R.id.gv_my), "报修", GridView.class));          // 移除
        clickCell(row(activity.findViewById(R.id.expand_list), "数据统计", GridView.class));  // 添加
        // Leaves edit mode, which sends the new menu list to the server.
        activity.findViewById(R.id.name_right).performClick();

        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        List<Object> ids = menuIds(mServer, 1);
        // The added cell's id must now be last in user 1's list, and the removed cell's id must be
        // gone.
        assertEquals("78", ids.get(ids.size() - 1));
        assertEquals(-1, ids.indexOf("16"));
        assertTrue(ids.contains("1988902087222755330"));
        assertEquals(staffIds, menuIds(mServer, 2));
        // The screen reports RESULT_OK to whoever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void staffHandleAnAlarmWorkOrder() throws Exception {
        ResidentSession.signInStaff();
        BaojingYuangongActivity activity = start(BaojingYuangongActivity.class);
        // 点工单看详情，待处理的在详情里填写处理结果
        row(activity.getWindow().getDecorView(), "燃气泄漏报警", RecyclerView.class).performClick();
        // Clicking a row opens the detail as an AlertDialog only after the server replies, hence
        // the wait.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("设备编号：860000000000001\n报警时间：2024-01-08 10:00:00"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();  // 没填处理结果：详情不关
        // Flushes the main looper so the toast raised by the button click is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入处理结果", ShadowToast.getTextOfLatestToast());
        // The empty submit must leave the dialog open, so the same dialog can take the input next.
        assertTrue(dialog.isShowing());
        ((EditText) shadowOf(dialog).getView()).setText("已关阀并更换软管");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // order is the live server row, so the wait sees its status change as soon as the submit
        // request lands; "1" is the state the handled tab lists.
        Map<String, Object> order = mServer.rows("alarmWorkOrders").get(0);
        waitFor(() -> "1".equals(order.get("statuss")));
        assertEquals("已关阀并更换软管", order.get("problemHandlingResults"));
        row(activity.getWindow().getDecorView(), "暂无数据", RecyclerView.class);  // 待处理的页签空了
        // 已处理页签列出它和处理结果，详情只读
        row(activity.getWindow().getDecorView(), "已关阀并更换软管", RecyclerView.class).performClick();
        // Comparing with the first dialog makes the wait end only when a new detail dialog has
        // been shown.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        AlertDialog handled = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(handled).getMessage().toString().endsWith("处理结果：已关阀并更换软管"));
        // A handled order's detail carries no input view.
        assertNull(shadowOf(handled).getView());
    }

    @Test
    public void staffSeeTheInstallationStatistics() throws Exception {
        ResidentSession.signInStaff();
        // Counts as installed each device that has an employeeId.
        int installed = 0;
        for (Map<String, Object> device : mServer.rows("devices")) {
            installed += device.get("employeeId") != null ? 1 : 0;
        }
        // The percentage uses integer division. For example, 3 installed out of 7 devices gives
        // 300 / 7 = 42, so the expected text is "42%".
        String progress = installed * 100 / mServer.rows("devices").size() + "%";
        DataStatisticsyuangongActivity activity = start(DataStatisticsyuangongActivity.class);
        TextView progressTv = activity.findViewById(R.id.tv_progress);
        waitFor(() -> progress.equals(progressTv.getText().toString()));
        assertEquals(String.valueOf(installed), ((TextView) activity.findViewById(R.id.tv_installed)).getText().toString());
        row(activity.getWindow().getDecorView(), "昌黎营业厅", RecyclerView.class);

        // The person toggle switches the list to per-employee rows, one of which is then awaited.
        activity.findViewById(R.id.tv_person).performClick();
        row(activity.getWindow().getDecorView(), "员工一", RecyclerView.class);
    }

    @Test
    public void staffOpenAServiceOrderToDispatch() throws Exception {
        ResidentSession.signInStaff();
        // The order belongs to resident user 1 and has orderStatus 0. It is added before the
        // screen loads, so it shows in the first tab.
        Map<String, Object> order = new HashMap<>();
        order.put("orderId", "7");
        order.put("userId", 1);
        order.put("orderStatus", 0);
        order.put("serviceName", "燃气灶清洗");
        order.put("timeOfAppointment", "2024-02-01 09:00");
        order.put("address", "一村1号");
        mServer.rows("serviceOrders").add(order);

        FuwuPaidanActivity activity = start(FuwuPaidanActivity.class);
        row(activity.getWindow().getDecorView(), "燃气灶清洗", RecyclerView.class).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FuwuDanDelActivity.class.getName(), intent.getComponent().getClassName());
        // The detail intent carries the order id as a string, along with the staff type label.
        assertEquals("7", intent.getStringExtra("orderId"));
        assertEquals("员工", intent.getStringExtra("type"));
        row(activity.getWindow().getDecorView(), "暂无数据", RecyclerView.class);  // 其他状态的页签是空的
    }

    @Test
    public void aResidentGetsAPaymentCodeForAnAccount() throws Exception {
        ResidentSession.signIn(mServer, PHONE);
        // The appMenuId extra tells the screen which menu opened it, and the final assert checks
        // that it is stored on the order.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiaofeiActivity.class).putExtra("appMenuId", "40");
        JiaofeiActivity activity = start(JiaofeiActivity.class, intent);
        activity.findViewById(R.id.tv_submit).performClick();
        // Submitting with an empty account number is stopped by a toast.
        assertEquals("请输入户号", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_user_no)).setText("M0001");
        // Selecting an amount row is what the second submit then sends.
        row(activity.getWindow().getDecorView(), "100元", RecyclerView.class).performClick();
        activity.findViewById(R.id.tv_submit).performClick();
        ImageView qr = activity.findViewById(R.id.img_pay);
        // The QR image is set only once the server answers the payment request.
        waitFor(() -> qr.getDrawable() != null);
        assertEquals("请使用微信扫码支付 100元", ((TextView) activity.findViewById(R.id.tv_pay_tip)).getText().toString());
        // 缴费单记下是哪个菜单（40-43）开的
        assertEquals("40", mServer.rows("payOrders").get(0).get("appMenuId"));
    }
}
