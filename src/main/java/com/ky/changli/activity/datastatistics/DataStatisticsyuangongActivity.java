/*
 * Shows statistics for staff. One request fills three project-progress text views, and another
 * fills a list of install and rectify counts, either by team or by person. The two label views
 * choose which list is requested and mark the active one by colour. initData loads the progress
 * and the team list.
 */
package com.ky.changli.activity.datastatistics;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.ProjectProgressBean;
import com.ky.changli.model.ShujvtongjiyuangongBean;
import com.ky.changli.ui.RecycleViewDivider;
import com.ky.changli.utils.ScreenUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据统计（员工）：工程进度（已安装、待安装、当前进度），以及按施工队或按个人的安装数、需整改数。
 */
public class DataStatisticsyuangongActivity extends BaseActivity {
    private BaseQuickAdapter<ShujvtongjiyuangongBean, BaseViewHolder> mAdapter;
    /**
     * The two switch labels; the one coloured R.color.main is the view currently requested.
     */
    private TextView mTeamTv, mPersonTv;

    /** 统计列表的回应 */
    static class StatisticsResp {
        int code;
        String msg;
        List<ShujvtongjiyuangongBean> rows;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_data_statistics;
    }

    @Override
    protected void initView() {
        findTextView(R.id.page_title_tv, "数据统计");
        findView(R.id.back_iv, v -> finish());
        // findView returns the view as well as setting its listener, so requestStatistics can
        // later recolour both labels.
        mTeamTv = findView(R.id.tv_team, v -> requestStatistics(true));
        mPersonTv = findView(R.id.tv_person, v -> requestStatistics(false));
        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, ScreenUtils.dp2px(1), getColor(R.color.gray_light)));
        mAdapter = new BaseQuickAdapter<ShujvtongjiyuangongBean, BaseViewHolder>(R.layout.item_data_statistics, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder holder, ShujvtongjiyuangongBean item) {
                holder.setText(R.id.tv_name, item.fullName)
                        .setText(R.id.tv_quantity, item.installationQuantity)
                        .setText(R.id.tv_rectify, item.rectificationRequired);
            }
        };
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.layout_empty_data);
    }

    @Override
    protected void initData() {
        requestProgress();
        requestStatistics(true);
    }

    private void requestProgress() {
        AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.PROJECTPROGRESS, null, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("获取工程进度失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ProjectProgressBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, ProjectProgressBean.class);
                // code is a boxed value here, so it is checked for null before each comparison;
                // unboxing a null would throw.
                if (bean != null && bean.code != null && bean.code == 200 && bean.data != null) {
                    findTextView(R.id.tv_installed, bean.data.installedQuantity);
                    findTextView(R.id.tv_to_install, bean.data.quantityToBeInstalled);
                    findTextView(R.id.tv_progress, bean.data.currentProgress);
                } else if (bean != null && bean.code != null && (bean.code == 401 || bean.code == 502)) {
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                } else {
                    ToastUtils.show(bean == null ? "获取工程进度失败" : bean.msg);
                }
            }
        });
    }

    /**
     * @param team true 按施工队，false 按个人
     */
    private void requestStatistics(boolean team) {
        // The colours change before the request returns, so the labels show the chosen view even
        // while the list still holds the earlier rows.
        mTeamTv.setTextColor(getColor(team ? R.color.main : R.color.gray_slate));
        mPersonTv.setTextColor(getColor(team ? R.color.gray_slate : R.color.main));
        String url = team ? BusinessHttpReqUtils.CONSTRUCTIONTEAMSTATISTICS : BusinessHttpReqUtils.PERSONALINSTALLATIONSTATISTICS;
        AsyncHttpUtils.getInstance().get(url, null, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("获取统计失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                StatisticsResp bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, StatisticsResp.class);
                if (bean != null && bean.code == 200) {
                    // Each successful response replaces the whole list; a null rows list clears
                    // it.
                    mAdapter.setList(bean.rows == null ? new ArrayList<>() : bean.rows);
                } else {
                    // There is no 401 or 502 branch here; any non-200 code only toasts the server
                    // message.
                    ToastUtils.show(bean == null ? "获取统计失败" : bean.msg);
                }
            }
        });
    }
}
