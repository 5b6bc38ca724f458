/*
 * Shows a pull-to-refresh list of indoor unseen records loaded from the server, filtered by the
 * step type given at construction, by a ZiXingBean passed to searchzixing and by a client phone
 * keyword from the search box. Refresh, load more, keyword search, searchzixing and onResume all
 * lead to getIndoorUnseenList, which sets mIsReqListData for the length of a request so that
 * refresh, load more and keyword search return early while one is pending. A successful response
 * replaces the adapter's whole list, an empty one shows an empty view, and codes 401 or 502 start
 * an automatic password login. Tapping a row opens the detail screen for that record's unseenId.
 */
package com.ky.changli.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ky.changli.R;
import com.ky.changli.activity.house.IndoorUnseenDelActivity;
import com.ky.changli.adapter.NotFindHouseAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.base.BaseFragment;
import com.ky.changli.model.GetIndoorUnseenListBean;
import com.ky.changli.model.ZiXingBean;
import com.ky.changli.ui.RecycleViewDivider;
import com.ky.changli.utils.ScreenUtils;
import com.ky.changli.utils.ToastUtils;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/*
 * 未见户
 */
public class NotFindHouseFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private EditText searchEt;
    private RefreshLayout refreshLayout;
    private NotFindHouseAdapter adapter;

    private ImageView mToTopIv;
    private ZiXingBean ziXingBeannew;
    /**
     * Sent as the isStep query parameter; 1 unless the one-argument constructor sets it.
     */
    private int type = 1;

    List<GetIndoorUnseenListBean.RowsDTO> dataList = new ArrayList<>();
    private GetIndoorUnseenListBean getIndoorUnseenListBean;
    /**
     * Last keyword sent as clientTel; starts empty, so searching with an empty box first time
     * returns without a request.
     */
    private String clientTel = "";
    /**
     * Reset to 1 before each reload; it is not sent with the request and here only decides whether
     * load more shows the to-top button.
     */
    private int mCurPageIndex = 1;
    /**
     * True from the start of a request until its callback finishes.
     */
    private boolean mIsReqListData = false;

    public NotFindHouseFragment() {

    }

    public NotFindHouseFragment(int type) {
        this.type = type;
    }

    @Override
    protected void initView(View rootView) {

        // An empty bean is created so the null checks in getIndoorUnseenList pass and searchzixing
        // can call equals on it before any bean is chosen.
        ziXingBeannew = new ZiXingBean();
        // The to-top button scrolls smoothly to the first row and hides itself.
        mToTopIv = findView(R.id.to_top_iv, v -> {
            recyclerView.smoothScrollToPosition(0);
            mToTopIv.setVisibility(View.GONE);
        });

        searchEt = findView(R.id.search_et);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchStr = searchEt.getText().toString().trim();
                    searchBykeyword(searchStr);
                }
                // Returning false leaves the editor's default action handling in place after the
                // search.
                return false;
            }
        });
        findView(R.id.search_et_iv, v -> {
            String searchStr = searchEt.getText().toString().trim();
            searchBykeyword(searchStr);
        });

        recyclerView = findView(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // 设置布局管理器
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(
                new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL,
                        ScreenUtils.dp2px(10f), mContext.getColor(R.color.gray_light)));
        adapter = new NotFindHouseAdapter(getContext(),R.layout.adapter_not_find_house,dataList);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            GetIndoorUnseenListBean.RowsDTO item = (GetIndoorUnseenListBean.RowsDTO) adapter.getItem(position);
            // Opens the detail screen with the tapped row's unseenId; the host activity must be a
            // BaseActivity for the cast to succeed.
            IndoorUnseenDelActivity.toIndoorUnseenDelActivity((BaseActivity)getActivity(),item.unseenId);
        });
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // 刷新
        refreshLayout = findView(R.id.refreshLayout);
        // 设置 Header 为经典样式
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        // 设置 Footer 为经典样式
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (mIsReqListData)
                    return;

                mCurPageIndex = 1;
                getIndoorUnseenList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (mIsReqListData)
                    return;

                // The to-top button is shown only while mCurPageIndex is above 2, e.g. 3 shows it
                // and 1 hides it.
                mToTopIv.setVisibility(mCurPageIndex > 2 ? View.VISIBLE : View.GONE);

                getIndoorUnseenList();
            }
        });
    }

    @Override
    protected void initData() {
        getIndoorUnseenListBean = new GetIndoorUnseenListBean();
        // autoRefresh fires the onRefresh listener above, which makes the first list request.
        refreshLayout.autoRefresh();
    }
    // 获取数据
    private void getIndoorUnseenList() {
        // Without a network both indicators are closed so the spinners stop, and no request is
        // made and the flag stays unchanged.
        if (!ZyUtils.getInstance().isNetConnected()) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        // Set before the request is built so triggers arriving before the callback are rejected.
        mIsReqListData = true;
        RequestParams params = new RequestParams();
        params.put("isStep", "" + type);
        // qrcodeId and type come from the current ZiXingBean, and clientTel is only sent when that
        // bean is not null.
        if(ziXingBeannew!=null){
            params.put("qrcodeId", ziXingBeannew.id);
            params.put("type", ziXingBeannew.type);
        }
        if(ziXingBeannew!=null){
            params.put("clientTel", clientTel);
        }

        AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777/appApi/unseen/getIndoorUnseenList", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                ZyUtils.getInstance().insertLog("requestAddressListData",
                        "onFailure statusCode = " + statusCode
                                + ", errorResponse = " + errorResponse
                                + ", throwable = " + throwable.getMessage());
                // The failure path ends only the refresh indicator and clears the flag, so later
                // triggers can run again.
                ToastUtils.showRoundRectToast("获取收货地址失败：" + throwable.getMessage());
                Log.d("lhm","requestAddressListData responseString = " + errorResponse);
                refreshLayout.finishRefresh();
                mIsReqListData = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm","requestAddressListData responseString = " + responseString);
                GetIndoorUnseenListBean obj = BusinessHttpReqUtils.getInstance().
                        parseJsonObj(responseString, GetIndoorUnseenListBean.class);
                if (obj != null) {
                    if (obj.code == 200) {
                        // Rows replace the adapter's data through setList, and the footer is
                        // marked as having no more data, so each response is shown as a single
                        // complete page.
                        if (obj.rows.size() > 0) {
                            adapter.setList(obj.rows);
                            refreshLayout.finishRefreshWithNoMoreData();
                            refreshLayout.finishRefresh();
                        } else {
                            // An empty result clears the adapter and shows the empty layout
                            // instead of the list.
                            refreshLayout.finishRefreshWithNoMoreData();
                            showEmptyView();
                        }
                    } else if (obj.code == 401 || obj.code == 502) {
                        // These two codes start an automatic password login; the refresh indicator
                        // is ended by the check below.
                        BusinessHttpReqUtils.getInstance().autoPwdLogin(getContext());
                    } else {
                        ToastUtils.showRoundRectToast("获取入户不遇列表: " + obj.msg);
                    }
                } else {
                    ToastUtils.showRoundRectToast("获取入户不遇列表");
                }
                // Non-200 and unparsable responses end the refresh indicator here, since only the
                // 200 branches above end it themselves.
                if (obj == null || obj.code != 200) {
                    refreshLayout.finishRefresh();
                }

                mIsReqListData = false;
            }

        });
    }

    /**
     * A keyword equal to the last one sent, or one entered while a request is pending, is ignored;
     * clientTel changes only when a request will run, so a blocked search can be repeated.
     */
    private void searchBykeyword(String searchStr) {
        if (clientTel.equals(searchStr))
            return;

        if (mIsReqListData)
            return;

        clientTel = searchStr;

        mCurPageIndex = 1;
        getIndoorUnseenList();
    }
    /**
     * Clears the adapter's data and sets the empty layout, which the adapter shows while it has no
     * rows.
     */
    private void showEmptyView() {
        adapter.getData().clear();
        adapter.setEmptyView(R.layout.layout_empty_data);
        adapter.notifyDataSetChanged();
    }
    @Override
    protected int layoutId() {
        return R.layout.fragment_not_find_house;
    }

    /**
     * Reloads the list only when the given bean is not equal to the current one; an equal bean
     * returns without a request, and a different one becomes the filter for every later request.
     */
    public void  searchzixing(ZiXingBean ziXingBean){
        if(ziXingBeannew.equals(ziXingBean)){
            return;
        }else{
            ziXingBeannew = ziXingBean;
        }
        mCurPageIndex = 1;
        getIndoorUnseenList();
    }
    /**
     * Every resume resets the page index and reloads, on top of the first load from autoRefresh in
     * initData.
     */
    @Override
    public void onResume() {
        super.onResume();
        mCurPageIndex = 1;
        getIndoorUnseenList();
    }

}
