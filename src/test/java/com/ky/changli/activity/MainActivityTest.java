/*
 * Starts MainActivity from the app's launch intent against a StubServer and checks the home
 * screen. The tests cover server menus and the screens they open, the signed-out strip and tabs
 * that need login, and the mine tab's scan and QR card. They also cover logout, expired logins,
 * location permission handling, the banner, the services tab and the version update prompt. setUp
 * grants location, sets the installed version to 1.4.1 and allows unknown-app installs, so each
 * test changes only what it needs. start keeps the controller in mStarted for tearDown. The static
 * row and find helpers, also used by the other activity tests, wait for and locate the list row
 * that shows a given text.
 */
package com.ky.changli.activity;

import static com.ky.changli.ResidentSession.PHONE;
import static com.ky.changli.ResidentSession.layOut;
import static com.ky.changli.ResidentSession.texts;
import static com.ky.changli.ResidentSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.ResidentSession;
import com.ky.changli.activity.emergency.EmergencyListActivity;
import com.ky.changli.activity.home.ServiceCentreListActivity;
import com.ky.changli.activity.indoor.indooruser.ClientInfoRuralEditActivity;
import com.ky.changli.activity.loginnew.LoginNewActivity;
import com.ky.changli.activity.shangbao.ShangbaoActivity;
import com.ky.changli.activity.outdoor.outdoorcheck.OutdoorCheckListActivity;
import com.ky.changli.activity.web.X5WebChaxunActivity;
import com.ky.changli.fragment.HomeNewFragment;
import com.ky.changli.model.fuwu.MoreMenusJiBean;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.ky.changli.model.LoginUserInfo;
import com.ky.changli.utils.http.BusinessHttpReqUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

