/*
 * Drives the service booking flow end to end under Robolectric, against a StubServer that
 * ResidentSession starts before each test with a resident signed in, and stops after it. Each
 * screen is started from the intent the previous screen recorded, read through
 * shadowOf(...).getNextStartedActivity(). Views that fill from server replies are polled with
 * waitFor before they are asserted. openForm walks from a home menu to the booking form and keeps
 * the form's controller in mForm so a test can drive its lifecycle. Server-side effects are
 * checked by reading the rows the stub holds, such as "serviceOrders".
 */
package com.ky.changli.activity.fuwu;

import static com.ky.changli.ResidentSession.PHONE;
import static com.ky.changli.ResidentSession.layOut;
import static com.ky.changli.ResidentSession.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.ResidentSession;
import com.ky.changli.activity.SuccessFuwuActivity;
import com.ky.changli.activity.aftersales.ManagerAddressActivity;
import com.ky.changli.activity.home.sousuo.FuwuSousuoActivity;
import com.ky.changli.model.fuwu.MoreMenusJiBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** 预约服务：首页服务菜单 → 服务列表 → 详情 → 填写服务单 → 预约成功；搜索服务；未登录、未填完整不能下单 */
@RunWith(RobolectricTestRunner.class)
public class FuwuBookingTest {
    private StubServer mServer;
    /**
     * Controller of the form that openForm built last; formNeedsATimeAndTakesThePickedAddress uses
     * it to pause and resume the form. It stays null in tests that never call openForm.
     */
    private ActivityController<EditFuwuDanActivity> mForm;

    @Before
    public void setUp() throws Exception {
        // The server has to exist before signIn, which takes it as an argument.
        mServer = ResidentSession.start();
        ResidentSession.signIn(mServer, PHONE);
    }

    @After
    public void tearDown() throws Exception {
        // Stopping after each test means the next setUp starts a server with fresh rows.
        ResidentSession.stop(mServer);
    }

    /** Like ResidentSession.waitFor, with the clock running, so that pull-to-refresh animations end. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms, so about 5 s of both looper time and real time. The real
        // sleep gives replies from other threads time to arrive, and idleFor runs what they post
        // to the main looper.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // The condition is checked once more, so the test fails if it is still false after the
        // last round.
        assertTrue(done.getAsBoolean());
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // already resumed.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks row position of a list once it is shown. */
    public static void clickRow(Activity activity, int listId, int position) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        // The list is laid out again on each poll because a row only gets a view holder after a
        // layout pass.
        waitFor(() -> {
            layOut(list);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
            return row != null && row.getItemViewType() != BaseQuickAdapter.EMPTY_VIEW;  // 暂无数据 shows until the rows arrive
        });
        // The holder is looked up again here; this relies on it still being bound after the wait.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** From a home menu (燃气灶 27, canshu 1; 热水器 28, canshu 2; …) to the booking form of its first service. */
    private EditFuwuDanActivity openForm(String appMenuId, String menuName, String canshu, String service) throws Exception {
        // Only the three fields the list screen reads are set, and the bean travels as the
        // "canshu" extra.
        MoreMenusJiBean menu = new MoreMenusJiBean();
        menu.appMenuId = appMenuId;
        menu.menuName = menuName;
        menu.canshu = canshu;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RanqizaoActivity.class);
        intent.putExtra("canshu", menu);
        RanqizaoActivity list = start(RanqizaoActivity.class, intent);
        // The menuName given in the extra becomes the list's page title.
        assertEquals(menuName, text(list, R.id.page_title_tv));
        clickRow(list, R.id.recyclerView, 0);

