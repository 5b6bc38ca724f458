/*
 * Shows a paged, pull-to-refresh list of news items filtered by a type code from the launching
 * intent and by an optional title keyword. initView reads the type to pick the title, sets up the
 * list (whose item clicks open a web page) and the refresh layout, whose refresh and load-more
 * callbacks both go through requestNewsListData. That method sends the current page number, a page
 * size of 15, the type and the keyword. It then either replaces the list (page 1) or appends to
 * it, and advances mCurPageIndex only while fewer rows than the server's total have been loaded.
 * The mIsReqListData flag stops refresh and load-more gestures from starting a second request
 * while one is outstanding.
 */
package com.ky.changli.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.activity.web.X5WebActivity;
import com.ky.changli.adapter.NewsAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.NewsListBean;
import com.ky.changli.model.ZiXingBean;
import com.ky.changli.ui.RecycleViewDivider;
import com.ky.changli.utils.ScreenUtils;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class NewsListActivity extends BaseActivity {
    /**
     * 1-based page number sent as pageNum; reset to 1 for a fresh load and incremented only after
     * a page arrives that still leaves rows on the server.
     */
    private int mCurPageIndex = 1;
    private NewsAdapter mNewsAdapter;
    /**
     * Running count of rows loaded since the last page-1 load, compared with the server's total to
     * decide whether more pages exist.
     */
    private int mCurListCnt;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Set while a list request is outstanding and cleared in both response callbacks; the refresh
     * and load-more listeners return early while it is true.
     */
    private boolean mIsReqListData = false;
    private ImageView mToTopIv;
    /**
     * Sent as summaryTitle; starts empty so the first load is unfiltered, and searchBykeyword
     * compares against it to skip repeated searches.
     */
    private String mLastSearchWord = "";
    private ZiXingBean ziXingBean;
    /**
     * Type code from the launching intent, used both to choose the page title and as the newsType
     * request parameter.
     */
    private String newsType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rec;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        findView(R.id.back_iv, view -> finish());

        newsType = getIntent().getStringExtra("newsType");
        // Maps the string codes "1" to "17" to titles; any other value leaves the layout's default
        // title in place.
        switch (newsType) {
            case "1":
                findTextView(R.id.page_title_tv, "科普信息");
                break;
            case "2":
                findTextView(R.id.page_title_tv, "事故案例");
                break;
            case "3":
                findTextView(R.id.page_title_tv, "法律法规");
                break;
            case "4":
                findTextView(R.id.page_title_tv, "新闻列表");
                break;
            case "5":
                findTextView(R.id.page_title_tv, "办事流程");
                break;
            case "6":
                findTextView(R.id.page_title_tv, "服务指南");
                break;
            case "7":
                findTextView(R.id.page_title_tv, "收费标准");
                break;
            case "8":
                findTextView(R.id.page_title_tv, "政策解读");
                break;
            case "9":
                findTextView(R.id.page_title_tv, "政务服务");
                break;
            case "10":
                findTextView(R.id.page_title_tv, "税务信息");
                break;
            case "11":
                findTextView(R.id.page_title_tv, "法律服务");
                break;
            case "12":
                findTextView(R.id.page_title_tv, "小区物业");
                break;
            case "13":
                findTextView(R.id.page_title_tv, "房产信息");
                break;
            case "14":
                findTextView(R.id.page_title_tv, "公交卡");
                break;
            case "15":
                findTextView(R.id.page_title_tv, "高速资讯");
                break;
            case "16":
                findTextView(R.id.page_title_tv, "在线移车");
                break;
            case "17":
                findTextView(R.id.page_title_tv, "企业服务");
                break;
        }

        // Scrolling back to the top also hides the button; the load-more listener shows it again
        // once deeper pages are being fetched.
        mToTopIv = findView(R.id.to_top_iv, view -> {
            recyclerView.smoothScrollToPosition(0);
            mToTopIv.setVisibility(View.GONE);
        });


        recyclerView = findView(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getCurActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(getCurActivity(), LinearLayoutManager.VERTICAL, ScreenUtils.dp2px(10.0f), getCurActivity().getColor(R.color.gray_light)));

        mNewsAdapter = new NewsAdapter(this,new ArrayList<>());
        // The position indexes the adapter's current data, and the item's summaryId is passed as a
        // string to the web activity.
        mNewsAdapter.setOnItemClickListener((adapter, view, position) -> {

            NewsListBean.RowsDTO item = mNewsAdapter.getItem(position);
            X5WebActivity.toWebActivity(this, item.summaryId + "");
        });
        recyclerView.setAdapter(mNewsAdapter);
        mNewsAdapter.notifyDataSetChanged();


        refreshLayout = findView(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getCurActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getCurActivity()));
        // Starts the refresh animation as soon as the screen opens.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            if (mIsReqListData) {
                return;
            }
            // A pull-down always restarts from page 1, so the response replaces the list instead
            // of appending to it.
            mCurPageIndex = 1;
            requestNewsListData();
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            if (mIsReqListData) {
                return;
            }
            // Shows the back-to-top button only when the page about to be requested is 3 or later;
            // for example, after pages 1 and 2 have loaded, mCurPageIndex is 3 and the button
            // appears.
            mToTopIv.setVisibility(mCurPageIndex > 2 ? View.VISIBLE : View.GONE);
            requestNewsListData();
        });
    }

    /**
     * Empties the backing list and switches the adapter to the empty-data layout; called only when
     * page 1 returns no rows.
     */
    private void showEmptyView() {
        mNewsAdapter.getData().clear();

        mNewsAdapter.setEmptyView(R.layout.layout_empty_data);
        mNewsAdapter.notifyDataSetChanged();
    }


    /**
     * Logs the keyword, ignores a repeat of the last keyword, and otherwise reloads from page 1
     * filtered by it.
     */
    public void searchBykeyword(String searchStr) {

        ZyUtils.getInstance().insertLog("searchBykeyword", "searchStr = " + searchStr);

        if (mLastSearchWord.equals(searchStr)) {
            return;
        }

        mLastSearchWord = searchStr;
        mCurPageIndex = 1;
        requestNewsListData();
    }

    private void requestNewsListData() {
        // Without a logged-in user or a network connection, stops both refresh indicators and
        // returns before setting mIsReqListData, so the list is left unchanged.
        if (BaseApplication.getLoginUserInfo() == null || !ZyUtils.getInstance().isNetConnected()) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }

        mIsReqListData = true;

        RequestParams params = new RequestParams();

        params.put("pageNum", mCurPageIndex);
        params.put("pageSize", 15);
        //新闻类型（1：科普信息，2：事故案例，3：法律法规；5：办事流程）
        params.put("newsType", newsType);
        params.put("summaryTitle", mLastSearchWord);

        AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777/appApi/newsList", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                ZyUtils.getInstance().insertLog("requestNewsListData", "onFailure statusCode = " + statusCode + ", errorResponse = " + responseString + ", throwable = " + throwable.getMessage());

                ToastUtils.show("获取列表数据失败：" + throwable.getMessage());
                // Page 1 means the request came from a refresh, so only the refresh indicator is
                // stopped; otherwise the load-more indicator. Clearing the flag afterwards lets
                // the next gesture retry.
                if (mCurPageIndex == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                mIsReqListData = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("dbg", "requestNewsListData responseString = " + responseString);
                NewsListBean baseModel = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, NewsListBean.class);
                if (baseModel != null) {
                    if (baseModel.code == 200) {
                        // A missing rows array is treated as zero rows.
                        int listCnt = (baseModel.rows == null ? 0 : baseModel.rows.size());
                        if (mCurPageIndex == 1) {
                            // On page 1 only, the first up to three rows get idcode "1", "2" and
                            // "3"; a page of 15 rows tags rows 0 to 2, and later pages tag none.
                            if (listCnt > 0) {
                                if (baseModel.rows.size() == 1) {
                                    baseModel.rows.get(0).idcode = "1";
                                } else if (baseModel.rows.size() == 2) {
                                    baseModel.rows.get(0).idcode = "1";
                                    baseModel.rows.get(1).idcode = "2";
                                } else if (baseModel.rows.size() > 2) {
                                    baseModel.rows.get(0).idcode = "1";
                                    baseModel.rows.get(1).idcode = "2";
                                    baseModel.rows.get(2).idcode = "3";
                                }
                            }
                            mNewsAdapter.setList(listCnt == 0 ? new ArrayList<>() : baseModel.rows);
                            mCurListCnt = listCnt;
                            // With total 40 and 15 rows, the refresh finishes normally and the
                            // page index becomes 2. With total 12 and 12 rows, the layout enters
                            // its no-more-data state, the index stays at 1, and the empty view
                            // appears only when the count is 0.
                            if (mCurListCnt == 0 || mCurListCnt >= baseModel.total) {
                                refreshLayout.finishRefreshWithNoMoreData();

                                if (mCurListCnt == 0) {
                                    showEmptyView();
                                }
                            } else {
                                refreshLayout.finishRefresh();
                                mCurPageIndex += 1;
                            }

                        } else {
                            // Continuing the total-40 example, page 2 brings the count to 30, so
                            // the index becomes 3. If page 3 then returns 10 rows, the count
                            // reaches 40 and loading ends with no-more-data. An empty page also
                            // ends loading.
                            if (listCnt > 0) {
                                mNewsAdapter.addData(baseModel.rows);
                            }
                            mCurListCnt += listCnt;
                            if (listCnt == 0 || mCurListCnt >= baseModel.total) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                                ZyUtils.getInstance().insertLog("requestNewsListData", "没有更多数据");
                            } else {
                                refreshLayout.finishLoadMore();
                                mCurPageIndex += 1;
                                ZyUtils.getInstance().insertLog("requestNewsListData", "有更多数据");
                            }
                        }

                    } else {
                        // Codes 401 and 502 start an automatic password re-login instead of
                        // showing a toast; the list is left as it is.
                        if (baseModel.code == 401 || baseModel.code == 502) {
                            BusinessHttpReqUtils.getInstance().autoPwdLogin(getCurActivity());
                        } else {
                            ToastUtils.show("获取列表数据失败: " + baseModel.msg);
                        }
                    }
                } else {
                    ToastUtils.show("获取列表数据失败");
                }
                // For an unparseable reply or any code other than 200, both indicators are
                // stopped, because the page-based choice above was not reached.
                if (baseModel == null || baseModel.code != 200) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                mIsReqListData = false;
            }

        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reloads page 1 with the current keyword; unlike the gesture
        // listeners, this path does not check mIsReqListData.
        mCurPageIndex = 1;
        requestNewsListData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (data != null) {
                if (data.getExtras() == null) {

                }
            }
        }
    }
}