/** 启动：首页显示服务器的菜单并打开菜单页；未登录时的登录条与需登录的页签；服务页签；版本更新提示 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = ResidentSession.start();
        // Location is granted by default; aLocationDeniedForGoodOpensItsSettingsPageOnlyOnce
        // denies it instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
        // 本应用的版本；默认已允许安装未知应用
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // The update test compares the server's version against this versionName.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(packageName).versionName = "1.4.1";
        // With installs allowed, start opens no install-permission page unless a test turns this
        // off.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
    }

    @After
    public void tearDown() throws Exception {
        // 停止旧页面对登录事件的订阅，免得影响下一个测试
        mStarted.destroy();
        ResidentSession.stop(mServer);
    }

    /**
     * Set by start; every test here calls start, and tearDown depends on that.
     */
    private ActivityController<MainActivity> mStarted;

    private MainActivity start() {
        // Uses the package's launch intent, so the activity starts as it would from the launcher.
        mStarted = Robolectric.buildActivity(MainActivity.class,
                RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ky.changli")).setup();
        return mStarted.get();
    }

    /** The row of a list (or its nested lists) that shows the text, once it is there. */
    static View row(View root, String text, Class<?> listType) throws InterruptedException {
        // A one-element array lets the lambda pass the found view out.
        View[] found = new View[1];
        try {
            waitFor(() -> {
                // Each poll calls layOut on the root before searching, because new adapter data
                // turns into child views only after a layout pass.
                layOut(root);
                found[0] = find(root, text, listType);
                return found[0] != null;
            });
        } catch (AssertionError e) {
            // Replaces waitFor's bare failure with the missing text and every text on screen, with
            // newlines turned into bars.
            throw new AssertionError("not shown: " + text + " in " + texts(root).replace("\n", "|"));
        }
        return found[0];
    }

    /** The innermost row of a RecyclerView (or cell of a GridView, as listType says) that shows the text. */
    private static View find(View view, String text, Class<?> listType) {
        // Searches depth-first, children before the view itself, so the deepest match wins: a cell
        // inside a row is returned instead of the row.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, listType);
                if (found != null) {
                    return found;
                }
            }
        }
        // A view qualifies only when its direct parent is of listType and its texts contain the
        // wanted text followed by a newline. It matches only where a line ends with that text.
        return listType.isInstance(view.getParent()) && texts(view).contains(text + "\n") ? view : null;
    }

    @Test
    public void appStartsOnHomeWithTheServersMenusAndAMenuOpensItsScreen() throws Exception {
        ResidentSession.signIn(mServer, PHONE);
        MainActivity activity = start();
        // When signed in, the login strip is hidden and the first page is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.un_login_rl).getVisibility());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());

        View decor = activity.getWindow().getDecorView();
        RecyclerView menus = activity.findViewById(R.id.recyclerview_header);
        // Waits until the header holds one item for each menu row the server keeps for user 1.
        waitFor(() -> menus.getAdapter() != null && menus.getAdapter().getItemCount() == HomeMenuScreensTest.menuIds(mServer, 1).size());
        row(decor, "报修", RecyclerView.class).performClick();
        assertEquals(ShangbaoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // 首页新闻
        row(decor, "新闻一", RecyclerView.class);
    }

    @Test
    public void staffHomeHoldsTheirWorkMenusAndEveryCatalogueMenuOpensItsScreen() throws Exception {
        ResidentSession.signInStaff();
        MainActivity activity = start();
        RecyclerView menus = activity.findViewById(R.id.recyclerview_header);
        // The staff header must hold exactly user 2's menu rows.
        waitFor(() -> menus.getAdapter() != null && menus.getAdapter().getItemCount() == HomeMenuScreensTest.menuIds(mServer, 2).size());
        row(activity.getWindow().getDecorView(), "户外巡检", RecyclerView.class).performClick();
        assertEquals(OutdoorCheckListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        HomeNewFragment home = null;
        // Picks the HomeNewFragment among the activity's fragments; if there are several, the last
        // one wins.
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            home = fragment instanceof HomeNewFragment ? (HomeNewFragment) fragment : home;
        }
        // Builds a menu bean from each catalogue row and opens it through openMenu directly,
        // without going through the grid.
        for (Map<String, Object> entry : mServer.rows("menuCatalog")) {
            MoreMenusJiBean menu = new MoreMenusJiBean();
            menu.appMenuId = (String) entry.get("appMenuId");
            menu.menuName = (String) entry.get("menuName");
            menu.canshu = (String) entry.get("canshu");
            // openornot "0" keeps every menu open;
            // aClosedMenuOnlyTellsAndAnUnknownOneOpensTheServiceCentres covers the closed case.
            menu.openornot = "0";
            if (!"19".equals(menu.appMenuId)) {  // 扫一扫先要相机权限
                home.openMenu(menu);
                Intent next = shadowOf(activity).getNextStartedActivity();
                // A null intent, or the service-centre list, would mean the menu id was not
                // recognised, since an unknown id opens that list. The menu name is the failure
                // message.
                assertTrue(menu.menuName, next != null && !ServiceCentreListActivity.class.getName().equals(next.getComponent().getClassName()));
                if (EmergencyListActivity.class.getName().equals(next.getComponent().getClassName())) {  // 应急类列表以菜单名为标题
                    TextView title = Robolectric.buildActivity(EmergencyListActivity.class, next).setup().get().findViewById(R.id.page_title_tv);
                    assertEquals(menu.menuName, title.getText().toString());
                }
            }
        }
    }

    @Test
    public void aClosedMenuOnlyTellsAndAnUnknownOneOpensTheServiceCentres() throws Exception {
        ResidentSession.signIn(mServer, PHONE);
        Map<String, Object> closed = mServer.rows("menus").get(0);
        // openornot "1" marks the first menu as closed.
        closed.put("menuName", "燃气开户");
        closed.put("openornot", "1");
        // Gives the second menu an id that matches no known menu.
        mServer.rows("menus").get(1).put("appMenuId", "1988902087222755330");
        mServer.rows("menus").get(1).put("menuName", "服务网点");
        MainActivity activity = start();
        View decor = activity.getWindow().getDecorView();

        row(decor, "燃气开户", RecyclerView.class).performClick();
        assertEquals("燃气开户正在开发中...", ShadowToast.getTextOfLatestToast());
        // A closed menu starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        row(decor, "服务网点", RecyclerView.class).performClick();
        // The unknown id falls back to the service-centre list.
        assertEquals(ServiceCentreListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutTheLoginStripShowsAndTheServiceAndMessageTabsStayShut() throws Exception {
        // No sign-in, so the activity starts logged out.
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        ViewGroup tabs = activity.findViewById(R.id.tabbar);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.un_login_rl).getVisibility());

        // Tabs 1 and 2 need a login: each click only shows a toast and leaves page 0, while tab 3
        // opens without one.
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(2).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        tabs.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());

        activity.findViewById(R.id.go_to_login_tv).performClick();
        assertEquals(LoginNewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Publishing a login through updateLoginUserInfo hides the strip and unlocks the tabs at
        // once, without restarting the activity.
        BaseApplication.updateLoginUserInfo(new LoginUserInfo(true));
        assertEquals(View.GONE, activity.findViewById(R.id.un_login_rl).getVisibility());
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void theMineTabScansAClientsCodeAndShowsTheUsersOwn() throws Exception {
        ResidentSession.signIn(mServer, PHONE);
        // The camera and media permissions are granted so the scan icon starts the capture screen
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES");
        MainActivity activity = start();
        ((ViewGroup) activity.findViewById(R.id.tabbar)).getChildAt(3).performClick();
        activity.findViewById(R.id.scan_code_iv).performClick();
        // Flushes posted work before the started intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // Returns a JSON scan result that names a client id and type, as the capture screen would.
        shadowOf(activity).receiveResult(scan, android.app.Activity.RESULT_OK,
                new Intent().putExtra("result_type", 1).putExtra("result_string", "{\"id\":\"Q0001\",\"type\":\"1\"}"));
        // peek leaves the intent queued for the assert below; it shows up only after the client
        // lookup answers.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ClientInfoRuralEditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        BaseApplication.getLoginUserInfo().qrcodeImg = "http://127.0.0.1:" + mServer.uploadPort() + "/files/qrcode/Q0001.png";  // 登录时由用户信息填入
        activity.findViewById(R.id.img_zixing).performClick();
        // The card is built from the intent that the QR icon started.
        EwCodeActivity card = Robolectric.buildActivity(EwCodeActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView code = card.findViewById(R.id.ew_code_tv);
        waitFor(() -> "M0001".equals(code.getText().toString()));
    }

    @Test
    public void aUserWithoutACodeIsToldSoByTheQrIconAndTheCard() throws Exception {
        ResidentSession.signInStaff();
        MainActivity activity = start();
        ((ViewGroup) activity.findViewById(R.id.tabbar)).getChildAt(3).performClick();
        // A staff user with no QR image gets a toast, and nothing starts.
        activity.findViewById(R.id.img_zixing).performClick();
        assertEquals("暂无二维码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // 服务器上没有二维码时，二维码页也只告知并关闭
        ShadowToast.reset();
        // Started with no extras, the card asks the server, finds no code, shows a toast and
        // finishes.
        EwCodeActivity card = Robolectric.buildActivity(EwCodeActivity.class).setup().get();
        waitFor(card::isFinishing);
        assertEquals("暂无二维码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterLogoutTheHomeGridIsAsAtASignedOutStart() throws Exception {
        ResidentSession.signIn(mServer, PHONE);
        MainActivity activity = start();
        RecyclerView menus = activity.findViewById(R.id.recyclerview_header);
        waitFor(() -> menus.getAdapter() != null && menus.getAdapter().getItemCount() > 0);
        // The badge is the second child of the third tab.
        View badge = ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabbar)).getChildAt(2)).getChildAt(1);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);  // 消息：两条未读

        BusinessHttpReqUtils.getInstance().logout();  // 设置页的退出登录
        waitFor(() -> !BaseApplication.isValidLogin());
        // By the time the login has cleared, the header adapter must already be empty.
        assertEquals(0, menus.getAdapter().getItemCount());
        waitFor(() -> badge.getVisibility() != View.VISIBLE);
    }

    @Test
    public void onlyALoginTheServerRefusesIsToldItExpired() throws Exception {
        start();
        for (int i = 0; i < 50; i++) {  // 未登录时各页的请求都答过
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // No request made while signed out may raise the expired-login toast.
        assertFalse(ShadowToast.showedToast("登录已失效，请重新登录"));

        // The server refuses this token; publishing a login makes the screens send requests with
        // it.
        BusinessHttpReqUtils.getInstance().saveToken("refused");
        BaseApplication.updateLoginUserInfo(new LoginUserInfo(true));
        waitFor(() -> ShadowToast.showedToast("登录已失效，请重新登录"));
        // The refusal also clears the login.
        assertFalse(BaseApplication.isValidLogin());
    }

    @Test
    public void aLocationDeniedForGoodOpensItsSettingsPageOnlyOnce() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
        ResidentSession.signIn(mServer, PHONE);
        MainActivity activity = start();
        int settingsOpened = 0;
        for (int resume = 0; resume < 2; resume++) {  // the home tab asks on each resume, also when back from settings
            if (resume > 0) {
                // Pausing and then resuming stands in for coming back from the settings page.
                mStarted.pause().resume();
            }
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            // Answers the latest permission request with PERMISSION_DENIED for every permission it
            // asked for.
            int[] denied = new int[asked.requestedPermissions.length];
            java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
            // Drains every started intent and counts the ones that open the app's details settings
            // page.
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                settingsOpened += Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(started.getAction()) ? 1 : 0;
            }
        }
        // The settings page opens after the first denial only, even though the second resume asks
        // again.
        assertEquals(1, settingsOpened);
    }

    @Test
    public void anUnreadableBannerReplyShowsTheLocalBannerWhichOpensNothing() throws Exception {
        mServer.rows("banners").get(0).put("bannerType", "外链");  // not a number: the reply no longer reads
        MainActivity activity = start();
        // The banner widget's first child is its ViewPager.
        ViewPager banner = (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> {
            layOut(activity.getWindow().getDecorView());
            // The wait ends only when the pager has an adapter and exactly one page.
            return banner.getAdapter() != null && banner.getChildCount() == 1;
        });
        // Drops the intents started during launch, so only what the click starts is checked.
        shadowOf(activity).clearNextStartedActivities();
        banner.getChildAt(0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theServicesTabListsTheMenuGroupsAndOpensAQueryPage() throws Exception {
        ResidentSession.signIn(mServer, PHONE);
        MainActivity activity = start();
        ((ViewGroup) activity.findViewById(R.id.tabbar)).getChildAt(1).performClick();
        // 菜单格子在分组里
        View taxCell = row(activity.findViewById(R.id.expand_list), "纳税查询", android.widget.GridView.class);
        android.widget.AdapterView<?> grid = (android.widget.AdapterView<?>) taxCell.getParent();
        // Clicks through the grid's item listener, as clickCell does in HomeMenuScreensTest.
        grid.performItemClick(taxCell, grid.indexOfChild(taxCell), 0);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(X5WebChaxunActivity.class.getName(), intent.getComponent().getClassName());
        X5WebChaxunActivity page = Robolectric.buildActivity(X5WebChaxunActivity.class, intent).setup().get();
        assertEquals("纳税查询", ((TextView) page.findViewById(R.id.page_title_tv)).getText().toString());
        android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) page.findViewById(R.id.web_view)).getChildAt(0);
        // The query page must load sWebOrigin followed by "Tax" in its WebView.
        assertEquals(AsyncHttpUtils.sWebOrigin + "Tax", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aNewerVersionOnTheServerPromptsAnUpdateAfterTheInstallPermissionPage() throws Exception {
        // Turning off unknown-app installs makes start open that permission page first.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        Map<String, Object> version = mServer.rows("versions").get(0);
        version.put("version", "1.10.0");  // 按数字比较，比 1.4.1 新
        // The <br> in the description must come out as a newline in the dialog message.
        version.put("desc", "修复问题<br>优化体验");
        version.put("url", "http://127.0.0.1/changli.apk");
        MainActivity activity = start();

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // Even a cancelled settings page is followed by the update dialog.
        shadowOf(activity).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复问题\n优化体验", shadowOf(dialog).getMessage().toString());
        assertTrue(shadowOf(dialog).getTitle().toString().contains("1.10.0"));
    }

    @Test
    public void theSameVersionPromptsNothing() throws Exception {
        start();
        // About one second of idling, 50 rounds of 20 ms, lets the version reply arrive before the
        // check.
        for (int i = 0; i < 50; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // With the server's version row left unchanged, no update dialog may appear.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
