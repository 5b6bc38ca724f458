package com.ky.changli.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.activity.web.X5WebActivity;
import com.ky.changli.adapter.NewsAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.base.BaseFragment;
import com.ky.changli.model.NewsListBean;
import com.ky.changli.ui.RecycleViewDivider;
import com.ky.changli.utils.ScreenUtils;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.ky.changli.utils.log.ObjectUtil;
import com.loopj.android.http.RequestParams;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * 新闻列表页面
 */
public class NewsFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private NewsAdapter mNewsAdapter;
    /**
     * Running total of rows loaded across all pages. It is compared with httpRsp.total to decide
     * whether another page exists.
     */
    private int mCurListCnt;
    private RefreshLayout refreshLayout;
    private String tagId;
    private int mCurPageIndex = 1;  // 页码是从1开始
    private String name;
    private boolean mIsReqListData = false;
    private ImageView mToTopIv;

    @Override
    protected void initView(View view) {
        // The fragment must be created with "name" and "id" arguments. "id" is sent as newsType.
        Bundle args = getArguments();
        name = args.getString("name");
        tagId = args.getString("id");
         mToTopIv = findView(R.id.to_top_iv,v -> {
            recyclerView.smoothScrollToPosition(0);
            mToTopIv.setVisibility(View.GONE);
        });
        //链接数据适配器
        recyclerView = findView(R.id.recyclerView);
        //垂直滑动布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, ScreenUtils.dp2px(10), ContextCompat.getColor(mContext, R.color.gray_light)));
        mNewsAdapter = new NewsAdapter(mContext, new ArrayList<>());
       mNewsAdapter.setOnItemClickListener((adapter, view1, position) -> {
                // The click handler casts the hosting context to BaseActivity. summaryId is passed
                // on as text.
                String summaryId = mNewsAdapter.getItem(position).summaryId + "";
               X5WebActivity.toWebActivity((BaseActivity) getContext(),summaryId);
        });
       recyclerView.setAdapter(mNewsAdapter);
       mNewsAdapter.notifyDataSetChanged();

        //刷新的类
       refreshLayout = findView(R.id.refreshLayout);
        //刷新头
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        //下拉刷新接口
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // Pull-to-refresh is ignored while a request is pending. Otherwise it restarts from
            // page 1.
            if (mIsReqListData) {
                return;
            }
            mCurPageIndex = 1;
            requestListData();
        });
       refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            if (mIsReqListData) {
                return;
            }
            // mCurPageIndex is the page about to be requested. The to-top button shows from page 3
            // on, which is after 30 rows.
            mToTopIv.setVisibility(mCurPageIndex>2?View.VISIBLE:View.GONE);
            requestListData();
       });
    }

    @Override
    protected void initData() {
        mCurPageIndex = 1;
        requestListData();
    }



    private void requestListData() {
        // Without a network the flag is never set, and both indicators are finished so neither
        // stays spinning.
        if (!ZyUtils.getInstance().isNetConnected()) { // 无网络时直接结束刷新/加载状态
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        mIsReqListData = true;
        RequestParams params = new RequestParams();
        params.put("pageNum", mCurPageIndex);
        // Pages hold 15 rows. With total 40: page 1 gives 15 (15 < 40, index becomes 2), page 2
        // gives 30 (index becomes 3), and page 3 adds 10, reaching 40, so no more data.
        params.put("pageSize", 15);
        params.put("newsType", tagId);
        Log.e("tagId: ",tagId);

        ZyUtils.getInstance().insertLog("requestListData", "req mCurPageIndex = " + mCurPageIndex + ", httpParams = " + ObjectUtil.objectToString(params));
        AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777/appApi/newsList", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ZyUtils.getInstance().insertLog("requestListData", "onFailure statusCode = " + statusCode + ", errorResponse = " + responseString
                        + ", throwable = " + throwable.getMessage());
                ToastUtils.show("获取列表数据失败：" + throwable.getMessage());
                // The page index only advances after a successful page that is not the last. So an
                // index of 1 means a failed pull-to-refresh and anything higher means a failed
                // load-more.
                if (mCurPageIndex == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                mIsReqListData = false;
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("kelan", "requestListData onSuccess rsp = " + responseString);
                NewsListBean httpRsp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString,NewsListBean.class);
                if (httpRsp != null) {
                    if (httpRsp.code == 200) {
                            int curPageDataCnt = httpRsp.rows == null ? 0 : httpRsp.rows.size();
                            ZyUtils.getInstance().insertLog("requestListData", "onSuccess mCurPageIndex = " + mCurPageIndex + ", curPageDataCnt = " + curPageDataCnt);
                            if (mCurPageIndex == 1) {

                                if (curPageDataCnt > 0 ) {
                                    // Only on page 1, the first up to three rows get idcode "1",
                                    // "2", "3". Later rows keep the idcode they came with.
                                    if (httpRsp.rows.size() == 1) {
                                        httpRsp.rows.get(0).idcode = "1";
                                    }else if (httpRsp.rows.size() == 2) {
                                        httpRsp.rows.get(0).idcode = "1";
                                        httpRsp.rows.get(1).idcode = "2";
                                    } else if (httpRsp.rows.size() > 2) {
                                        httpRsp.rows.get(0).idcode = "1";
                                        httpRsp.rows.get(1).idcode = "2";
                                        httpRsp.rows.get(2).idcode = "3";
                                    }
                                }
                                // A refresh replaces the whole list. An empty page gives an empty
                                // list and then the empty view.
                                mNewsAdapter.setList(curPageDataCnt == 0?new ArrayList<>():httpRsp.rows);
                                mCurListCnt = curPageDataCnt;
                                // 加载跟多的数据（判断列表中总共的数量是否大于当前列表数量）
                                if (mCurListCnt == 0 || mCurListCnt >= httpRsp.total) {
                                    refreshLayout.finishRefreshWithNoMoreData();
                                    if (mCurListCnt == 0) {
                                        showEmptyView();
                                    }
                                } else {
                                    refreshLayout.finishRefresh();
                                    mCurPageIndex++;
                                }
                            } else {
                                if (curPageDataCnt > 0) {
                                    // Load-more appends. An empty page ends paging even if total
                                    // has not been reached.
                                    mNewsAdapter.addData(httpRsp.rows);
                                }
                                mCurListCnt = mCurListCnt + curPageDataCnt;
                                // 加载跟多的数据（判断列表中总共的数量是否大于当前列表数量）
                                if (curPageDataCnt == 0 || mCurListCnt >= httpRsp.total) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                    ZyUtils.getInstance().insertLog("requestListData", "没有更多数据");
                                } else {
                                    refreshLayout.finishLoadMore();
                                    mCurPageIndex++;
                                    ZyUtils.getInstance().insertLog("requestListData", "有更多数据");
                                }
                            }
                    } else if (httpRsp.code == 401 || httpRsp.code == 502) {
                        BusinessHttpReqUtils.getInstance().autoPwdLogin(mContext);
                    } else {
                        ToastUtils.show("获取列表数据失败: " + httpRsp.msg);
                    }
                } else {
                    ToastUtils.show("获取列表数据失败");
                }
                if (httpRsp == null || httpRsp.code != 200) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // The flag is cleared for every response, whether parsed or not, so the next
                // refresh or load-more can run.
                mIsReqListData = false;
            }

        });
    }
    /**
     * Clears the adapter's data in place before showing the empty layout.
     */
    private void showEmptyView() {
        mNewsAdapter.getData().clear();
        mNewsAdapter.setEmptyView(R.layout.layout_empty_data);
        mNewsAdapter.notifyDataSetChanged();
    }
    @Override
    protected int layoutId() {
        return R.layout.layout_newslist_fragment;
    }

}
