/*
 * Covers the web-backed screens and some screens reached from them: the query, bus and shop pages,
 * goods-detail booking, a tapped push notification, outlet search, and links inside articles. Each
 * test starts the local server and signs in only where the screen needs a resident. Activities are
 * built through start, which points a bare intent at the screen class. Page content is checked by
 * fetching the URL the WebView last loaded straight from the server with fetch and searching its
 * text. tearDown clears the injected location fix before stopping the server, so the fix cannot
 * carry into the next test.
 */
package com.ky.changli.activity.web;

import static com.ky.changli.ResidentSession.PHONE;
import static com.ky.changli.ResidentSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.ky.changli.R;
import com.ky.changli.ResidentSession;
import com.ky.changli.activity.GoodsDetailActivity;
import com.ky.changli.activity.MainActivity;
import com.ky.changli.activity.PushNewsActivity;
import com.ky.changli.activity.fuwu.EditFuwuDanActivity;
import com.ky.changli.activity.fuwu.FuWuJiLuActivity;
import com.ky.changli.activity.fuwu.FuwuBookingTest;
import com.ky.changli.activity.fuwu.gongjiao.BusAddressActivity;
import com.ky.changli.activity.home.ServiceCentreListActivity;
import com.ky.changli.utils.http.AsyncHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

