/*
 * Exercises the shopping cart, the delivery-address pick and the outlet list against a local
 * server that the resident session starts and signs into. openCart starts the cart screen again on
 * each call, so its single row is bound from the server's current cart. The quantity tests watch
 * the server's cart row change rather than only the screen. start, waitFor and clickRow come from
 * the booking test, and ResidentSession.layOut is called before child rows are read.
 */
package com.ky.changli.activity.shop;

import static com.ky.changli.ResidentSession.PHONE;
import static com.ky.changli.ResidentSession.layOut;
import static com.ky.changli.activity.fuwu.FuwuBookingTest.clickRow;
import static com.ky.changli.activity.fuwu.FuwuBookingTest.start;
import static com.ky.changli.activity.fuwu.FuwuBookingTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ky.changli.R;
import com.ky.changli.ResidentSession;
import com.ky.changli.activity.OutletsActivity;
import com.ky.changli.activity.aftersales.ManagerAddressActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.StubServer;

/** 购物车：加减数量，减到 0 删除；收货地址从地址管理选；网点列表 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = ResidentSession.start();
        ResidentSession.signIn(mServer, PHONE);
    }

    @After
    public void tearDown() throws Exception {
        ResidentSession.stop(mServer);
    }

    /** Opens the cart and returns its one row, bound from what the server holds now. */
    private static View openCart(ShopActivity[] shop) throws InterruptedException {
        // The array hands the started screen back to the caller, which needs it later for the
        // address pick and the redraw; the method itself returns only the row.
        shop[0] = start(ShopActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class));
        ListView list = shop[0].findViewById(R.id.lv_mountings_list);
        // The cart holds one item when each test starts. The count is awaited because the list
        // fills only after the server answers.
        waitFor(() -> list.getCount() == 1);
        // A ListView creates child views only when laid out, so without this getChildAt(0) would
        // be null.
        layOut(list);
        return list.getChildAt(0);
    }

    @Test
    public void residentChangesTheCart() throws Exception {
        ShopActivity[] shop = new ShopActivity[1];
        // This map is the server's live row, so the waits below read the quantity the app sent,
        // stored as text.
        Map<String, Object> item = mServer.rows("cart").get(0);
        View row = openCart(shop);
        assertEquals("燃气报警器", ((TextView) row.findViewById(R.id.tv_mountings_name)).getText().toString());
        row.findViewById(R.id.tv_addition).performClick();
        // One tap on plus takes the quantity from 1 to 2 on the server.
        waitFor(() -> "2".equals(item.get("goodsNum")));

        // Each change reopens the cart, so the row clicked shows the count the server now holds.
        openCart(shop).findViewById(R.id.tv_minus).performClick();
        waitFor(() -> "1".equals(item.get("goodsNum")));
        openCart(shop).findViewById(R.id.tv_minus).performClick();  // down to 0: removed
        // The item has to leave the server's rows, not just show zero on screen.
        waitFor(() -> mServer.rows("cart").isEmpty());

        shop[0].findViewById(R.id.ll_address).performClick();
        // Tapping the address area starts the address screen for a result. The test starts that
        // screen by hand from the same intent, clicks its first row, and hands its result code and
        // intent back to the shop as the framework would.
        Intent pick = shadowOf(shop[0]).getNextStartedActivity();
        assertEquals(ManagerAddressActivity.class.getName(), pick.getComponent().getClassName());
        ManagerAddressActivity addresses = start(ManagerAddressActivity.class, pick);
        clickRow(addresses, R.id.recyclerView, 0);
        shadowOf(shop[0]).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        // The chosen address shows as the comma-joined region followed directly by the detail.
        assertEquals("河北省,秦皇岛市,昌黎县一村1号", ((TextView) shop[0].findViewById(R.id.tv_select_address)).getText().toString());
    }

    @Test
    public void aRedrawnRowKeepsItsCountAndARowTakenToZeroLeaves() throws Exception {
        ShopActivity[] shop = new ShopActivity[1];
        Map<String, Object> item = mServer.rows("cart").get(0);
        View row = openCart(shop);
        row.findViewById(R.id.tv_addition).performClick();
        waitFor(() -> "2".equals(item.get("goodsNum")));
        row.findViewById(R.id.tv_addition).performClick();
        waitFor(() -> "3".equals(item.get("goodsNum")));
        ListView list = shop[0].findViewById(R.id.lv_mountings_list);
        ((android.widget.BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        layOut(list);
        View redrawn = list.getChildAt(0);
        assertEquals("3", ((TextView) redrawn.findViewById(R.id.tv_count)).getText().toString());

        // The same redrawn row then steps down from 3 to 2 to 1, with each step awaited on the
        // server.
        for (String left : new String[]{"2", "1"}) {
            redrawn.findViewById(R.id.tv_minus).performClick();
            waitFor(() -> left.equals(item.get("goodsNum")));
        }
        redrawn.findViewById(R.id.tv_minus).performClick();
        // The last minus has to remove the row on the server and also empty the list on screen.
        waitFor(() -> mServer.rows("cart").isEmpty() && list.getCount() == 0);
    }

    @Test
    public void outletsAreListed() throws Exception {
        OutletsActivity outlets = start(OutletsActivity.class, new Intent(RuntimeEnvironment.getApplication(), OutletsActivity.class));
        RecyclerView list = outlets.findViewById(R.id.rv_outlets);
        // The RecyclerView is laid out on every check, because its rows exist only after the
        // adapter is set and a layout has run.
        waitFor(() -> {
            layOut(list);
            return list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null;
        });
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("昌黎营业厅", ((TextView) row.findViewById(R.id.tv_netPoint_name)).getText().toString());
        assertEquals("昌黎县一街1号", ((TextView) row.findViewById(R.id.tv_netpoint_address)).getText().toString());
    }
}
