/*
 * Robolectric tests that drive the staff indoor-work screens against a local server and check both
 * what the screens show and the rows that server ends up holding. setUp starts a new server and
 * signs in a staff user, and tearDown stops it, so each test begins from the same data. Tests
 * start a screen from an intent, wait with waitFor for its asynchronous loads, and fill or tap its
 * views. They then take the intent that screen recorded and start the next screen from it. The
 * private helpers lay out lists, read and type text, and answer list dialogs, the five-level
 * region popup and the camera.
 */
package com.ky.changli.activity.indoor;

import static com.ky.changli.ResidentSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ky.changli.R;
import com.ky.changli.ResidentSession;
import com.ky.changli.activity.MainActivity;
import com.ky.changli.activity.house.IndoorUnseenDelActivity;
import com.ky.changli.activity.house.NotFindHouseActivity;
import com.ky.changli.activity.indoor.indoorcheck.IndoorCheckListActivity;
import com.ky.changli.activity.indoor.indooruser.ClientInfoCityEditActivity;
import com.ky.changli.activity.indoor.indooruser.ClientInfoEditActivity;
import com.ky.changli.activity.indoor.mendcheck.IndoorMendCheckListActivity;
import com.ky.changli.activity.indoor.securitycheck.IndoorSecurityCheckActivity;
import com.ky.changli.activity.indoor.securitycheck.IndoorSecurityCheckAddDetailActivity;
import com.ky.changli.activity.ruhubuyucheck.RuhubuyuCheckListActivity;
import com.ky.changli.activity.xietiao.XietiaoDetailActivity;
import com.ky.changli.activity.xietiao.XietiaoListActivity;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.fragment.HomeNewFragment;
import com.ky.changli.model.SelectUserInfoBean;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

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

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.StubServer;