        // The detail screen is started from the intent the list recorded when row 0 was clicked.
        FuWuListActivity detail = start(FuWuListActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals(service, text(detail, R.id.tv_servicetitle));
        detail.findViewById(R.id.tv_add).performClick();
        // The form is built through a controller rather than start() so that mForm keeps it.
        mForm = Robolectric.buildActivity(EditFuwuDanActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        EditFuwuDanActivity form = mForm.get();
        // The form is ready once the resident's default address name appears.
        waitFor(() -> "居民一".equals(text(form, R.id.tv_address_name)));
        ResidentSession.settle();  // onCreate and onResume each ask for the default address
        return form;
    }

    public static void pickTime(Activity form) {
        // Tapping tv_time opens the date dialog, and confirming that dialog opens the time dialog.
        form.findViewById(R.id.tv_time).performClick();
        for (int i = 0; i < 2; i++) {  // the date, then the time
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling after each confirm lets the next dialog appear before getLatestDialog is
            // called again; the defaults in both dialogs are accepted.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void residentBooksAService() throws Exception {
        // Sets the price on the services row at index 1, which the 热水器 form shows as its first
        // service, as the ¥ 19.9 below confirms.
        mServer.rows("services").get(1).put("servicePrice", "19.9");  // a decimal price: the total shows no float rounding
        EditFuwuDanActivity form = openForm("28", "热水器", "2", "热水器清洗");
        // The count starts at 1, so the total equals the unit price.
        assertEquals("¥ 19.9", text(form, R.id.all_heji));
        ((ViewGroup) form.findViewById(R.id.tv_add_add)).getChildAt(2).performClick();
        ((ViewGroup) form.findViewById(R.id.tv_add_add)).getChildAt(2).performClick();  // 3 次
        // 19.9 × 3 = 59.7; the expected text also switches from "¥ " to "¥:" once the count
        // changes.
        assertEquals("¥:59.7", text(form, R.id.all_heji));
        pickTime(form);
        ((TextView) form.findViewById(R.id.remark_et)).setText("下午来");
        form.findViewById(R.id.tv_create_order).performClick();

        // Ordering is asynchronous; the form starts the success screen only after the server
        // accepts the order.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent success = shadowOf(form).getNextStartedActivity();
        assertEquals(SuccessFuwuActivity.class.getName(), success.getComponent().getClassName());
        List<Map<String, Object>> orders = mServer.rows("serviceOrders");
        assertEquals(1, orders.size());
        Map<String, Object> order = orders.get(0);
        // The default address has id 1, and the stub keeps the submitted values as strings.
        assertEquals("1", order.get("receivingId"));
        assertEquals("3", order.get("goodsCount"));
        assertEquals("59.7", order.get("goodsPrice"));
        assertEquals("下午来", order.get("remark"));
        assertEquals("热水器清洗", order.get("serviceName"));
        // Only the format is checked because pickTime accepts whatever date and time the dialogs
        // default to; the seconds are always 00.
        assertTrue(String.valueOf(order.get("timeOfAppointment")).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:00"));

        SuccessFuwuActivity done = start(SuccessFuwuActivity.class, success);
        done.onBackPressed();  // the system back closes the form too, like 完成
        // Back on the success screen sets RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(done).getResultCode());
        // Passing that result to the form makes the form finish with RESULT_OK as well.
        shadowOf(form).receiveResult(success, Activity.RESULT_OK, null);
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void residentFindsAServiceBySearch() throws Exception {
        FuwuSousuoActivity search = start(FuwuSousuoActivity.class, new Intent());
        ((TextView) search.findViewById(R.id.search_et)).setText("电视");  // 没有这样的服务
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView hits = search.findViewById(R.id.recyclerView);
        // A search with no hit shows the empty view, whose text is 暂无数据.
        waitFor(() -> {
            layOut(hits);
            return texts(hits).contains("暂无数据");
        });
        ((TextView) search.findViewById(R.id.search_et)).setText("燃气");
        search.findViewById(R.id.tv_search).performClick();
        // clickRow waits past the empty view until the new hits are bound.
        clickRow(search, R.id.recyclerView, 0);

        RanqizaoActivity list = start(RanqizaoActivity.class, shadowOf(search).getNextStartedActivity());
        assertEquals("燃气灶", text(list, R.id.page_title_tv));
        clickRow(list, R.id.recyclerView, 0);
        // A row on the list opened from search leads to the same detail screen as the home menu
        // path.
        assertEquals(FuWuListActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void formNeedsATimeAndTakesThePickedAddress() throws Exception {
        EditFuwuDanActivity form = openForm("27", "燃气灶", "1", "燃气灶清洗");
        form.findViewById(R.id.tv_create_order).performClick();
        // Without a picked time, submitting only shows this toast and sends nothing.
        assertEquals("请完整填写信息后再提交订单！", ShadowToast.getTextOfLatestToast());

        // 在地址管理里新增并选中另一条地址（结果码 101），回来后不被默认地址替换
        form.findViewById(R.id.ll_address).performClick();
        // Tapping ll_address opens the address manager and expects a result from it.
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(ManagerAddressActivity.class.getName(), pick.getComponent().getClassName());
        // The copy is added before the address screen starts, so its first load lists two rows and
        // row 1 is the new one.
        Map<String, Object> other = new java.util.LinkedHashMap<>(mServer.rows("addresses").get(0));
        other.put("id", 2);
        other.put("userName", "居民二");
        other.put("isDefault", "0");
        mServer.rows("addresses").add(other);
        ManagerAddressActivity addresses = start(ManagerAddressActivity.class, pick);
        clickRow(addresses, R.id.recyclerView, 1);
        // The address screen's result code and intent are handed back to the form.
        shadowOf(form).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        // onResume asks for the default address again; the assertion shows that the picked address
        // is not replaced by the reply.
        mForm.pause().resume();
        // 500 ms of looper time gives that reply time to land before the name is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("居民二", text(form, R.id.tv_address_name));

        pickTime(form);
        form.findViewById(R.id.tv_create_order).performClick();
        waitFor(() -> mServer.rows("serviceOrders").size() == 1);
        // The order carries the picked address's id, 2, not the default 1.
        assertEquals("2", mServer.rows("serviceOrders").get(0).get("receivingId"));
    }

    @Test
    public void signedOutResidentIsAskedToSignIn() {
        // Clearing the stored login user makes the detail screen treat the resident as signed out.
        BaseApplication.updateLoginUserInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FuWuListActivity.class);
        // An empty RowsDTO is enough, because the login check runs before anything reads the item.
        intent.putExtra("item", new com.ky.changli.model.response.FuwulistResp.RowsDTO());
        FuWuListActivity detail = start(FuWuListActivity.class, intent);
        detail.findViewById(R.id.tv_add).performClick();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        // Nothing is started and the detail screen stays open.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(detail.isFinishing());
    }
}
