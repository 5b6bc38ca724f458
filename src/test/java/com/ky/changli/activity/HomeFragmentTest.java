/*
 * Drives the older home fragment inside a MainActivity against a StubServer. One test clicks a
 * product row and an accessory row and checks the detail intents they start. The other hands the
 * fragment a scan result whose client reply no longer parses and waits for the error toast. Each
 * test signs in and empties appMenu before building the host, and tearDown destroys that host
 * before handing the server to ResidentSession.stop.
 */
package com.ky.changli.activity;

import static com.ky.changli.ResidentSession.PHONE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.ResidentSession;
import com.ky.changli.fragment.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.StubServer;

/** 旧版首页：产品和配件两页列出服务器的商品与配件，点一行打开它的详情 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private StubServer mServer;
    /**
     * Set inside each test once the host activity is built; tearDown destroys it.
     */
    private ActivityController<MainActivity> mHost;

    @Before
    public void setUp() throws Exception {
        mServer = ResidentSession.start();
    }

    @After
    public void tearDown() throws Exception {
        mHost.destroy();
        ResidentSession.stop(mServer);
    }

    @Test
    public void theProductAndAccessoryPagesListTheServersGoodsAndOpenTheirDetail() throws Exception {
        ResidentSession.signIn(mServer, PHONE);
        BaseApplication.getLoginUserInfo().appMenu = new ArrayList<>();  // 登录时由用户信息填入
        mHost = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = mHost.get();
        // commitNow attaches the fragment over the content view synchronously, so its views exist
        // before row() starts searching the decor view.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
        View decor = activity.getWindow().getDecorView();

        // row polls until a RecyclerView row showing this text exists, so returning means the
        // server's goods list has been loaded and bound.
        View product = MainActivityTest.row(decor, "燃气报警器", RecyclerView.class);
        product.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", intent.getStringExtra("id"));
        // Type 1 goes with the product page; the accessory click further down is checked only for
        // its id.
        assertEquals(1, intent.getIntExtra("type", -1));

        // Clicking the accessory radio button must move the second pager to index 1 before its
        // list can be searched.
        decor.findViewById(R.id.tab_mountings_rb).performClick();
        assertEquals(1, ((ViewPager) decor.findViewById(R.id.view_pager_2)).getCurrentItem());
        MainActivityTest.row(decor, "减压阀", RecyclerView.class).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("202", intent.getStringExtra("id"));
        // 详情页按它的类型读配件
        TextView name = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get().findViewById(R.id.tv_product_name);
        // Passes only after the detail screen's own request returns and writes the item name into
        // the view.
        ResidentSession.waitFor(() -> "减压阀".equals(name.getText().toString()));
    }

    @Test
    public void scanningAClientWhoseBindingReplyDoesNotReadIsToldSo() throws Exception {
        ResidentSession.signIn(mServer, PHONE);
        BaseApplication.getLoginUserInfo().appMenu = new ArrayList<>();
        mServer.rows("clients").get(0).put("unseen", "未读");  // not a number: the reply no longer reads
        mHost = Robolectric.buildActivity(MainActivity.class).setup();
        HomeFragment home = new HomeFragment();
        mHost.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // Calls onActivityResult directly, with request code 101 and a JSON payload naming a
        // client id and type, in the shape a capture screen returns.
        home.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("result_type", 1)
                .putExtra("result_string", "{\"id\":\"Q0001\",\"type\":\"1\"}"));
        // waitFor keeps idling until the error toast appears; it fails if the toast never comes.
        ResidentSession.waitFor(() -> ShadowToast.showedToast("数据异常"));
    }
}