/** 网页（便民查询、公交、商城）、商品详情、推送、网点搜索、文章页内链接 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = ResidentSession.start();
    }

    @After
    public void tearDown() throws Exception {
        // Clears the static location fix that the bus test sets.
        LocationClient.sLocation = null;
        ResidentSession.stop(mServer);
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass replaces any component in the intent, so callers pass intents that carry only
        // extras.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static android.webkit.WebView web(Activity activity) {
        // The WebView is the first child of the web_view container, not the container itself.
        return (android.webkit.WebView) ((ViewGroup) activity.findViewById(R.id.web_view)).getChildAt(0);
    }

    private static String fetch(String url) throws Exception {
        // Reads the whole page and decodes it as UTF-8 so the Chinese text can be matched.
        // try-with-resources closes the stream even when the read fails.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            in.transferTo(page);
            return page.toString("UTF-8");
        }
    }

    private static void pressBack(Activity activity) {
        // Sends the down-and-up pair that a real key press makes, so the screen's back handling
        // sees a complete press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void aQueryPageComesFromTheWebOriginAndBackStepsBackInItFirst() throws Exception {
        X5WebChaxunActivity activity = start(X5WebChaxunActivity.class, new Intent().putExtra("appMenuId", "62"));
        ShadowWebView web = shadowOf(web(activity));
        // The extra appMenuId 62 leads this screen to load the weizhang path under the web origin.
        assertEquals(AsyncHttpUtils.sWebOrigin + "weizhang", web.getLastLoadedUrl());
        assertTrue(fetch(web.getLastLoadedUrl()).contains("违章查询"));
        web.pushEntryToHistory(web.getLastLoadedUrl());  // Robolectric's WebView keeps no history of its own

        // 页内提交查询
        String asked = web.getLastLoadedUrl() + "?number=C12345";
        // Calls the page's client directly, as a link followed inside the page would. The
        // assertion shows the client loads the URL in this same WebView.
        web.getWebViewClient().shouldOverrideUrlLoading(web(activity), asked);
        assertEquals(asked, web.getLastLoadedUrl());
        web.pushEntryToHistory(asked);
        assertTrue(fetch(asked).contains("C12345：暂无违章记录"));
        assertTrue(fetch(web.getLastLoadedUrl().replace("C12345", "C88888")).contains("C88888：2024-01-10 昌黎县民生路 违法停车"));  // data.json 里有记录

        // The first back press is spent going back inside the WebView, which getGoBackInvocations
        // counts, and leaves the screen open. The second press closes the screen.
        pressBack(activity);
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBusPageTakesThePlaceAndOffersTheClose() throws Exception {
        // Location permissions are granted and a GPS-type fix is placed in
        // LocationClient.sLocation before the screen starts, so the screen has both from its first
        // moment.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BDLocation fix = new BDLocation();
        fix.setLocType(BDLocation.TypeGpsLocation);
        LocationClient.sLocation = fix;
        BusAddressActivity activity = start(BusAddressActivity.class, new Intent().putExtra("appMenuId", "61"));
        // Idling the main looper lets posted work run before the loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        // This screen puts its WebView under the ll container rather than web_view.
        String page = fetch(shadowOf((android.webkit.WebView) ((ViewGroup) activity.findViewById(R.id.ll)).getChildAt(0)).getLastLoadedUrl());
        // The fetched page must hold the place text and both named script hooks.
        assertTrue(page.contains("停车场") && page.contains("function handleIOSCall") && page.contains("nativeMethod.handleMessage"));
    }

    @Test
    public void theShopSignsInAndOpensItsPageForTheResident() throws Exception {
        ResidentSession.signIn(mServer, PHONE);
        ShopActivity shop = start(ShopActivity.class, new Intent());
        ShadowWebView web = shadowOf(web(shop));
        // The URL is set only later, so it is awaited; it carries the token as a query parameter.
        waitFor(() -> web.getLastLoadedUrl() != null);
        assertTrue(web.getLastLoadedUrl().startsWith(AsyncHttpUtils.sWebOrigin + "shop?token="));
        String page = fetch(web.getLastLoadedUrl());
        // The page is passed as the failure message so a mismatch shows what was served. It has to
        // greet the signed-in resident by name and phone and list the cart item.
        assertTrue(page, page.contains("欢迎，居民一（13800000001）") && page.contains("燃气报警器 ¥99"));
    }

    @Test
    public void goodsAndMountingsShowTheirDetailAndBookTheItem() throws Exception {
        ResidentSession.signIn(mServer, PHONE);
        // 首页第二张轮播图（bannerType 3）
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ky.changli")).setup();
        // The app is started from the launcher intent. The banner's ViewPager is the first child
        // of the banner view.
        ViewPager pager = (ViewPager) ((ViewGroup) home.get().findViewById(R.id.banner)).getChildAt(0);
        // The whole window is laid out on every check, because the pager adds its page views only
        // when laid out. Both banner pages must exist before the second one is tapped.
        waitFor(() -> {
            ResidentSession.layOut(home.get().getWindow().getDecorView());
            return pager.getAdapter() != null && pager.getAdapter().getCount() == 2 && pager.getChildCount() == 2;
        });
        pager.getChildAt(1).performClick();
        Intent tapped = shadowOf(home.get()).getNextStartedActivity();
        home.destroy();
        // The intent from the tapped banner opens the detail while the server is held back, so a
        // tap on 立即预约 made before the data arrives can be checked.
        GoodsDetailActivity goods = startBeforeItsAnswer(tapped);
        TextView name = goods.findViewById(R.id.tv_product_name);
        waitFor(() -> "燃气报警器".equals(name.getText().toString()));
        // The price is shown after the currency sign with one decimal place.
        assertEquals("¥99.0", ((TextView) goods.findViewById(R.id.tv_sale_price)).getText().toString());
        assertEquals("家用燃气泄漏报警器", ((TextView) goods.findViewById(R.id.tv_rich_text)).getText().toString().trim());

        goods.findViewById(R.id.tv_add).performClick();
        Intent booking = shadowOf(goods).getNextStartedActivity();
        // The booking form is built from the exact intent the detail started, which carries the
        // item.
        EditFuwuDanActivity form = Robolectric.buildActivity(EditFuwuDanActivity.class, booking).setup().get();
        assertEquals("燃气报警器", ((TextView) form.findViewById(R.id.tv_mountings_name)).getText().toString());
        book(form);

        // A second item is opened from its extras directly rather than from a banner, and goes
        // through the same hold, bind and book steps.
        GoodsDetailActivity part = startBeforeItsAnswer(new Intent().putExtra("id", "202").putExtra("type", 2));
        TextView partName = part.findViewById(R.id.tv_product_name);
        waitFor(() -> "减压阀".equals(partName.getText().toString()));
        assertEquals("¥45.0", ((TextView) part.findViewById(R.id.tv_sale_price)).getText().toString());
        part.findViewById(R.id.tv_add).performClick();
        book(Robolectric.buildActivity(EditFuwuDanActivity.class, shadowOf(part).getNextStartedActivity()).setup().get());

        // the server's orders name each item, and 服务记录 lists them with the repairs
        assertEquals("燃气报警器", mServer.rows("serviceOrders").get(0).get("serviceName"));
        assertEquals("减压阀", mServer.rows("serviceOrders").get(1).get("serviceName"));
        FuWuJiLuActivity records = start(FuWuJiLuActivity.class, new Intent());
        ResidentSession.layOut(records.getWindow().getDecorView());
        // The repairs list sits in the first fragment of the records screen, so it is looked up in
        // that fragment's view once the window has been laid out.
        RecyclerView repairs = records.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.recyclerView);
        FuwuBookingTest.waitFor(() -> {
            ResidentSession.layOut(repairs);
            // Each item name is followed by a newline in the collected text, so a match is on the
            // whole name.
            return ResidentSession.texts(repairs).contains("燃气报警器\n") && ResidentSession.texts(repairs).contains("减压阀\n");
        });
    }

    /** Opens the goods detail while the server holds its answer back: before the item is bound, 立即预约 starts nothing. */
    private GoodsDetailActivity startBeforeItsAnswer(Intent intent) {
        synchronized (mServer) {  // the stand-in answers under this lock
            // While this block holds the lock, the detail's request cannot be answered, so the tap
            // is made with nothing bound. Returning leaves the block and lets the answer through.
            GoodsDetailActivity detail = start(GoodsDetailActivity.class, intent);
            shadowOf(detail).clearNextStartedActivities();  // its permission request
            detail.findViewById(R.id.tv_add).performClick();
            assertNull(shadowOf(detail).getNextStartedActivity());
            return detail;
        }
    }

    /** Sends the booking form with the default address and a time. */
    private void book(EditFuwuDanActivity form) throws InterruptedException {
        // Taken before sending, so the wait below can demand exactly one new order.
        int booked = mServer.rows("serviceOrders").size();
        // The form is sent only after the default address has filled in the contact name.
        waitFor(() -> "居民一".equals(((TextView) form.findViewById(R.id.tv_address_name)).getText().toString()));
        // The time is chosen through the booking test's helper.
        FuwuBookingTest.pickTime(form);
        form.findViewById(R.id.tv_create_order).performClick();
        waitFor(() -> mServer.rows("serviceOrders").size() == booked + 1);
    }

    @Test
    public void aTappedPushOpensItsNews() {
        // A plain activity is enough as the context for posting the notification.
        Activity app = Robolectric.setupActivity(Activity.class);
        // Posts notification 7 with JSON extras; the news screen later shows pushTitle as its
        // title and pushDesc as its summary.
        JPushInterface.showNotification(app, 7, "昌黎燃气", "明日停气", "{\"pushTitle\":\"停气通知\",\"pushDesc\":\"明日9时起停气\"}");
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        try {
            // Sending the content intent acts as a tap on the notification. The checked exception
            // send can throw becomes a test failure.
            shadowOf(manager).getNotification(7).contentIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Idling lets the activity started by the intent be recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PushNewsActivity.class.getName(), opened.getComponent().getClassName());
        PushNewsActivity news = Robolectric.buildActivity(PushNewsActivity.class, opened).setup().get();
        assertEquals("停气通知", ((TextView) news.findViewById(R.id.page_title_tv)).getText().toString());
        assertEquals("明日9时起停气", ((TextView) news.findViewById(R.id.tv_resume)).getText().toString());
    }

    @Test
    public void outletsAreSearchedByName() throws Exception {
        ResidentSession.signIn(mServer, PHONE);
        // A copy of the first outlet under another name makes a second row, so the search has
        // something to leave out.
        Map<String, Object> other = new java.util.LinkedHashMap<>(mServer.rows("outlets").get(0));
        other.put("businessOutletsName", "北戴河营业厅");
        mServer.rows("outlets").add(other);
        ServiceCentreListActivity outlets = start(ServiceCentreListActivity.class, new Intent());
        assertEquals("营业网点", ((TextView) outlets.findViewById(R.id.page_title_tv)).getText().toString());
        RecyclerView list = outlets.findViewById(R.id.rv_outlets);
        // Both outlets must be listed before any search is made.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        EditText search = outlets.findViewById(R.id.search_et);
        search.setText("北戴河");
        // The search runs on the keyboard's search action, after the text is set.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // 北戴河 matched only the added outlet; 秦皇岛 is expected to match neither.
        search.setText("秦皇岛");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aLinkInAnArticleOpensTheLinkedPage() throws Exception {
        // Both article screens go through the same path. The extra url 106 loads the article
        // titled 设备绑定帮助, and a link followed from that article loads in the same WebView.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(X5WebActivity.class, X5HelpBingdingWebActivity.class)) {
            Activity article = start(screen, new Intent().putExtra("url", "106"));
            TextView title = article.findViewById(R.id.page_title_tv);
            // The title is awaited so the link is followed only once the article has loaded.
            waitFor(() -> "设备绑定帮助".equals(title.getText().toString()));
            ShadowWebView web = shadowOf(web(article));
            web.getWebViewClient().shouldOverrideUrlLoading(web(article), "http://example.org/guide");
            assertEquals("http://example.org/guide", web.getLastLoadedUrl());
        }
    }
}