/** 员工室内工作：安检、维修整改、复查、入户不遇、协调表、扫码后的用户信息 */
@RunWith(RobolectricTestRunner.class)
public class IndoorTest {
    /**
     * The server for the current test. rows(name) returns one of its tables as a list of mutable
     * maps, so tests can both seed values and read back what requests stored. Index 0 holds the
     * record that exists before the test, and index 1 holds the first one the test adds.
     */
    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        // The server is started before the staff sign-in, and every test relies on being signed in
        // as staff from the start.
        mServer = ResidentSession.start();
        ResidentSession.signInStaff();  // 员工登录
    }

    @After
    public void tearDown() throws Exception {
        // Stops this test's server so the next test's setUp can start its own.
        ResidentSession.stop(mServer);
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume before it is returned, so
        // its first requests have already been sent. The extras in the intent are what the screen
        // reads when it is created.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static <T extends Activity> T start(Class<T> screen) {
        // Builds an explicit intent with no extras, for screens that need nothing passed in.
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /**
     * One name for each of the five popup levels, in order. pickRegion taps them one by one.
     * Screens show the names either as this string or joined without commas in front of the street
     * address, e.g. 河北省秦皇岛市昌黎县昌黎镇一村 + 一村1号.
     */
    private static final String REGION = "河北省,秦皇岛市,昌黎县,昌黎镇,一村";

    /** The list's row once laid out, or null. */
    private static View row(Activity activity, int position) {
        // Uses the screen's R.id.recyclerView, so it only works on screens whose list has that id.
        return row((RecyclerView) activity.findViewById(R.id.recyclerView), position);
    }

    private static View row(RecyclerView list, int position) {
        // Measuring the list at exactly 1080×1920 and laying it out makes it bind its visible
        // rows. findViewByPosition returns null until the data for that position has arrived,
        // which is why tests poll row(...) != null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static int rows(Activity activity) {
        // Counts the adapter's data rather than laid-out views, so the count reflects what has
        // loaded even before layout. It assumes the adapter is a BaseQuickAdapter.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter()).getData().size();
    }

    private static String text(Activity activity, int id) {
        // Works for EditText fields too, since they are TextViews.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        // Same as the activity overload, but searches inside one row or item view.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * setText replaces the field's content directly without key events. It still runs any
     * TextWatcher the screen attached.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void staffListsIndoorChecksAndOpensOne() throws Exception {
        // The list loads asynchronously, so the test waits for the first row to be bound before
        // reading it.
        IndoorSecurityCheckActivity list = start(IndoorSecurityCheckActivity.class);
        waitFor(() -> row(list, 0) != null);
        View first = row(list, 0);
        assertEquals("居民一", text(first, R.id.deal_user_name_tv));
        assertEquals("二级", text(first, R.id.bad_level_state_tv));
        // The address is the region names without commas followed by the street address.
        assertEquals("河北省秦皇岛市昌黎县昌黎镇一村一村1号", text(first, R.id.customer_address_tv));

        // Robolectric records the intent instead of showing the detail screen, so the test starts
        // the detail itself from that intent.
        first.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("indoorId"));
        IndoorSecurityCheckAddDetailActivity detail = start(IndoorSecurityCheckAddDetailActivity.class, intent);
        LinearLayout projects = detail.findViewById(R.id.project_ll);
        // Waits for both the two items and the client name, because the assertions below read
        // both.
        waitFor(() -> projects.getChildCount() == 2 && !text(detail, R.id.user_name_et).isEmpty());
        assertEquals("居民一", text(detail, R.id.user_name_et));
        // In an existing record the client name is shown but cannot be edited.
        assertFalse(detail.findViewById(R.id.user_name_et).isEnabled());
        // An item reads as name：状态（remark）. Index 1 is the abnormal hose item of the existing
        // check.
        assertEquals("连接软管：不正常（软管老化）", ((TextView) projects.getChildAt(1)).getText().toString());
        // The submit button is hidden when an existing check is opened.
        assertEquals(View.GONE, detail.findViewById(R.id.create_check_log).getVisibility());
    }

    @Test
    public void staffSubmitsAnIndoorCheckAndItsHazard() throws Exception {
        // The canshu value "1" given to the list appears as isType "1" in the record stored below.
        IndoorSecurityCheckActivity list = start(IndoorSecurityCheckActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                IndoorSecurityCheckActivity.class).putExtra("canshu", "1"));
        // The add button starts the form without an indoorId, which puts it in add mode with the
        // title 新增安检.
        list.findViewById(R.id.name_right).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertNull(intent.getStringExtra("indoorId"));
        IndoorSecurityCheckAddDetailActivity add = start(IndoorSecurityCheckAddDetailActivity.class, intent);
        assertEquals("新增安检", text(add, R.id.page_title_tv));
        // Submitting an empty form only shows a toast and sends nothing.
        add.findViewById(R.id.create_check_log).performClick();
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());

        type(add, R.id.user_name_et, "居民三");
        type(add, R.id.user_phone_et, "13800000004");
        type(add, R.id.gasmeterno_et, "M0003");
        type(add, R.id.detail_address_et, "一村3号");
        add.findViewById(R.id.create_check_log).performClick();  // 没选地区
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        // After the region, the user type and the company are both chosen from list dialogs.
        pickRegion(add, R.id.region_tv);
        // Item 5 of the user-type dialog is stored as userType "6", and item 0 of the company
        // dialog as deptId "1".
        pick(add, R.id.user_type_tv, 5);
        pick(add, R.id.gongsi_tv, 0);
        // Tapping scan starts the scanner. The test answers it directly with result_type 1 and a
        // link whose id parameter, Q0005, is stored as qrcodeId.
        add.findViewById(R.id.scan_tv).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("result_type", 1).putExtra("result_string", "https://code.example/q?id=Q0005&type=1"));
        // With every field filled, submitting finishes the form with RESULT_OK.
        add.findViewById(R.id.create_check_log).performClick();
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Index 1 is the record just added, after the existing check at index 0.
        Map<String, Object> check = mServer.rows("indoors").get(1);
        assertEquals("居民三", check.get("clientName"));
        assertEquals("1", check.get("isType"));
        // The region is stored as five comma-separated entries, one per picked level, not as the
        // names shown on screen.
        assertEquals("130000000000,130300000000,130322000000,130322100000,130322100201", check.get("address"));
        assertEquals("Q0005", check.get("qrcodeId"));
        assertEquals("6", check.get("userType"));
        assertEquals("1", check.get("deptId"));

        // 回到列表后重新加载（只列出同一 isType 的记录），新记录没有隐患
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, null);
        // Delivering RESULT_OK to the list makes it reload. The test then waits until exactly one
        // row is listed.
        waitFor(() -> rows(list) == 1);
        assertEquals("正常", text(row(list, 0), R.id.bad_level_state_tv));
        assertEquals("河北省秦皇岛市昌黎县昌黎镇一村一村3号", text(row(list, 0), R.id.customer_address_tv));

        // 详情里添加一个不正常的项目：记录成为二级隐患，并生成待整改记录
        IndoorSecurityCheckAddDetailActivity detail = start(IndoorSecurityCheckAddDetailActivity.class,
                new Intent(intent).putExtra("indoorId", String.valueOf(check.get("indoorId"))));
        // Reopening the form with the stored indoorId shows the detail view. There, items are
        // added one by one, and unchecking project_normal_cb marks an item abnormal.
        type(detail, R.id.project_name_et, "灶具");
        ((CheckBox) detail.findViewById(R.id.project_normal_cb)).setChecked(false);
        type(detail, R.id.project_remark_et, "无熄火保护");
        takePhoto(detail, R.id.pic_list_view);
        // The add tap saves the item to the server at once; no final submit is needed. That is why
        // indoorProjects already holds it at index 2, after the two existing items.
        detail.findViewById(R.id.add_project_tv).performClick();
        LinearLayout projects = detail.findViewById(R.id.project_ll);
        waitFor(() -> projects.getChildCount() == 1);
        assertEquals("灶具：不正常（无熄火保护） 照片1张", ((TextView) projects.getChildAt(0)).getText().toString());
        // The uploaded photo's path, under /files/, is kept with the item.
        assertTrue(String.valueOf(mServer.rows("indoorProjects").get(2).get("imgPathList")).contains("/files/"));
        // check was read before the item was added. This assertion relies on the server updating
        // that same map in place.
        assertEquals("2", check.get("hiddenDangerLevel"));
        // The abnormal item also creates a repair record that copies the client's name and phone.
        Map<String, Object> mend = mServer.rows("indoorMends").get(1);
        assertEquals("居民三", mend.get("clientName"));
        assertEquals("13800000004", mend.get("clientTel"));
        assertEquals("1", mend.get("status"));
    }

    @Test
    public void staffRepairsAHazardThenSeesItReadOnly() throws Exception {
        IndoorMendListActivity list = start(IndoorMendListActivity.class);
        waitFor(() -> row(list, 0) != null);
        // The row's time line ends with the repair's state label.
        assertTrue(text(row(list, 0), R.id.tv_time).endsWith("待整改"));
        row(list, 0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The list picks the screen by state: a pending repair opens the editable screen, and a
        // finished one opens the read-only detail checked below.
        assertEquals(IndoorMendListEditDetailActivity.class.getName(), intent.getComponent().getClassName());

        IndoorMendListEditDetailActivity edit = start(IndoorMendListEditDetailActivity.class, intent);
        LinearLayout projects = edit.findViewById(R.id.project_ll);
        // Waits for both the item and the client info before reading either.
        waitFor(() -> projects.getChildCount() == 1 && text(edit, R.id.info_tv).contains("居民一"));
        assertEquals("连接软管：软管老化", ((TextView) projects.getChildAt(0)).getText().toString());
        edit.findViewById(R.id.create_check_log).performClick();
        // Submitting without repair measures only shows a toast.
        assertEquals("请填写整改措施", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.measures_et, "更换软管");
        edit.findViewById(R.id.create_check_log).performClick();
        waitFor(edit::isFinishing);
        Map<String, Object> mend = mServer.rows("indoorMends").get(0);
        // A finished repair is stored with status "2", together with its measures.
        assertEquals("2", mend.get("status"));
        assertEquals("更换软管", mend.get("measures"));

        // 已整改的记录只读
        ActivityController<IndoorMendListActivity> controller = Robolectric.buildActivity(IndoorMendListActivity.class).setup();
        // A new list instance loads afresh. The wait includes the label, because the row may
        // appear before the new state is shown.
        waitFor(() -> row(controller.get(), 0) != null && text(row(controller.get(), 0), R.id.tv_time).endsWith("已整改"));
        row(controller.get(), 0).performClick();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        // Once repaired, the same row opens the read-only detail screen.
        assertEquals(IndoorMendListDetailActivity.class.getName(), next.getComponent().getClassName());
        IndoorMendListDetailActivity detail = start(IndoorMendListDetailActivity.class, next);
        waitFor(() -> text(detail, R.id.info_tv).contains("整改措施：更换软管"));
        assertEquals(View.GONE, detail.findViewById(R.id.create_check_log).getVisibility());
    }

    /** A pending row's recheck form, once its items have arrived. */
    private static IndoorRecheckActivity openRecheck(BaseActivity list, int items) throws Exception {
        // Opens the first row of any recheck list and waits until the form shows exactly items
        // entries and its client info, which contains the 客户姓名 label. items may be 0 for forms
        // that start with no entries, as in the not-at-home recheck. It assumes the first row
        // starts IndoorRecheckActivity.
        waitFor(() -> row(list, 0) != null);
        row(list, 0).performClick();
        IndoorRecheckActivity form = start(IndoorRecheckActivity.class, shadowOf(list).getNextStartedActivity());
        waitFor(() -> ((LinearLayout) form.findViewById(R.id.project_ll)).getChildCount() == items && text(form, R.id.info_tv).contains("客户姓名"));
        return form;
    }

    private static String item(Activity form, int index) {
        // Assumes every child of project_ll is a TextView holding one item's summary.
        return ((TextView) ((LinearLayout) form.findViewById(R.id.project_ll)).getChildAt(index)).getText().toString();
    }

    @Test
    public void staffRechecksARepairedHazard() throws Exception {
        // Gives the existing repair status "2", the value a finished repair gets in the repair
        // test, before the recheck list loads.
        mServer.rows("indoorMends").get(0).put("status", "2");
        IndoorMendCheckListActivity list = start(IndoorMendCheckListActivity.class);
        IndoorRecheckActivity form = openRecheck(list, 1);  // 只复查不正常的项目
        assertEquals("连接软管：不正常（软管老化）", item(form, 0));
        // Repair rechecks hide the remark picker that indoor-check rechecks use.
        assertEquals(View.GONE, form.findViewById(R.id.remark_pick_tv).getVisibility());
        ((LinearLayout) form.findViewById(R.id.project_ll)).getChildAt(0).performClick();
        // Tapping an item loads it into the editor fields. The test waits until its remark shows.
        waitFor(() -> "软管老化".equals(text(form, R.id.project_remark_et)));
        ((CheckBox) form.findViewById(R.id.project_normal_cb)).setChecked(true);
        type(form, R.id.project_remark_et, "已更换");
        // Saving an item that was loaded for editing replaces it in place, so the list still has
        // one entry.
        form.findViewById(R.id.add_project_tv).performClick();
        waitFor(() -> item(form, 0).equals("连接软管：正常（已更换）"));
        form.findViewById(R.id.create_check_log).performClick();
        waitFor(form::isFinishing);
        // The recheck moves the repair to status "5". Its item is linked by recordRecheckId;
        // String.valueOf accepts the id whether it is stored as a number or a string.
        assertEquals("5", mServer.rows("indoorMends").get(0).get("status"));
        assertEquals("1", String.valueOf(mServer.rows("recheckProjects").get(0).get("recordRecheckId")));
    }

    @Test
    public void aRecheckWithAnAbnormalItemListsTheRepairAsFailed() throws Exception {
        mServer.rows("indoorMends").get(0).put("status", "2");
        IndoorRecheckActivity form = openRecheck(start(IndoorMendCheckListActivity.class), 1);
        // The form's info text includes the client's phone.
        assertTrue(text(form, R.id.info_tv).contains("客户电话：13800000001"));
        form.findViewById(R.id.create_check_log).performClick();  // 软管仍不正常
        waitFor(form::isFinishing);
        // A repair whose recheck still has an abnormal item is shown with the 复查不合格 label.
        IndoorMendListActivity list = start(IndoorMendListActivity.class);
        waitFor(() -> row(list, 0) != null);
        assertTrue(text(row(list, 0), R.id.tv_time).endsWith("复查不合格"));
    }

    @Test
    public void staffRechecksAnIndoorCheckItemByItem() throws Exception {
        IndoorCheckListActivity list = start(IndoorCheckListActivity.class);
        // Both items of the existing check are carried into the recheck form.
        IndoorRecheckActivity form = openRecheck(list, 2);
        assertTrue(text(form, R.id.info_tv).contains("居民一"));
        assertEquals("连接软管：不正常（软管老化）", item(form, 1));

        // 复查第二项：已正常，情况说明从重点备忘录里选
        ((LinearLayout) form.findViewById(R.id.project_ll)).getChildAt(1).performClick();
        // Tapping the second item loads it into the editor. The test waits until its name shows.
        waitFor(() -> "连接软管".equals(text(form, R.id.project_name_et)));
        ((CheckBox) form.findViewById(R.id.project_normal_cb)).setChecked(true);
        // Item 0 of the remark dialog fills the remark with 已更换软管.
        pick(form, R.id.remark_pick_tv, 0);
        form.findViewById(R.id.add_project_tv).performClick();
        waitFor(() -> item(form, 1).equals("连接软管：正常（已更换软管）"));
        // 再新增一项
        type(form, R.id.project_name_et, "灶具");
        form.findViewById(R.id.add_project_tv).performClick();
        waitFor(() -> ((LinearLayout) form.findViewById(R.id.project_ll)).getChildCount() == 3);
        form.findViewById(R.id.create_check_log).performClick();
        waitFor(form::isFinishing);
        // Submitting marks the check as rechecked with isRecheck 1, under the signed-in staff
        // user's name.
        assertEquals("1", String.valueOf(mServer.rows("indoors").get(0).get("isRecheck")));
        assertEquals("员工一", mServer.rows("indoors").get(0).get("recheckName"));
        // The added item is the third saved recheck item.
        assertEquals("灶具", mServer.rows("recheckProjects").get(2).get("name"));
        assertEquals(false, mServer.rows("indoorProjects").get(1).get("isNormal"));  // 原安检记录不变

        // 回到列表后重新加载；已复查的一条只读打开
        shadowOf(list).receiveResult(form.getIntent(), Activity.RESULT_OK, null);
        // After the reload the pending tab is empty. tab_2_tv switches to the rechecked records,
        // where the record opens read-only with its three items.
        waitFor(() -> rows(list) == 0);
        list.findViewById(R.id.tab_2_tv).performClick();
        waitFor(() -> rows(list) == 1);
        IndoorRecheckActivity done = openRecheck(list, 3);
        assertEquals(View.GONE, done.findViewById(R.id.create_check_log).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.project_add_ll).getVisibility());
    }

    /** Picks the first region of each of the five levels in the popup that the region view opens. */
    private static void pickRegion(Activity form, int regionId) throws Exception {
        // The popup is held in a one-element array because the lambda below cannot assign a local
        // variable.
        PopupWindow[] popup = new PopupWindow[1];
        // The first tap can open the popup before the top level has loaded. Each retry dismisses
        // the previous popup and taps again, until the latest popup's list has entries.
        waitFor(() -> {
            if (popup[0] != null) {
                popup[0].dismiss();
            }
            form.findViewById(regionId).performClick();
            popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return ((ListView) popup[0].getContentView().findViewById(R.id.address_list)).getCount() > 0;
        });
        // The same ListView is refilled for each level.
        ListView levels = popup[0].getContentView().findViewById(R.id.address_list);
        for (String region : REGION.split(",")) {
            // Clicking before the next level arrives would select from the previous level. So for
            // each name the test waits until row 0 shows exactly that name, then clicks it.
            waitFor(() -> levels.getCount() > 0 && region.equals(levels.getItemAtPosition(0)));
            levels.performItemClick(null, 0, 0);
        }
        // Confirms the five chosen levels, which closes the popup and fills the region view.
        popup[0].getContentView().findViewById(R.id.address_sure).performClick();
    }

    /** Taps the photo grid's add tile and answers the camera with a small picture. */
    private static void takePhoto(Activity form, int gridId) throws Exception {
        // The permissions are granted first so that tapping the add tile opens the camera at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView grid = form.findViewById(gridId);
        // Lays the grid out so that position 0, the add tile, has a view to click.
        ResidentSession.layOut(grid);
        grid.getLayoutManager().findViewByPosition(0).performClick();
        // Answers the camera intent the tile started, so one picture joins the grid.
        ResidentSession.answerCamera(form, shadowOf(form).getNextStartedActivityForResult().intent);
    }

    @Test
    public void staffRecordsASecondVisitOfAScannedHouseholdAndOpensIt() throws Exception {
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<NotFindHouseActivity> controller = Robolectric.buildActivity(NotFindHouseActivity.class).setup();
        NotFindHouseActivity house = controller.get();
        waitFor(() -> row(house, 0) != null);
        ResidentSession.settle();
        assertEquals("客户姓名：居民二", text(row(house, 0), R.id.tv_name));
        // Rows show the region names with commas, after the 订单地址： label.
        assertEquals("订单地址：" + REGION, text(row(house, 0), R.id.tv_address));

        // 扫这一户的码，在第二次上门一页新增
        house.findViewById(R.id.scan_tv).performClick();
        // Here the scan result is JSON with id and type fields. Other tests pass a link instead.
        shadowOf(house).receiveResult(shadowOf(house).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("result_type", 1).putExtra("result_string", "{\"id\":\"Q0004\",\"type\":\"1\"}"));
        // The second-visit tab's add button starts the form used for this record.
        house.findViewById(R.id.tab_2_tv).performClick();
        house.findViewById(R.id.name_right).performClick();
        IndoorUnseenDelActivity add = start(IndoorUnseenDelActivity.class, shadowOf(house).getNextStartedActivity());
        type(add, R.id.user_name_et, "居民四");
        type(add, R.id.user_phone_et, "13800000005");
        type(add, R.id.detail_address_et, "一村4号");
        type(add, R.id.reason_et, "家中无人");
        add.findViewById(R.id.create_check_log).performClick();  // 没选地区
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        // After the region is chosen and one photo is taken, the form submits.
        pickRegion(add, R.id.region_tv);
        takePhoto(add, R.id.pic_list_view);
        add.findViewById(R.id.create_check_log).performClick();
        waitFor(add::isFinishing);
        Map<String, Object> unseen = mServer.rows("unseens").get(1);
        assertEquals("居民四", unseen.get("clientName"));
        // The record belongs to the tab it was added from, stored as isStep 2.
        assertEquals("2", String.valueOf(unseen.get("isStep")));
        // The scanned code is carried into the new record.
        assertEquals("Q0004", unseen.get("qrcodeId"));
        assertEquals("130000000000,130300000000,130322000000,130322100000,130322100201", unseen.get("address"));
        assertTrue(String.valueOf(unseen.get("docList")).contains("/files/"));

        // 第二次上门一页列出它（扫码筛选仍在），打开只读，带照片
        controller.pause().resume();
        // Fragment index 1 is the second-visit tab. Its list is read directly because rows(house)
        // only sees the first tab's list.
        RecyclerView second = house.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerView);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) second.getAdapter()).getData().size() == 1);
        assertEquals("客户姓名：居民四", text(row(second, 0), R.id.tv_name));
        assertEquals(0, rows(house));  // 第一次上门一页没有这一户
        assertEquals("订单地址：" + REGION, text(row(second, 0), R.id.tv_address));
        row(second, 0).performClick();
        IndoorUnseenDelActivity detail = start(IndoorUnseenDelActivity.class, shadowOf(house).getNextStartedActivity());
        waitFor(() -> "家中无人".equals(text(detail, R.id.reason_et)));
        // The detail shows the stored region as the comma-separated names.
        assertEquals(REGION, text(detail, R.id.region_tv));
        // The grid holds just the one stored photo, with no add tile, and the submit button is
        // hidden.
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.pic_list_view)).getAdapter().getItemCount());
        assertEquals(View.GONE, detail.findViewById(R.id.create_check_log).getVisibility());
    }

    @Test
    public void notAtHomeListFiltersByPhoneAndByScannedCode() throws Exception {
        // Adds a first-visit record (isStep 1) whose phone starts with 139, so both filters below
        // select exactly one row.
        mServer.rows("unseens").add(new java.util.LinkedHashMap<>(Map.of("unseenId", 2, "clientName", "居民五",
                "clientTel", "13900000000", "isStep", 1, "qrcodeId", "Q0005", "type", "1")));
        NotFindHouseActivity house = start(NotFindHouseActivity.class);
        waitFor(() -> rows(house) == 2);
        ResidentSession.settle();

        // Searching 139 keeps only the row whose phone contains it.
        type(house, R.id.search_et, "139");
        house.findViewById(R.id.search_et_iv).performClick();
        waitFor(() -> rows(house) == 1);
        assertEquals("客户姓名：居民五", text(row(house, 0), R.id.tv_name));

        // An empty search brings both rows back.
        type(house, R.id.search_et, "");
        house.findViewById(R.id.search_et_iv).performClick();
        waitFor(() -> rows(house) == 2);
        house.findViewById(R.id.scan_tv).performClick();
        Intent scan = shadowOf(house).getNextStartedActivity();
        // Scanning code Q0003 leaves only 居民二's record.
        shadowOf(house).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("result_type", 1).putExtra("result_string", "https://code.example/q?id=Q0003&type=1"));
        waitFor(() -> rows(house) == 1);
        assertEquals("客户姓名：居民二", text(row(house, 0), R.id.tv_name));
    }

    /** 出错的回答（这里：接口不存在）也结束入户不遇列表的下拉刷新 */
    @Test
    public void anErrorAnswerEndsTheNotAtHomeRefresh() throws Exception {
        NotFindHouseActivity house = start(NotFindHouseActivity.class);
        waitFor(() -> rows(house) == 1);
        ResidentSession.settle();
        // Appending /gone to the shared API origin sends every later request to a path the server
        // does not serve.
        AsyncHttpUtils.sApiOrigin += "/gone";
        SmartRefreshLayout refresh = house.findViewById(R.id.refreshLayout);
        ResidentSession.pullToRefresh(refresh);
        // The failed refresh shows a toast starting with 获取入户不遇列表.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("获取入户不遇列表"));
        // The refresh layout must be back to None, so the pull indicator does not keep spinning
        // after the error.
        assertEquals(RefreshState.None, refresh.getState());
    }

    @Test
    public void aTurnedNotAtHomeScreenShowsEachStepsOwnVisits() throws Exception {
        // Adds a second-visit record (isStep 2), so the second tab has one row.
        mServer.rows("unseens").add(new java.util.LinkedHashMap<>(Map.of("unseenId", 2, "clientName", "居民五",
                "clientTel", "13900000000", "isStep", 2, "qrcodeId", "Q0005", "type", "1")));
        ActivityController<NotFindHouseActivity> controller = Robolectric.buildActivity(NotFindHouseActivity.class).setup();
        waitFor(() -> rows(controller.get()) == 1);
        controller.recreate();  // 转屏
        // After recreate, controller.get() returns the new instance. Views of the old one would be
        // stale.
        NotFindHouseActivity house = controller.get();
        house.findViewById(R.id.tab_2_tv).performClick();
        // Runs the pending tab switch on the main looper before the fragments are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Fragments restored after recreate must not show beside the chosen tab. Exactly one is
        // visible, and it lists only the second-visit record.
        List<Fragment> shown = house.getSupportFragmentManager().getFragments().stream().filter(f -> !f.isHidden()).collect(Collectors.toList());
        assertEquals(1, shown.size());
        RecyclerView second = shown.get(0).getView().findViewById(R.id.recyclerView);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) second.getAdapter()).getData().size() == 1);
        assertEquals("客户姓名：居民五", text(row(second, 0), R.id.tv_name));
    }

    @Test
    public void staffRechecksANotAtHomeHousehold() throws Exception {
        RuhubuyuCheckListActivity list = start(RuhubuyuCheckListActivity.class);
        // A not-at-home recheck form starts with no items.
        IndoorRecheckActivity form = openRecheck(list, 0);
        assertTrue(text(form, R.id.info_tv).contains("居民二"));
        type(form, R.id.project_name_et, "燃气表");
        form.findViewById(R.id.add_project_tv).performClick();
        waitFor(() -> ((LinearLayout) form.findViewById(R.id.project_ll)).getChildCount() == 1);
        form.findViewById(R.id.create_check_log).performClick();
        waitFor(form::isFinishing);
        assertEquals("1", String.valueOf(mServer.rows("unseens").get(0).get("isRecheck")));
        // Submitting marks the household as rechecked with isRecheck 1, and its item is linked by
        // unseenRecheckId.
        assertEquals("1", String.valueOf(mServer.rows("recheckProjects").get(0).get("unseenRecheckId")));
    }

    /** Taps the view that opens a list dialog and picks an item once the dialog shows. */
    private static void pick(Activity activity, int viewId, int item) throws Exception {
        // Keeps the dialog that was latest before the tap, so the wait sees the new dialog rather
        // than one left over from an earlier pick.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById(viewId).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        // Chooses item index from the new dialog's list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void staffAddsACoordinationRecordThenFiltersByTypeAndOpensIt() throws Exception {
        XietiaoListActivity list = start(XietiaoListActivity.class);
        waitFor(() -> row(list, 0) != null);
        // The name line joins the type and the hazard with two spaces. The time line joins the
        // date and the result the same way.
        assertEquals("施工协调  占压管线", text(row(list, 0), R.id.tv_name));
        assertEquals("2024-01-07  处理结果：已协调", text(row(list, 0), R.id.tv_time));

        // The add button starts the form with no record. The test keeps this intent to deliver the
        // result to the list later.
        list.findViewById(R.id.name_right).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        XietiaoDetailActivity add = start(XietiaoDetailActivity.class, intent);
        type(add, R.id.hidden_danger_et, "私接管道");
        type(add, R.id.mode_et, "电话");
        type(add, R.id.processing_results_et, "已拆除");
        add.findViewById(R.id.create_check_log).performClick();  // 没选类型
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        // Item 1 of the form's type dialog is 用户协调, stored with typeId "2".
        pick(add, R.id.type_tv, 1);
        pickRegion(add, R.id.region_tv);
        type(add, R.id.detail_address_et, "一村5号");
        takePhoto(add, R.id.pic_list_view);
        add.findViewById(R.id.create_check_log).performClick();
        waitFor(add::isFinishing);
        Map<String, Object> record = mServer.rows("coordinationRecords").get(1);
        assertEquals("用户协调", record.get("typeName"));
        assertEquals("2", String.valueOf(record.get("typeId")));
        assertTrue(String.valueOf(record.get("docList")).contains("/files/"));

        // 回到列表后重新加载，按类型筛选，打开只读详情
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, null);
        // The reload after RESULT_OK lists the existing record and the new one.
        waitFor(() -> rows(list) == 2);
        // The list's type dialog has 用户协调 at index 2, one later than in the form.
        pick(list, R.id.type_tv, 2);
        waitFor(() -> rows(list) == 1);
        assertEquals("用户协调  私接管道", text(row(list, 0), R.id.tv_name));
        row(list, 0).performClick();
        XietiaoDetailActivity detail = start(XietiaoDetailActivity.class, shadowOf(list).getNextStartedActivity());
        // The detail is read-only: it shows the stored type, the result and the one photo, and
        // hides the submit button.
        waitFor(() -> "用户协调".equals(text(detail, R.id.type_tv)));
        assertEquals("已拆除", text(detail, R.id.processing_results_et));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.pic_list_view)).getAdapter().getItemCount());
        assertEquals(View.GONE, detail.findViewById(R.id.create_check_log).getVisibility());
    }

    /** The bean checkUserBinding answers for Q0001, as the scan flow passes it on. */
    private SelectUserInfoBean boundClient() {
        // Wraps the first clients row in a code-200 reply and parses it with the app's own parser.
        // This gives the edit screens the same bean a binding request would yield.
        return BusinessHttpReqUtils.getInstance().parseJsonObj("{\"code\":200,\"data\":"
                + new com.google.gson.Gson().toJson(mServer.rows("clients").get(0)) + "}", SelectUserInfoBean.class);
    }

    @Test
    public void staffUpdatesAScannedTownClient() throws Exception {
        // A started list screen serves only as the caller that records the edit screen's intent.
        BaseActivity caller = start(XietiaoListActivity.class);
        ClientInfoCityEditActivity.toClientInfoCityEditActivity(caller, "2", "城镇天然气用户", boundClient(), "Q0001", "1", "2");
        ClientInfoCityEditActivity edit = start(ClientInfoCityEditActivity.class, shadowOf(caller).getNextStartedActivity());
        assertEquals("居民一", text(edit, R.id.user_name_et));
        assertEquals("城镇天然气用户", text(edit, R.id.user_type));

        type(edit, R.id.user_phone_et, "13800000009");
        // Lets the edit screen finish its start-up work before the company dialog is used.
        shadowOf(Looper.getMainLooper()).idle();
        // The company list loads asynchronously. The test taps again until the dialog has exactly
        // one entry.
        waitFor(() -> {
            edit.findViewById(R.id.gongsi_tv).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView().getCount() == 1;
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        edit.findViewById(R.id.create_check_log).performClick();
        waitFor(edit::isFinishing);
        Map<String, Object> client = mServer.rows("clients").get(0);
        assertEquals("13800000009", client.get("userTel"));
        assertEquals("1", client.get("deptId"));
        // userType is stored as "2", the type value the edit screen was started with.
        assertEquals("2", client.get("userType"));
    }

    @Test
    public void scanningABoundIndustrialClientOpensItsFormUnderItsTypeName() throws Exception {
        // Binds code Q0006 to a client with userType "6".
        mServer.rows("clients").add(new java.util.LinkedHashMap<>(Map.of("qrcodeId", "Q0006", "userType", "6", "userName", "工厂一")));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Passes the scan result straight to the home fragment with request code 101, as if its
        // scanner had answered.
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeNewFragment) {  // 首页扫码（菜单 19）的结果
                fragment.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("result_type", 1)
                        .putExtra("result_string", "{\"id\":\"Q0006\",\"type\":\"1\"}"));
            }
        }
        // The lambda cannot assign a local variable, so the found intent is kept in an array.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // Each poll drains every started intent, since the main screen may start others. The
            // test keeps the one for ClientInfoEditActivity.
            for (Intent started; (started = shadowOf(main.get()).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null && ClientInfoEditActivity.class.getName().equals(started.getComponent().getClassName())) {
                    next[0] = started;
                }
            }
            return next[0] != null;
        });
        // The type name passed to the form for this client is 工业用户.
        assertEquals("工业用户", next[0].getStringExtra("usertypename"));
        // Destroys the main screen so it does not outlive the test.
        main.destroy();
    }

    @Test
    public void scanningAClientWhoseBindingReplyDoesNotReadIsToldSo() throws Exception {
        mServer.rows("clients").get(0).put("unseen", "未读");  // not a number: the reply no longer reads
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeNewFragment) {
                fragment.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("result_type", 1)
                        .putExtra("result_string", "{\"id\":\"Q0001\",\"type\":\"1\"}"));
            }
        }
        // The unreadable binding reply ends in the 数据异常 toast rather than in a form.
        waitFor(() -> ShadowToast.showedToast("数据异常"));
        main.destroy();
    }

    @Test
    public void commercialClientNeedsTheWholeFormThenKeepsItsCompany() throws Exception {
        BaseActivity caller = start(XietiaoListActivity.class);
        // A null bean starts the form empty, for a client not yet bound. The last argument becomes
        // the page title.
        ClientInfoEditActivity.toClientInfoEditActivity(caller, "5", "商业用户", null, "Q0007", "1", "2", "商业用户");
        ClientInfoEditActivity empty = start(ClientInfoEditActivity.class, shadowOf(caller).getNextStartedActivity());
        assertEquals("商业用户", text(empty, R.id.page_title_tv));
        type(empty, R.id.user_name_et, "商户一");
        type(empty, R.id.user_phone_et, "13800000010");
        type(empty, R.id.detail_address_et, "一街1号");
        empty.findViewById(R.id.create_check_log).performClick();  // 没选地区
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        // The rejected submit sent nothing, so the table still holds only the existing client.
        assertEquals(1, mServer.rows("clients").size());

        // Reopening with the bound client fills the form. Only the company name and purpose need
        // typing before the submit succeeds.
        ClientInfoEditActivity.toClientInfoEditActivity(caller, "5", "商业用户", boundClient(), "Q0001", "1", "2", "商业用户");
        ClientInfoEditActivity edit = start(ClientInfoEditActivity.class, shadowOf(caller).getNextStartedActivity());
        type(edit, R.id.company_name_et, "一村饭店");
        type(edit, R.id.purpose_et, "餐饮");
        edit.findViewById(R.id.create_check_log).performClick();
        waitFor(edit::isFinishing);
        Map<String, Object> client = mServer.rows("clients").get(0);
        assertEquals("一村饭店", client.get("companyName"));
        assertEquals("餐饮", client.get("purpose"));
        // The company, purpose and type "5" are all kept in the client's row.
        assertEquals("5", client.get("userType"));
    }
}
