/*
 * Drives the order list and the repair-order form in Robolectric against a stub HTTP server that
 * each test starts in setUp and stops in tearDown. Each test signs in, opens OrderListActivity
 * with a "type" extra that picks the resident's orders or the repair orders, and waits on the UI
 * with FuwuBookingTest's waitFor. Between steps it edits rows in the stub server's tables to
 * change what the next request returns. Results are checked in visible text, toasts and the rows
 * the server stores. Any test that points AsyncHttpUtils.sApiOrigin at an unreachable address puts
 * it back before it needs the server again.
 */
package com.ky.changli.activity;

import static com.ky.changli.ResidentSession.PHONE;
import static com.ky.changli.ResidentSession.layOut;
import static com.ky.changli.activity.fuwu.FuwuBookingTest.start;
import static com.ky.changli.activity.fuwu.FuwuBookingTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ky.changli.R;
import com.ky.changli.ResidentSession;
import com.ky.changli.activity.aftersales.CreateMaintainOrderActivity;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** 我的订单：居民扫码支付待付款订单；维修人员为已接的维修单填写配件与费用 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * Stub server for the current test; ResidentSession.start creates it in setUp and
     * ResidentSession.stop gets it back in tearDown.
     */
    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = ResidentSession.start();
    }

    @After
    public void tearDown() throws Exception {
        ResidentSession.stop(mServer);
    }

    /** The first row of tab tab of the order list opened with type. */
    private static View firstRow(OrderListActivity orders, int tab) throws InterruptedException {
        // Lays out the whole window first so the tab fragments have views, then takes the fragment
        // at index tab from the fragment manager's list, which assumes that list is in tab order.
        // Each wait round lays out the list again, because rows only get view holders after
        // layout. It also requires tv_order_status, so the empty view, whose row has no such id,
        // is not taken for a first order.
        layOut(orders.getWindow().getDecorView());
        RecyclerView list = orders.getSupportFragmentManager().getFragments().get(tab).requireView().findViewById(R.id.recyclerView);
        waitFor(() -> {
            layOut(list);
            return list.findViewHolderForAdapterPosition(0) != null
                    && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_order_status) != null;
        });
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * "getOrderList" opens the resident's orders and "getRepairOrderList" the repair orders, as
     * the tests below use them; start comes from FuwuBookingTest.
     */
    private static OrderListActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class);
        intent.putExtra("type", type);
        return start(OrderListActivity.class, intent);
    }

    @Test
    public void residentPaysAnUnpaidOrder() throws Exception {
        ResidentSession.signIn(mServer, PHONE);
        OrderListActivity orders = open("getOrderList");
        // Tab index 1 is the unpaid tab. The asserts need its first row to be an unpaid order with
        // one item and its action area shown.
        View row = firstRow(orders, 1);  // 待付款
        assertEquals("未付款", ((TextView) row.findViewById(R.id.tv_order_status)).getText().toString());
        assertEquals("共1件", ((TextView) row.findViewById(R.id.tv_goods_count)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.order_not_done).getVisibility());
        // The pay button shows a dialog fragment tagged AddPicDialog on the list activity's own
        // fragment manager, so the tag is looked up there.
        row.findViewById(R.id.tv_to_pay).performClick();

        FragmentManager fm = orders.getSupportFragmentManager();
        waitFor(() -> fm.findFragmentByTag("AddPicDialog") != null);
        View dialog = fm.findFragmentByTag("AddPicDialog").requireView();
        // While the stub order is still unpaid, confirming payment only shows a toast. The
        // assertEquals on the view checks that the same dialog stays attached.
        dialog.findViewById(R.id.tv_pay_done).performClick();
        waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(dialog, fm.findFragmentByTag("AddPicDialog").getView());

        // Editing the stored row changes what the server reports on the next status check, with no
        // payment request made by the app.
        mServer.rows("orders").get(0).put("orderStatus", 4);  // paid by scanning the code
        dialog.findViewById(R.id.tv_pay_done).performClick();
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // On success the dialog is removed, so its tag no longer resolves.
        waitFor(() -> fm.findFragmentByTag("AddPicDialog") == null);
    }

    @Test
    public void technicianFillsInATakenRepairOrder() throws Exception {
        ResidentSession.signIn(mServer, "13800000002");  // 员工一, outlet 1
        OrderListActivity orders = open("getRepairOrderList");
        // Tab 0 of the repair list; the first row must be the order already taken.
        View row = firstRow(orders, 0);
        assertEquals("已接单", ((TextView) row.findViewById(R.id.tv_order_status)).getText().toString());
        // A taken order's order_not_info starts CreateMaintainOrderActivity. The intent is
        // captured, not run, so it can be started twice below: once offline and once online.
        row.findViewById(R.id.order_not_info).performClick();
        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertEquals(CreateMaintainOrderActivity.class.getName(), intent.getComponent().getClassName());
        // the server can't be reached: with no outlet known, 提交 only says so
        String api = AsyncHttpUtils.sApiOrigin;
        // Loopback port 1 makes the outlet request fail, so when submit is pressed no outlet is
        // known and the form only shows a toast.
        AsyncHttpUtils.sApiOrigin = "http://127.0.0.1:1";
        CreateMaintainOrderActivity offline = start(CreateMaintainOrderActivity.class, intent);
        // settle lets the failed outlet request finish before the click. Otherwise the toast could
        // come from a form that is still loading.
        ResidentSession.settle();
        offline.findViewById(R.id.tv_create_order).performClick();
        assertEquals("未获取到网点信息", ShadowToast.getTextOfLatestToast());
        // The origin must be restored before the second start, or that form could not load its
        // parts or outlet either.
        AsyncHttpUtils.sApiOrigin = api;

        CreateMaintainOrderActivity maintain = start(CreateMaintainOrderActivity.class, intent);
        ListView parts = maintain.findViewById(R.id.lv_mountings_list);
        // Waits for the two parts the stub server lists; the outlet name is filled by the same
        // loading.
        waitFor(() -> parts.getCount() == 2);
        assertEquals("昌黎营业厅", ((TextView) maintain.findViewById(R.id.tv_netPoint_name)).getText().toString());
        layOut(parts);
        // One unit of the first part makes the total ¥20.0. rb_others switches to a flat ¥50.0
        // that leaves parts out, and rb_mountings brings ¥20.0 back, so the part count survives
        // the toggle.
        parts.getChildAt(0).findViewById(R.id.tv_addition).performClick();  // 燃气软管 20.0
        TextView total = maintain.findViewById(R.id.tv_total_price);
        assertEquals("¥20.0", total.getText().toString());
        maintain.findViewById(R.id.rb_others).performClick();  // flat 50, parts left out
        assertEquals("¥50.0", total.getText().toString());
        maintain.findViewById(R.id.rb_mountings).performClick();
        assertEquals("¥20.0", total.getText().toString());

        // the server refuses (the order is gone), then can't be reached: each is said, the form stays
        List<Map<String, Object>> repairs = mServer.rows("repairOrders");
        // Removing the first repairOrders row makes the submit refer to an order the server no
        // longer has, so it answers 记录不存在. The row goes back at index 0 because later steps read
        // it by position.
        Map<String, Object> taken = repairs.remove(0);
        maintain.findViewById(R.id.tv_create_order).performClick();
        waitFor(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        repairs.add(0, taken);
        // Offline again, so the submit fails on the network and shows 订单提交失败. The isFinishing
        // check shows that neither failure closes the form.
        AsyncHttpUtils.sApiOrigin = "http://127.0.0.1:1";
        maintain.findViewById(R.id.tv_create_order).performClick();
        waitFor(() -> "订单提交失败".equals(ShadowToast.getTextOfLatestToast()));
        AsyncHttpUtils.sApiOrigin = api;
        assertFalse(maintain.isFinishing());

        // The third submit, online and with the order back, is the one that succeeds and finishes
        // the activity.
        maintain.findViewById(R.id.tv_create_order).performClick();
        waitFor(maintain::isFinishing);
        Map<String, Object> order = mServer.rows("repairOrders").get(0);
        assertEquals(2, order.get("orderStatus"));  // waits for payment
        // The stored prices and outlet come from the part added and the outlet loaded above; 20 is
        // one unit of the first part.
        assertEquals(20L, order.get("goodsPrice"));
        assertEquals(1L, order.get("netPointId"));
        assertEquals("昌黎营业厅", order.get("netPointName"));
        assertEquals(0L, order.get("visitPrice"));
        List<?> lines = (List<?>) order.get("mountingsVoList");
        assertEquals("燃气软管", ((Map<?, ?>) lines.get(0)).get("mountingsName"));
    }

    /** Pulls the tab's list down again and waits until its first row shows status. */
    private static View reload(OrderListActivity orders, int tab, String status) throws InterruptedException {
        // Advances the simulated clock three seconds so the previous refresh's animation ends
        // first. autoRefresh returns a boolean, and the assertTrue fails the test if no new
        // refresh started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));  // the last refresh's animation ends
        View page = orders.getSupportFragmentManager().getFragments().get(tab).requireView();
        assertTrue(((RefreshLayout) page.findViewById(R.id.refreshLayout)).autoRefresh());
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Each round idles the main looper 100 ms so the refresh animation and the reload can move
        // on. It then compares the first row's status. Matching the status, not just finding a
        // row, skips the row still bound from before the reload.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            layOut(list);
            return list.findViewHolderForAdapterPosition(0) != null && status.equals(((TextView) list
                    .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_order_status)).getText().toString());
        });
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void aRowBoundToAnotherOrderShowsOnlyThatOrder() throws Exception {
        ResidentSession.signIn(mServer, "13800000002");
        OrderListActivity orders = open("getRepairOrderList");
        View row = firstRow(orders, 0);
        assertEquals("已接单", ((TextView) row.findViewById(R.id.tv_order_status)).getText().toString());
        Map<String, Object> order = mServer.rows("repairOrders").get(0);
        order.put("orderStatus", 5);  // 未接单, with no outlet yet
        // Without netPointName the rebound row must show an empty outlet, not the name left from
        // the order it showed before; the empty-string assert checks this.
        order.remove("netPointName");
        row = reload(orders, 0, "未接单");
        assertEquals("", ((TextView) row.findViewById(R.id.tv_netPoint_name)).getText().toString());
        row.findViewById(R.id.order_not_info).performClick();  // only a taken order (已接单) opens the form
        // No activity was started for an order that is not taken.
        assertNull(shadowOf(orders).getNextStartedActivity());
        order.put("orderStatus", 3);  // 已取消: no buttons
        row = reload(orders, 0, "已取消");
        assertEquals(View.GONE, row.findViewById(R.id.order_not_info).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.order_not_done).getVisibility());
    }

    @Test
    public void ordersListOnlyTheirTabsStatus() throws Exception {
        ResidentSession.signIn(mServer, PHONE);
        OrderListActivity orders = open("getOrderList");
        // Waits for tab 1's first order row so the list screen has finished loading before tab 2
        // is looked at.
        firstRow(orders, 1);
        // Tab index 2 is only waited on until it has any first holder, because its empty view
        // counts as a row too.
        RecyclerView paid = orders.getSupportFragmentManager().getFragments().get(2).requireView().findViewById(R.id.recyclerView);
        waitFor(() -> {
            layOut(paid);
            return paid.findViewHolderForAdapterPosition(0) != null;
        });
        // 待评价 (orderStatus 4) holds no order: its one row is the empty view
        assertNull(paid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_order_status));
    }
}
