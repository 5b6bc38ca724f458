/*
 * Drives the resident's news list, news tabs, article page and message centre through Robolectric
 * against a StubServer that each test starts and signs into with the resident phone. Screens are
 * built directly with Robolectric or hosted in a bare FragmentActivity. Each check polls with
 * waitFor because the answers arrive asynchronously. The assertions read server rows, read records
 * and the static unread count OverallData.sMsgCnt, and one test rewrites the static
 * AsyncHttpUtils.sApiOrigin so that every later request fails.
 */
package com.ky.changli.fragment;

import static com.ky.changli.ResidentSession.PHONE;
import static com.ky.changli.ResidentSession.layOut;
import static com.ky.changli.ResidentSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ky.changli.R;
import com.ky.changli.ResidentSession;
import com.ky.changli.activity.NewsListActivity;
import com.ky.changli.activity.web.X5WebActivity;
import com.google.android.material.tabs.TabLayout;
import com.ky.changli.constant.OverallData;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/** 新闻列表与文章、消息中心的阅读和已读 */
@RunWith(RobolectricTestRunner.class)
public class NewsAndMessagesTest {
    /**
     * Replaced before every test by setUp, so rows added in one test never reach another.
     */
    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = ResidentSession.start();
        ResidentSession.signIn(mServer, PHONE);
    }

    @After
    public void tearDown() throws Exception {
        // Stops the server started in setUp; JUnit runs this even when the test fails.
        ResidentSession.stop(mServer);
    }

    /**
     * setup() takes the activity through create, start and resume, so its first list request has
     * been sent by the time this returns; newsType selects which rows are asked for.
     */
    private static NewsListActivity startNewsList(String newsType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class);
        intent.putExtra("newsType", newsType);
        return Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
    }

    /**
     * The view under id must be a TextView, otherwise the cast throws.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void readsTheNewsListAndOpensAnArticle() throws Exception {
        NewsListActivity list = startNewsList("4");
        assertEquals("新闻列表", text(list.getWindow().getDecorView(), R.id.page_title_tv));
        RecyclerView recyclerView = list.findViewById(R.id.recyclerView);
        // Polls until the list holds its two rows; layOut then gives the RecyclerView child views
        // to read.
        waitFor(() -> recyclerView.getAdapter().getItemCount() == 2);
        layOut(recyclerView);
        assertEquals("新闻一", text(recyclerView.getChildAt(0), R.id.desc_tv));

        // Tapping the second row starts the article page with the row's id, "2", as its url extra,
        // and that page then loads its title 新闻二.
        recyclerView.getChildAt(1).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("2", intent.getStringExtra("url"));
        X5WebActivity article = Robolectric.buildActivity(X5WebActivity.class, intent).setup().get();
        waitFor(() -> "新闻二".equals(text(article.getWindow().getDecorView(), R.id.page_title_tv)));
    }

    @Test
    public void newsListPagesByFifteenAndBadgesTheFirstThree() throws Exception {
        // Seventeen type-2 rows with summaryId 200 to 216, so a first page of fifteen leaves two
        // for the next load.
        for (int i = 0; i < 17; i++) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("summaryId", 200 + i);
            row.put("newsType", "2");
            row.put("summaryTitle", "案例" + i);
            mServer.rows("news").add(row);
        }
        NewsListActivity list = startNewsList("2");
        RecyclerView recyclerView = list.findViewById(R.id.recyclerView);
        waitFor(() -> recyclerView.getAdapter().getItemCount() == 15);
        layOut(recyclerView);
        // Rows 0 to 2 show the image badge and row 3 onward hides it.
        assertEquals(View.VISIBLE, recyclerView.getChildAt(2).findViewById(R.id.img_iv).getVisibility());
        assertEquals(View.GONE, recyclerView.getChildAt(3).findViewById(R.id.img_iv).getVisibility());

        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitFor(() -> recyclerView.getAdapter().getItemCount() == 17);
    }

    @Test
    public void aSearchListsTheNewsWithItsWord() throws Exception {
        NewsListActivity list = startNewsList("4");
        RecyclerView recyclerView = list.findViewById(R.id.recyclerView);
        waitFor(() -> recyclerView.getAdapter().getItemCount() == 2);
        ResidentSession.settle();
        // Of the two rows only 新闻二 contains the word, so the list shrinks to one.
        list.searchBykeyword("二");
        waitFor(() -> recyclerView.getAdapter().getItemCount() == 1);
        layOut(recyclerView);
        assertEquals("新闻二", text(recyclerView.getChildAt(0), R.id.desc_tv));
    }

    /** 出错的回答（这里：接口不存在）也结束下拉刷新；新闻页没有类型时不建标签 */
    @Test
    public void anErrorAnswerEndsTheRefreshAndBuildsNoTabs() throws Exception {
        NewsListActivity list = startNewsList("4");
        FragmentActivity news = openNews();
        // Four tabs are built while the api origin still answers.
        waitFor(() -> ((TabLayout) news.findViewById(R.id.title_tab_layout)).getTabCount() == 4);
        layOut(news.getWindow().getDecorView());
        // The first child fragment of NewsNewFragment, which is the page behind the first tab.
        Fragment firstTab = news.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0);
        ResidentSession.settle();

        // From here on, every request in this test goes to a path the server does not have.
        AsyncHttpUtils.sApiOrigin += "/gone";
        // Runs the same failure check on the activity's list and on the first tab's list; the
        // toast log is reset each time so that the latest toast belongs to that page's refresh.
        for (View page : new View[]{list.getWindow().getDecorView(), firstTab.requireView()}) {
            ShadowToast.reset();
            SmartRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
            ResidentSession.pullToRefresh(refresh);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("获取列表数据失败"));
            assertEquals(RefreshState.None, refresh.getState());
        }

        // A second news page opened after the origin change gets no types, so it builds no tabs.
        FragmentActivity empty = openNews();
        ResidentSession.settle();
        assertEquals(0, ((TabLayout) empty.findViewById(R.id.title_tab_layout)).getTabCount());
    }

    private static FragmentActivity openNews() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment and creates its view before the host is returned, so
        // findViewById works at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewsNewFragment()).commitNow();
        return host;
    }

    @Test
    public void readsMessagesAndMarksThemRead() throws Exception {
        OverallData.sMsgCnt = 0;  // static: left over from the test before
        FragmentActivity host = openMessages();
        // The unread count reaches 2 before anything is read.
        waitFor(() -> OverallData.sMsgCnt == 2);
        RecyclerView notices = host.findViewById(R.id.recyclerView);  // 第一个标签：系统通知
        waitFor(() -> notices.getAdapter().getItemCount() == 1);
        ResidentSession.settle();
        layOut(notices);
        View row = notices.getChildAt(0);
        assertEquals("通知一", text(row, R.id.title_tv));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_red).getVisibility());

        row.performClick();
        // The tap records one read on the server, which then clears the row's red dot and lowers
        // the count to 1.
        waitFor(() -> mServer.rows("noticeReads").size() == 1);
        waitFor(() -> {  // the count may be fetched again before the read's answer arrives
            layOut(notices);
            return notices.getChildAt(0).findViewById(R.id.tv_red).getVisibility() == View.GONE;
        });
        waitFor(() -> OverallData.sMsgCnt == 1);

        // Advances the main looper clock by one second so that delayed work posted so far runs
        // before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.findViewById(R.id.yijian_iv).performClick();  // 全部已读
        // Marking all as read records the second read and brings the count to 0.
        waitFor(() -> mServer.rows("noticeReads").size() == 2);
        waitFor(() -> OverallData.sMsgCnt == 0);

        // 已读只对自己：员工的两条仍未读
        ResidentSession.signInStaff();
        openMessages();
        waitFor(() -> OverallData.sMsgCnt == 2);
    }

    private static FragmentActivity openMessages() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MsgCenterFragment()).commitNow();
        return host;
    }
}
