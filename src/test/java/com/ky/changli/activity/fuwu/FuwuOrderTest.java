/*
 * Covers the life of a service order after booking, against a StubServer that holds one order
 * seeded in setUp. mOrder is the same map that sits in the stub's "serviceOrders" rows, so after
 * the app's requests the tests read the map directly to see the changes. Going by the assertions,
 * orderStatus 0 shows 待服务, 1 shows 待付款, 2 shows 待评价 and 3 shows 已完成, and a cancel sets 4.
 * FuwuDanDelActivity is the shared detail screen; its bottom button depends on the status and on
 * the "type" extra, 用户 or 员工. The resident's reservation tabs and the dispatch list are the other
 * screens used here. Reuses start and waitFor from FuwuBookingTest.
 */
package com.ky.changli.activity.fuwu;

import static com.ky.changli.ResidentSession.PHONE;
import static com.ky.changli.ResidentSession.layOut;
import static com.ky.changli.activity.fuwu.FuwuBookingTest.start;
import static com.ky.changli.activity.fuwu.FuwuBookingTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ky.changli.R;
import com.ky.changli.ResidentSession;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.ky.changli.activity.fuwu.paidan.FuwuPaidanActivity;
import com.ky.changli.activity.fuwu.yuyue.YuyueActivity;
import com.ky.changli.activity.loginnew.LoginNewActivity;
import com.ky.changli.model.fuwu.FuwuYonghuListBean;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.luck.picture.lib.PictureSelector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** 服务单：居民在预约服务里查看并取消；员工从服务派单完成服务（更换配件、拍照）；居民评价；登录过期转登录 */
@RunWith(RobolectricTestRunner.class)
public class FuwuOrderTest {
    private StubServer mServer;
    /**
     * The seeded order; it stays in the stub's rows, so edits to it in a test change what the
     * server returns.
     */
    private Map<String, Object> mOrder;

    @Before
    public void setUp() throws Exception {
        mServer = ResidentSession.start();
        ResidentSession.signIn(mServer, PHONE);
        // a booked cleaning (as addOrder keeps it), numbered apart from the repair orders: the same id as WX1
        mOrder = new LinkedHashMap<>();
        mOrder.put("orderId", 1);
        mOrder.put("userId", 1);
        mOrder.put("type", "2");
        // Status 0 shows as 待服务 in the list and on the detail screen.
        mOrder.put("orderStatus", 0);
        mOrder.put("serviceName", "燃气灶清洗");
        mOrder.put("servicePrice", "50");
        mOrder.put("goodsCount", "1");
        mOrder.put("goodsPrice", "50");
        mOrder.put("clientName", "居民一");
        mOrder.put("timeOfAppointment", "2024-02-01 09:00:00");
        // The map itself is added, not a copy, which is what lets the tests read the server's
        // updates from mOrder.
        mServer.rows("serviceOrders").add(mOrder);
    }

