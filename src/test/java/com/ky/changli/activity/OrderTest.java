package com.ky.changli.activity;

import static com.ky.changli.ResidentSession.PHONE;
import static com.ky.changli.ResidentSession.layOut;
import static com.ky.changli.activity.fuwu.FuwuBookingTest.start;
import static com.ky.changli.activity.fuwu.FuwuBookingTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ky.changli.R;
import com.ky.changli.ResidentSession;
import com.ky.changli.activity.aftersales.CreateMaintainOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** 我的订单：居民扫码支付待付款订单；维修人员为已接的维修单填写配件与费用 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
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
        layOut(orders.getWindow().getDecorView());
        RecyclerView list = orders.getSupportFragmentManager().getFragments().get(tab).requireView().findViewById(R.id.recyclerView);
        waitFor(() -> {
            layOut(list);
            return list.findViewHolderForAdapterPosition(0) != null
                    && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_order_status) != null;
        });
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static OrderListActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class);
        intent.putExtra("type", type);
        return start(OrderListActivity.class, intent);
    }

    @Test
    public void residentPaysAnUnpaidOrder() throws Exception {
        ResidentSession.signIn(mServer, PHONE);
        OrderListActivity orders = open("getOrderList");
        View row = firstRow(orders, 1);  // 待付款
        assertEquals("未付款", ((TextView) row.findViewById(R.id.tv_order_status)).getText().toString());
        assertEquals("共1件", ((TextView) row.findViewById(R.id.tv_goods_count)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.order_not_done).getVisibility());
        row.findViewById(R.id.tv_to_pay).performClick();

        FragmentManager fm = orders.getSupportFragmentManager();
        waitFor(() -> fm.findFragmentByTag("AddPicDialog") != null);
        View dialog = fm.findFragmentByTag("AddPicDialog").requireView();
        dialog.findViewById(R.id.tv_pay_done).performClick();
        waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(dialog, fm.findFragmentByTag("AddPicDialog").getView());

        mServer.rows("orders").get(0).put("orderStatus", 4);  // paid by scanning the code
        dialog.findViewById(R.id.tv_pay_done).performClick();
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> fm.findFragmentByTag("AddPicDialog") == null);
    }

    @Test
    public void technicianFillsInATakenRepairOrder() throws Exception {
        ResidentSession.signIn(mServer, "13800000002");  // 员工一, outlet 1
        OrderListActivity orders = open("getRepairOrderList");
        View row = firstRow(orders, 0);
        assertEquals("已接单", ((TextView) row.findViewById(R.id.tv_order_status)).getText().toString());
        row.findViewById(R.id.order_not_info).performClick();
        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertEquals(CreateMaintainOrderActivity.class.getName(), intent.getComponent().getClassName());

        CreateMaintainOrderActivity maintain = start(CreateMaintainOrderActivity.class, intent);
        ListView parts = maintain.findViewById(R.id.lv_mountings_list);
        waitFor(() -> parts.getCount() == 2);
        assertEquals("昌黎营业厅", ((TextView) maintain.findViewById(R.id.tv_netPoint_name)).getText().toString());
        layOut(parts);
        parts.getChildAt(0).findViewById(R.id.tv_addition).performClick();  // 燃气软管 20.0
        TextView total = maintain.findViewById(R.id.tv_total_price);
        assertEquals("¥20.0", total.getText().toString());
        maintain.findViewById(R.id.rb_others).performClick();  // flat 50, parts left out
        assertEquals("¥50.0", total.getText().toString());
        maintain.findViewById(R.id.rb_mountings).performClick();
        assertEquals("¥20.0", total.getText().toString());

        maintain.findViewById(R.id.tv_create_order).performClick();
        waitFor(maintain::isFinishing);
        Map<String, Object> order = mServer.rows("repairOrders").get(0);
        assertEquals(2, order.get("orderStatus"));  // waits for payment
        assertEquals(20L, order.get("goodsPrice"));
        assertEquals(1L, order.get("netPointId"));
        assertEquals("昌黎营业厅", order.get("netPointName"));
        List<?> lines = (List<?>) order.get("mountingsVoList");
        assertEquals("燃气软管", ((Map<?, ?>) lines.get(0)).get("mountingsName"));
    }

    @Test
    public void ordersListOnlyTheirTabsStatus() throws Exception {
        ResidentSession.signIn(mServer, PHONE);
        OrderListActivity orders = open("getOrderList");
        firstRow(orders, 1);
        RecyclerView paid = orders.getSupportFragmentManager().getFragments().get(2).requireView().findViewById(R.id.recyclerView);
        waitFor(() -> {
            layOut(paid);
            return paid.findViewHolderForAdapterPosition(0) != null;
        });
        // 待评价 (orderStatus 4) holds no order: its one row is the empty view
        assertNull(paid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_order_status));
    }
}
