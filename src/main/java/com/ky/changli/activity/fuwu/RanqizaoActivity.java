/*
 * Shows a refreshable vertical list of gas-stove entries fetched for one id passed in through the
 * launching Intent. initData reads the id and title from the "canshu" or "gengduocanshu" extra,
 * builds the adapter and list, and starts an automatic refresh. Each refresh calls
 * reqGasStoveList, which does a GET and fills the adapter from the parsed rows. The mIsReqListData
 * flag is shared by the refresh callback and both response handlers, so only one request runs at a
 * time. Tapping a row opens FuWuListActivity with that row as the "item" extra.
 */
package com.ky.changli.activity.fuwu;

import android.content.Intent;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.adapter.fuwu.RanqizaoAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.SelectMoreMenusBean;
import com.ky.changli.model.fuwu.MoreMenusJiBean;
import com.ky.changli.model.response.FuwulistResp;
import com.ky.changli.ui.RecycleViewDivider;
import com.ky.changli.utils.ScreenUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class RanqizaoActivity  extends BaseActivity{
    private RefreshLayout refreshLayout;
    /**
     * True from the start of a list request until its success or failure handler runs;
     * reqGasStoveList returns at once while it is set, so repeated pull-to-refresh gestures do not
     * stack requests.
     */
    private boolean mIsReqListData = false;
    private RanqizaoAdapter mRanqizaoAdapter;
    private FuwulistResp resp;
    private String getgasstoveId;
    private MoreMenusJiBean moreMenusJiBean;
    private SelectMoreMenusBean.RowsDTO selectmoremenusbean;
    @Override
    protected int getLayoutId() {

        return R.layout.activity_rec;
    }

    @Override
    protected void initView() {
        findTextView(R.id.page_title_tv, "燃气灶");
        findView(R.id.back_iv,
                v -> finish());
    }

    @Override
    protected void initData() {
        // The "canshu" extra is preferred; only when it is absent are the id and title taken from
        // the "gengduocanshu" extra, so one of the two must be supplied.
        moreMenusJiBean = (MoreMenusJiBean) getIntent().getSerializableExtra("canshu");
        selectmoremenusbean = (SelectMoreMenusBean.RowsDTO) getIntent().getSerializableExtra("gengduocanshu");
        if(moreMenusJiBean==null){
            getgasstoveId=selectmoremenusbean.canshu;
            findTextView(R.id.page_title_tv,selectmoremenusbean.menuName);
        }else
        {

            getgasstoveId=moreMenusJiBean.canshu;
            findTextView(R.id.page_title_tv,moreMenusJiBean.menuName);
        }


        mRanqizaoAdapter=new RanqizaoAdapter(R.layout.item_ranqizao,new ArrayList<>());
        RecyclerView recyclerView = findView(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(mCurActivity, LinearLayoutManager.VERTICAL,
                ScreenUtils.dp2px(3), mCurActivity.getColor(R.color.gray_light)));

        mRanqizaoAdapter.setOnItemClickListener((adapter, view, position) -> {
            FuwulistResp.RowsDTO item = mRanqizaoAdapter.getItem(position);

            Intent intent=new Intent(getCurActivity(),FuWuListActivity.class);
            intent.putExtra("item",item);

            startActivity(intent);
        });
        recyclerView.setAdapter(mRanqizaoAdapter);
        // The list starts empty, so the empty-data layout shows until setList delivers rows.
        mRanqizaoAdapter.setEmptyView(R.layout.layout_empty_data);
        mRanqizaoAdapter.notifyDataSetChanged();
        refreshLayout=findView(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.autoRefresh();
        // Every pull-to-refresh reloads the whole list; load-more is turned off, so the footer
        // never asks for another page.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
             reqGasStoveList();
        });
        refreshLayout.setEnableLoadMore(false);
    }

    private void reqGasStoveList() {
        if (mIsReqListData) return;
        // 请求网络之前，必须要给它赋值true
        mIsReqListData = true;
        RequestParams params = new RequestParams();
        params.put("getgasstoveId", getgasstoveId);
        AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777/appApi/getGasStove", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d("lhm", "getProduct onFailure responseString = " + responseString);
                // On failure the header closes in the no-more-data state and the flag is cleared
                // so a later refresh can retry.
                refreshLayout.finishRefreshWithNoMoreData();
                mIsReqListData = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm", "getProduct onSuccess responseString = " + responseString);

                resp = new Gson().fromJson(responseString, FuwulistResp.class);
                if (resp != null) {
                    // Code 200 is treated as success; 401 and 502 start an automatic password
                    // login, and any other code shows the server's msg in a toast.
                    if (resp.code == 200) {
                        // An empty rows list on code 200 leaves the previous list, or the empty
                        // view, in place rather than clearing it.
                        if (resp.rows.size() > 0) {
                            mRanqizaoAdapter.setList(resp.rows);
                        }
                    } else if (resp.code == 401 ||
                            resp.code == 502) {
                        //自动登录
                        BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                    } else {
                        ToastUtils.show("获取消息列表数据失败: " + resp.msg);
                    }
                } else {
                    ToastUtils.show("获取消息列表数据失败");
                }
                // Reached for every response, parsed or not, so the refresh header always closes
                // and the busy flag is released.
                refreshLayout.finishRefresh();
                mIsReqListData = false;
            }
        });
    }
}