    @After
    public void tearDown() throws Exception {
        ResidentSession.stop(mServer);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static FuwuDanDelActivity openDetail(String type) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FuwuDanDelActivity.class);
        // orderId goes in as a string here, while the rating screen later receives it as a long.
        intent.putExtra("orderId", "1");
        intent.putExtra("type", type);
        FuwuDanDelActivity detail = start(FuwuDanDelActivity.class, intent);
        // The detail has loaded once its order code shows "1".
        waitFor(() -> text(detail, R.id.tv_fuwu_code).equals("1"));
        return detail;
    }

    @Test
    public void residentFindsTheOrderInReservationsAndCancelsIt() throws Exception {
        YuyueActivity records = start(YuyueActivity.class, new Intent());  // 首页菜单 90
        assertEquals("预约服务", text(records, R.id.page_title_tv));
        // The pager only attaches its fragments after a layout pass.
        layOut(records.getWindow().getDecorView());  // the pager adds its pages
        // Fragment 1 is the tab that lists the seeded order.
        Fragment cleaning = records.getSupportFragmentManager().getFragments().get(1);
        RecyclerView list = cleaning.requireView().findViewById(R.id.recyclerView);
        // tv_weizhi is present only on a real order row, so the wait skips the empty view that
        // shows while loading.
        waitFor(() -> {
            layOut(list);
            return list.findViewHolderForAdapterPosition(0) != null
                    && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_weizhi) != null;
        });
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("燃气灶清洗", ((TextView) row.findViewById(R.id.tv_weizhi)).getText().toString());
        assertEquals("待服务", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
        row.performClick();
        Intent open = shadowOf(records).getNextStartedActivity();
        assertEquals("用户", open.getStringExtra("type"));

        // Opened with the same extras the tapped row passed, orderId "1" and type 用户.
        FuwuDanDelActivity detail = openDetail("用户");
        assertEquals("待服务", text(detail, R.id.tv_type));
        assertEquals("取消订单", text(detail, R.id.tv_submit));
        detail.findViewById(R.id.tv_submit).performClick();
        // The confirmation dialog is a fragment tagged "finish" and is added asynchronously.
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("finish") != null);
        View ok = detail.getSupportFragmentManager().findFragmentByTag("finish").requireView().findViewById(R.id.ok_tv);
        // the server refuses (the order is gone): its message, the screen stays; once it is back, the cancel goes through
        mServer.rows("serviceOrders").remove(mOrder);
        ok.performClick();
        waitFor(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
        mServer.rows("serviceOrders").add(mOrder);
        ok.performClick();
        waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // A successful cancel leaves orderStatus at 4.
        assertEquals(4, mOrder.get("orderStatus"));
    }

    private static List<?> rows(RecyclerView list) {
        // Reads the adapter's data list directly, which works even for rows that are not laid out.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** Taps the photo grid's "add photo" cell; the camera returns a photo. */
    private static void takePhoto(FuwucChangePeijianActivy parts, RecyclerView photos) throws Exception {
        // Child 0 of the photo grid is the add cell.
        Thread.sleep(900);  // PictureSelector ignores a second tap within 0.8 s
        layOut(photos);
        photos.getChildAt(0).performClick();
        ResidentSession.answerCamera(parts, shadowOf(parts).getNextStartedActivity());
    }

    @Test
    public void staffCompletesTheServiceWithPartsAndPhotos() throws Exception {
        // The staff login replaces the resident login for this test.
        ResidentSession.signInStaff();
        // The permissions are granted up front so that the picker goes straight to the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
        // A snapshot of the first repair order, compared at the end to show it is unchanged.
        Map<String, Object> repair = new LinkedHashMap<>(mServer.rows("repairOrders").get(0));
        mOrder.put("userId", 1743314585338L);  // a user's and a creator's ids as the server numbers them
        mOrder.put("createId", 1742988042753L);
        FuwuPaidanActivity dispatch = start(FuwuPaidanActivity.class, new Intent());
        layOut(dispatch.getWindow().getDecorView());  // the pager adds its pages
        // Fragment 0 is the waiting tab, which holds status-0 orders.
        RecyclerView waiting = dispatch.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.recyclerView);
        waitFor(() -> {
            layOut(waiting);
            return rows(waiting).size() == 1 && waiting.findViewHolderForAdapterPosition(0) != null;
        });
        waiting.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(dispatch).getNextStartedActivity();
        FuwuDanDelActivity detail = start(FuwuDanDelActivity.class, open);
        // For staff, a status-0 order offers 完成服务 instead of a cancel.
        waitFor(() -> "完成服务".equals(text(detail, R.id.tv_submit)));
        detail.findViewById(R.id.tv_submit).performClick();
        Intent change = shadowOf(detail).getNextStartedActivity();
        assertEquals("1", change.getStringExtra("orderId"));

        FuwucChangePeijianActivy parts = start(FuwucChangePeijianActivy.class, change);
        ListView list = parts.findViewById(R.id.lv_mountings_list);
        // The parts list loads two parts from the server.
        waitFor(() -> list.getCount() == 2);
        layOut(list);
        list.getChildAt(0).findViewById(R.id.tv_addition).performClick();  // 燃气软管 20.0
        list.getChildAt(1).findViewById(R.id.tv_addition).performClick();  // 减压阀 45.0
        list.getChildAt(1).findViewById(R.id.tv_addition).performClick();
        // 20.0 + 45.0 × 2 = 110.0.
        assertEquals("¥110.0", text(parts, R.id.tv_mountings_total_price));
        RecyclerView photos = parts.findViewById(R.id.recyclerView);
        takePhoto(parts, photos);
        // Each photo taps the add cell again, after the wait inside takePhoto.
        takePhoto(parts, photos);
        parts.findViewById(R.id.tv_submit).performClick();
        waitFor(parts::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(parts).getResultCode());
        assertEquals(1, mOrder.get("orderStatus"));
        // partPrice is stored as the string "110", and orderPrice is the number 50 + 110 = 160.0.
        assertEquals("110", mOrder.get("partPrice"));
        assertEquals(160.0, mOrder.get("orderPrice"));
        // Two list entries, one for each distinct part, even though there were three taps.
        assertEquals(2, ((List<?>) mOrder.get("mountingsVoList")).size());
        // docList is stored as a JSON string, so it is parsed here; each doc's docUrl points at
        // the stub's uploaded files.
        List<?> docs = new Gson().fromJson(String.valueOf(mOrder.get("docList")), List.class);
        assertEquals(2, docs.size());
        assertTrue(String.valueOf(((Map<?, ?>) docs.get(0)).get("docUrl")).contains("/files/"));
        assertEquals(repair, mServer.rows("repairOrders").get(0));  // WX1 untouched

        // 返回后重新加载：待付款，员工看到收款二维码；派单列表随之重新加载，待服务里不再有它
        shadowOf(detail).receiveResult(change, Activity.RESULT_OK, null);
        // After RESULT_OK the detail reloads; for staff a status-1 order shows a payment QR code
        // in img_pay.
        waitFor(() -> "待付款".equals(text(detail, R.id.tv_type))
                && ((ImageView) detail.findViewById(R.id.img_pay)).getDrawable() instanceof BitmapDrawable);
        assertEquals("再次发起", text(detail, R.id.tv_submit));
        assertEquals("员工一", text(detail, R.id.tv_jiedan_name));  // 完成服务的员工
        assertEquals("13800000002", text(detail, R.id.tv_jiedan_phone));
        assertEquals(2, detail.<RecyclerView>findViewById(R.id.pic_list_view).getAdapter().getItemCount());  // 完成时拍的照片
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_weixin).getVisibility());
        shadowOf(dispatch).receiveResult(open, shadowOf(detail).getResultCode(), null);
        // The dispatch list reloads from the detail's result, and the now status-1 order leaves
        // the waiting tab.
        waitFor(() -> rows(waiting).isEmpty());
    }

    @Test
    public void residentsDispatchTabsListTheirOrdersByStatus() throws Exception {
        // A copy with id 2 and status 1, so that each tab has exactly one order.
        Map<String, Object> unpaidOrder = new LinkedHashMap<>(mOrder);
        unpaidOrder.put("orderId", 2);
        unpaidOrder.put("orderStatus", 1);
        mServer.rows("serviceOrders").add(unpaidOrder);
        FuwuPaidanActivity dispatch = start(FuwuPaidanActivity.class, new Intent());  // 我的 → 服务派单
        layOut(dispatch.getWindow().getDecorView());  // the pager adds its pages
        List<Fragment> tabs = dispatch.getSupportFragmentManager().getFragments();
        RecyclerView waiting = tabs.get(0).requireView().findViewById(R.id.recyclerView);
        RecyclerView unpaid = tabs.get(1).requireView().findViewById(R.id.recyclerView);
        waitFor(() -> rows(waiting).size() == 1 && rows(unpaid).size() == 1);
        // Tab 0 lists status 0 and tab 1 lists status 1; the DTO holds orderId as a string.
        assertEquals("1", ((FuwuYonghuListBean.RowsDTO) rows(waiting).get(0)).orderId);
        assertEquals("2", ((FuwuYonghuListBean.RowsDTO) rows(unpaid).get(0)).orderId);
    }

    @Test
    public void residentRatesAPaidOrder() throws Exception {
        mOrder.put("orderStatus", 2);  // paid outside the app
        mOrder.put("repairUserName", "员工一");
        FuwuDanDelActivity detail = openDetail("用户");
        assertEquals("待评价", text(detail, R.id.tv_type));
        detail.findViewById(R.id.tv_submit).performClick();
        Intent rate = shadowOf(detail).getNextStartedActivity();
        // The rating screen takes orderId as a long extra.
        assertEquals(1L, rate.getLongExtra("orderId", -1));

        PingjiaActivity pingjia = start(PingjiaActivity.class, rate);
        pingjia.findViewById(R.id.tv_submit).performClick();
        // Submitting without a score only shows this toast.
        assertEquals("请打分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) pingjia.findViewById(R.id.rating_bar)).setRating(4);
        ((TextView) pingjia.findViewById(R.id.remark_et)).setText("很好");
        pingjia.findViewById(R.id.tv_submit).performClick();
        waitFor(pingjia::isFinishing);
        // Rating moves the order from 2 to 3, and the score is stored as the string "4".
        assertEquals(3, mOrder.get("orderStatus"));
        assertEquals("4", mOrder.get("score"));
        assertEquals("很好", mOrder.get("content"));

        shadowOf(detail).receiveResult(rate, Activity.RESULT_OK, null);
        waitFor(() -> "已完成".equals(text(detail, R.id.tv_type)));
        // The stored score is shown with the suffix " 分".
        assertEquals("4 分", text(detail, R.id.tv_pingjia_fenzhi));
        assertEquals("很好", text(detail, R.id.tv_pingjia_infor));
        // 已完成：显示服务人员，底部条写着已完成（居民、员工）
        for (FuwuDanDelActivity done : new FuwuDanDelActivity[]{detail, openDetail("员工")}) {
            assertEquals("员工一", text(done, R.id.tv_jiedan_name));
            assertEquals("已完成", text(done, R.id.tv_submit));
        }
    }

    @Test
    public void unpaidOrderOffersTheResidentNoActionAndAnExpiredLoginOpensSignIn() throws Exception {
        mOrder.put("orderStatus", 1);
        FuwuDanDelActivity detail = openDetail("用户");
        // At status 1 the resident sees no button and no payment block.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_submit).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_weixin).getVisibility());

        // The detail request is then made with a token the stub does not accept.
        BusinessHttpReqUtils.getInstance().saveToken("expired");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FuwuDanDelActivity.class);
        intent.putExtra("orderId", "1");
        intent.putExtra("type", "用户");
        FuwuDanDelActivity again = start(FuwuDanDelActivity.class, intent);
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(LoginNewActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // The screen turns to the login activity, and the order code stays empty because no detail
        // arrived.
        assertTrue(text(again, R.id.tv_fuwu_code).isEmpty());
    }
}
