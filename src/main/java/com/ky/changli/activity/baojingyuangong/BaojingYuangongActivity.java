/*
 * Shows alarm work orders for staff in two tabs. initData loads each tab through requestList,
 * using the tab index as the statuss value sent. Tapping a row calls requestDetails, which opens
 * showDetailsDialog. A pending order gets an input box there, and submitting it calls modify,
 * which posts statuss "1". When that succeeds, both tabs reload, so the order moves from the
 * pending tab to the handled tab. The mAdapters array is shared by the pager pages and the network
 * callbacks.
 */
package com.ky.changli.activity.baojingyuangong;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.databinding.ActivityBaojingYuangongBinding;
import com.ky.changli.model.BaseBean;
import com.ky.changli.model.QueryAlarmWorkOrdersBean;
import com.ky.changli.model.WorkOrderDetailsBean;
import com.ky.changli.ui.RecycleViewDivider;
import com.ky.changli.utils.ScreenUtils;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * 报警工单（员工）：页签 待处理（statuss "0"）/ 已处理（"1"）。点工单看详情，待处理的在详情里填写处理结果，提交后该工单转为已处理。
 */
public class BaojingYuangongActivity extends BaseActivity {
    /**
     * Order matters: index i is both the pager position and the statuss value sent for that tab,
     * so index 0 is pending and index 1 is handled.
     */
    private static final String[] TITLES = {"待处理", "已处理"};
    private ActivityBaojingYuangongBinding mBinding;
    /**
     * One adapter per tab, created up front in initView, so a network callback can fill a tab even
     * before the pager has built that tab's page.
     */
    private final AlarmAdapter[] mAdapters = new AlarmAdapter[TITLES.length];

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baojing_yuangong;
    }

    @Override
    protected void initView() {
        mBinding = ActivityBaojingYuangongBinding.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        findTextView(R.id.page_title_tv, "报警工单");
        findView(R.id.back_iv, v -> finish());
        for (int i = 0; i < TITLES.length; i++) {
            mAdapters[i] = new AlarmAdapter();
        }
        for (AlarmAdapter alarmAdapter : mAdapters) {
            // The listener captures its own tab's adapter, so the position is looked up in the tab
            // that was tapped. Only workId is taken from the row; the full details come from a
            // separate request.
            alarmAdapter.setOnItemClickListener((adapter, view, position) -> requestDetails(alarmAdapter.getItem(position).workId));
        }
        mBinding.viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page is a RecyclerView built in code. destroyItem removes it, and a later
                // instantiateItem builds a new one on the same adapter, so the loaded rows survive
                // page recycling.
                RecyclerView recyclerView = new RecyclerView(BaojingYuangongActivity.this);
                recyclerView.setLayoutManager(new LinearLayoutManager(BaojingYuangongActivity.this));
                recyclerView.addItemDecoration(new RecycleViewDivider(BaojingYuangongActivity.this, LinearLayoutManager.VERTICAL,
                        ScreenUtils.dp2px(10), getColor(R.color.gray_light)));
                recyclerView.setAdapter(mAdapters[position]);
                mAdapters[position].setEmptyView(R.layout.layout_empty_data);
                container.addView(recyclerView);
                return recyclerView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        // The tab labels come from getPageTitle, so TITLES sets both the labels and the page
        // count.
        mBinding.titleTabLayout.setupWithViewPager(mBinding.viewPager);
    }

    @Override
    protected void initData() {
        for (int i = 0; i < TITLES.length; i++) {
            // Both requests run at the same time; each callback writes only to mAdapters[status],
            // so the order in which they come back does not matter.
            requestList(i);
        }
    }

    private void requestList(int status) {
        RequestParams params = new RequestParams();
        params.put("statuss", String.valueOf(status));
        // Only the first page of at most 100 orders is fetched per tab.
        params.put("pageNum", 1);
        params.put("pageSize", 100);
        AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.QUERYALARMWORKORDERS, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("获取工单失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                QueryAlarmWorkOrdersBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, QueryAlarmWorkOrdersBean.class);
                if (bean != null && bean.code == 200) {
                    // A null rows list is replaced by an empty list, so the empty view shows
                    // instead of the old rows.
                    mAdapters[status].setList(bean.rows == null ? new ArrayList<>() : bean.rows);
                } else if (bean != null && (bean.code == 401 || bean.code == 502)) {
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                } else {
                    ToastUtils.show(bean == null ? "获取工单失败" : bean.msg);
                }
            }
        });
    }

    private void requestDetails(String workId) {
        RequestParams params = new RequestParams();
        params.put("workId", workId);
        AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.WORKORDERDETAILS, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("获取工单详情失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                WorkOrderDetailsBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, WorkOrderDetailsBean.class);
                // A 200 response with no data falls through to the last branch and toasts
                // bean.msg.
                if (bean != null && bean.code == 200 && bean.data != null) {
                    showDetailsDialog(bean.data);
                } else if (bean != null && (bean.code == 401 || bean.code == 502)) {
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                } else {
                    ToastUtils.show(bean == null ? "获取工单详情失败" : bean.msg);
                }
            }
        });
    }

    /** 工单详情；待处理（statuss "0"）的工单在这里填写处理结果并提交。 */
    private void showDetailsDialog(QueryAlarmWorkOrdersBean.RowsDTO row) {
        // The message is built from the list row that the details request returns, with "未处理"
        // standing in for an empty handling result.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(row.alarmWorkOrderType)
                .setMessage("设备编号：" + row.deviceId + "\n报警时间：" + row.time + "\n用户：" + row.userName + "  " + row.phoneNumber
                        + "\n地址：" + row.region + " " + row.address + "\n处理结果："
                        + (TextUtils.isNullorEmpty(row.problemHandlingResults) ? "未处理" : row.problemHandlingResults));
        // Only statuss exactly "0" gets the input box; any other value, including null, shows a
        // read-only dialog with a single button.
        if ("0".equals(row.statuss)) {
            EditText resultEt = new EditText(this);
            resultEt.setHint("请输入处理结果");
            builder.setView(resultEt)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("提交", null);
            // 处理结果为空时详情不关
            AlertDialog dialog = builder.show();
            // getButton gives the button only after show(). Replacing its listener removes the
            // built-in dismiss on click, so modify decides when the dialog closes.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> modify(row, resultEt.getText().toString().trim(), dialog));
        } else {
            builder.setPositiveButton("确定", null).show();
        }
    }

    /**
     * The trimmed text must not be empty. If it is, modify returns with the dialog still open so
     * the user can type again. Otherwise the dialog closes before the post is sent, so a failed
     * submit loses the typed text.
     */
    private void modify(QueryAlarmWorkOrdersBean.RowsDTO row, String result, AlertDialog dialog) {
        if (TextUtils.isNullorEmpty(result)) {
            ToastUtils.show("请输入处理结果");
            return;
        }
        dialog.dismiss();
        RequestParams params = new RequestParams();
        params.put("workId", row.workId);
        params.put("statuss", "1");
        params.put("problemHandlingResults", result);
        AsyncHttpUtils.getInstance().post(BusinessHttpReqUtils.MODIFYALARMWORKORDER, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("提交失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                BaseBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, BaseBean.class);
                // On success, initData reloads both tabs, so the order leaves the pending tab.
                // Unlike the GET handlers, any non-200 code here, including 401 or 502, only
                // toasts the message.
                if (bean != null && bean.code == 200) {
                    ToastUtils.show("处理成功");
                    initData();
                } else {
                    ToastUtils.show(bean == null ? "提交失败" : bean.msg);
                }
            }
        });
    }

    /**
     * A static nested class, so it holds no reference to the activity. Each row shows the type,
     * time, user and phone, region and address, and the handling result, or "未处理" when the result
     * is empty.
     */
    private static class AlarmAdapter extends BaseQuickAdapter<QueryAlarmWorkOrdersBean.RowsDTO, BaseViewHolder> {
        AlarmAdapter() {
            super(R.layout.item_baojing_yuangong, new ArrayList<>());
        }

        @Override
        protected void convert(BaseViewHolder holder, QueryAlarmWorkOrdersBean.RowsDTO row) {
            holder.setText(R.id.tv_type, row.alarmWorkOrderType)
                    .setText(R.id.tv_time, row.time)
                    .setText(R.id.tv_user, row.userName + "  " + row.phoneNumber)
                    .setText(R.id.tv_address, row.region + " " + row.address)
                    .setText(R.id.tv_result, TextUtils.isNullorEmpty(row.problemHandlingResults) ? "未处理" : row.problemHandlingResults);
        }
    }
}
