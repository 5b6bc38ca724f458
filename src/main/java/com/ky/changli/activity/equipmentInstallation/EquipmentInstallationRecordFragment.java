/*
 * Loads one status tab's binding records from the server in pages and shows them as groups that
 * are all expanded, with pull-to-refresh and load-more. Every load goes through requestListData,
 * and the current page index decides what happens: page 1 rebuilds the adapter from scratch, while
 * later pages append to it. mIsReqListData is set while a request is in flight and cleared when it
 * ends, so refresh, load-more and onResume start no second request. Tapping an entry opens a
 * detail screen with request code 100, and a RESULT_OK return reloads from page 1.
 */
package com.ky.changli.activity.equipmentInstallation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.base.BaseFragment;
import com.ky.changli.model.EmployeeQueryUserBindingRecordBean;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.ky.changli.utils.log.ObjectUtil;
import com.loopj.android.http.RequestParams;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class EquipmentInstallationRecordFragment extends BaseFragment {
    private String name;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page to fetch, starting at 1. It advances only after a page that has data, so a refresh
     * resets it to 1 before requesting.
     */
    private int mCurPageIndex = 1;
    private EmployeeQueryUserBindingRecordBean employeeQueryUserBindingRecordBean;
    private List<EmployeeQueryUserBindingRecordBean.RowsDTO> rows;
    /**
     * True from the moment a request is sent until its success or failure callback runs.
     */
    private boolean mIsReqListData = false;
    private EquipmentInstallationRecordAdapter mAdapter;
    /**
     * Running total of rows loaded so far, compared with the server's total to detect the last
     * page.
     */
    private int mCurListCnt;
    private List<EmployeeQueryUserBindingRecordBean.RowsDTO> rowsDTOList = new ArrayList<>();
    private ExpandableListView expandablelistview;
    private View emptyView;
    /**
     * Tab index as text, set by the pager adapter and sent as the bindingStatus filter.
     */
    private String tagId;

    @Override
    protected int layoutId() {
        return R.layout.fragment_equipment_installation_record;
    }

    @Override
    protected void initView(View rootView) {
        Bundle bundle = getArguments();
        name = bundle.getString("name");
        tagId = bundle.getString("id");
        expandablelistview = findView(R.id.expandablelistview);
        // Removes the default expand arrow, because every group is expanded on load.
        expandablelistview.setGroupIndicator(null);
        refreshLayout = findView(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            if (!mIsReqListData) {
                // Pull-down restarts at page 1, which makes the success path replace the whole
                // adapter.
                mCurPageIndex = 1;
                requestListData();
            }
        });

        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // Load-more keeps the current index, which already points to the page after the last
            // one loaded.
            if (!mIsReqListData) {
                requestListData();
            }
        });

    }

    @Override
    protected void initData() {
        mCurPageIndex = 1;
        requestListData();
    }

    private void requestListData() {
        // With no network, both spinners are stopped and nothing is sent, and mIsReqListData stays
        // unchanged.
        if (!ZyUtils.getInstance().isNetConnected()) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        mIsReqListData = true;
        RequestParams httpParams = new RequestParams();
        httpParams.put("pageNum", mCurPageIndex);
        // Fixed page size of 15 rows.
        httpParams.put("pageSize", 15);
        httpParams.put("bindingStatus", tagId);
        Log.e("tagId: ", tagId);
        ZyUtils.getInstance().insertLog("requestListData", "req mCurPageIndex = " + mCurPageIndex + ", httpParams = " + ObjectUtil.objectToString(httpParams));
        AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777/appApi/device/employeeQueryUserBindingRecord", httpParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                ZyUtils.getInstance().hideLoadingDialog();
                ZyUtils.getInstance().insertLog("requestListData", "onFailure statusCode = " + statusCode
                        + ", errorResponse = " + errorResponse + ", throwable = " + throwable.getMessage());
                ToastUtils.show("获取列表数据失败：" + throwable.getMessage());
                // Page 1 means a refresh was running; any later page means a load-more.
                if (mCurPageIndex == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                mIsReqListData = false;
            }

            @Override
            public void onSuccess(int rspCode, Header[] headers, String rsp) {
                Log.d("zhaoyan", "requestListData onSuccess rsp = " + rsp);
                employeeQueryUserBindingRecordBean = BusinessHttpReqUtils.getInstance().parseJsonObj(rsp, EmployeeQueryUserBindingRecordBean.class);
                // Cleared before the body is checked, so every success path, error codes included,
                // allows the next request.
                mIsReqListData = false;
                ZyUtils.getInstance().hideLoadingDialog();
                // An error code or an unparsable body stops both spinners, as with no network.
                if (employeeQueryUserBindingRecordBean == null || employeeQueryUserBindingRecordBean.code != 200) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                if (employeeQueryUserBindingRecordBean != null) {
                    if (employeeQueryUserBindingRecordBean.code == 200) {
                        int nCurCnt = employeeQueryUserBindingRecordBean.rows == null ? 0 : employeeQueryUserBindingRecordBean.rows.size();
                        if (mCurPageIndex == 1) {
                            rows = employeeQueryUserBindingRecordBean.rows;
                            if (rows == null || rows.size() == 0) {//空数据页
                                refreshLayout.finishRefreshWithNoMoreData();
                                //为了刷新数据和页面

                                mAdapter = new EquipmentInstallationRecordAdapter(mContext, null);
                                // An adapter over a null list reports zero groups and isEmpty
                                // true, so the list shows the empty view set up next.
                                expandablelistview.setAdapter(mAdapter);
                                showEmptyView();
                                mAdapter.notifyDataSetChanged();
                            } else {//有数据
                                // The response list itself becomes the adapter's backing list, so
                                // later load-more pages are appended into this same object.
                                rowsDTOList = employeeQueryUserBindingRecordBean.rows;
                                mAdapter = new EquipmentInstallationRecordAdapter(mContext, null);
                                mAdapter.setData(rowsDTOList);
                                expandablelistview.setAdapter(mAdapter);
                                //展开全部
                                for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                                    // Each group is expanded so its single grid child is visible
                                    // without a tap.
                                    expandablelistview.expandGroup(i);
                                }
                                mCurListCnt = nCurCnt;
                                refreshLayout.finishRefresh();
                                // Only a non-empty first page advances the index, so the next
                                // load-more asks for page 2.
                                mCurPageIndex++;
                            }
                        } else {
                            //加载更多数据

                            if (nCurCnt > 0) {
                                mAdapter.loadMoreData(employeeQueryUserBindingRecordBean.rows);
                            }
                            mAdapter.notifyDataSetChanged();
                            mCurListCnt += nCurCnt;
                            // Example with a total of 32: page 1 sets the count to 15; page 2
                            // raises it to 30 and moves on to page 3; page 3 returns 2 rows,
                            // reaching 32, which meets the total and ends load-more.
                            if (nCurCnt == 0 || mCurListCnt >= employeeQueryUserBindingRecordBean.total) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                                ZyUtils.getInstance().insertLog("requestListData", "没有更多数据");
                            } else {
                                refreshLayout.finishLoadMore();
                                mCurPageIndex++;
                                ZyUtils.getInstance().insertLog("requestListData", "有更多数据");
                            }
                        }
                        // Runs after every good response, because page 1 builds a new adapter that
                        // has no click callback yet.
                        setRecordClickListener();
                    } else if (employeeQueryUserBindingRecordBean.code == 401 ||
                            employeeQueryUserBindingRecordBean.code == 502) {
                        //帐号未登陆，需要自动登陆
                        BusinessHttpReqUtils.getInstance().autoPwdLogin(mContext);
                    } else {
                        ToastUtils.show("获取列表数据失败: " + employeeQueryUserBindingRecordBean.msg);
                    }
                } else {
                    ToastUtils.show("获取列表数据失败");
                }
            }
        });
    }

    private void setRecordClickListener() {
        if (mAdapter != null) {
            mAdapter.setInitUrl(new EquipmentInstallationRecordAdapter.InitUrl() {
                @Override
                public void initUrl(EmployeeQueryUserBindingRecordBean.RowsDTO.RowsDTO1 indexData) {
                    // Opens the detail screen with the tapped entry and its own bindingStatus;
                    // onActivityResult watches for request code 100.
                    Intent intent = new Intent(getContext(), EquipmentAnjianYanshouActivity.class);
                    intent.putExtra("data", indexData);
                    intent.putExtra("id", indexData.bindingStatus);
                    Log.e("onSuccessid: ", tagId);
                    toActivity(intent, 100);

                }
            });
        }

    }

    //页面加载空数据时的方法。
    private void showEmptyView() {
        // The empty view is added once and reused by every later empty page.
        if (emptyView == null) {
            // Inflated against the list for its layout params but not attached to it. It is added
            // to the list's parent instead, because an AdapterView does not accept child views
            // added directly.
            emptyView = getActivity().getLayoutInflater().inflate(R.layout.layout_empty_data, expandablelistview, false);
            ((ViewGroup) expandablelistview.getParent()).addView(emptyView); // 添加 emptyView
        }
        // The list hides itself and shows this view whenever its adapter reports empty.
        expandablelistview.setEmptyView(emptyView);
        refreshLayout.finishRefresh();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the detail screen returns RESULT_OK for request 100; page 1 then
        // replaces the current list.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            mCurPageIndex = 1;
            Log.e("onActivityResult: ", "刷新");
            requestListData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this page reloads page 1 unless a request is already in flight.
        if (!mIsReqListData) {
            Log.e("onActivityResult: ", "刷新1");
            mCurPageIndex = 1;
            requestListData();
        }

    }
}
