/*
 * Read-only detail of one repair record, keyed by the recordId extra. initData starts two
 * independent requests. One fills info_tv with the customer, address, creation time and measures
 * from GETINDOORMENDINFO + recordId. The other appends one text row per project item to
 * project_ll. IndoorMendListEditDetailActivity extends this page and uses recordId and the putIds
 * helper.
 */
package com.ky.changli.activity.indoor;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.BaseBean;
import com.ky.changli.model.CheckItemModel;
import com.ky.changli.model.response.IndoorMendListResp;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;

import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 室内维修（整改）记录详情：客户、地址、状态、整改措施和要整改的检查项目，只读。
 */
public class IndoorMendListDetailActivity extends BaseActivity {

    /**
     * Response with a single record under data. code and msg come from BaseBean.
     */
    private static class InfoResp extends BaseBean {
        IndoorMendListResp.IndoorMendInfo data;
    }

    /**
     * Response with the project items under rows.
     */
    private static class ProjectListResp extends BaseBean {
        List<CheckItemModel> rows;
    }

    /**
     * Read from the intent in initView. Both requests in initData and the subclass's submit use
     * it. It is protected so the edit page can reach it.
     */
    protected String recordId;
    protected TextView infoTv;

    public static void toIndoorMendListDetailPage(BaseActivity activity, String recordId, String indoorId) {
        activity.toActivity(putIds(new Intent(activity, IndoorMendListDetailActivity.class), recordId, indoorId));
    }

    /**
     * Shared with the edit page so both read the same extra names. indoorId is stored here but
     * only the edit page reads it.
     */
    static Intent putIds(Intent intent, String recordId, String indoorId) {
        intent.putExtra("recordId", recordId);
        intent.putExtra("indoorId", indoorId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_indoor_mend_detail;
    }

    @Override
    protected void initView() {
        recordId = getIntent().getStringExtra("recordId");
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, "维修详情");
        infoTv = findView(R.id.info_tv);
    }

    @Override
    protected void initData() {
        AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.GETINDOORMENDINFO + recordId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("获取维修详情失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                InfoResp resp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, InfoResp.class);
                // When the record is missing or the code is not 200, the server's msg is shown if
                // the response parsed at all.
                if (resp == null || resp.code != 200 || resp.data == null) {
                    ToastUtils.show(resp == null ? "获取维修详情失败" : resp.msg);
                    return;
                }
                IndoorMendListResp.IndoorMendInfo info = resp.data;
                // The address is formatted as in the list: commas are removed from addressList
                // before detailedAddress is appended.
                infoTv.setText("客户姓名：" + nonNull(info.clientName)
                        + "\n地址：" + nonNull(info.addressList).replace(",", "") + nonNull(info.detailedAddress)
                        + "\n创建时间：" + nonNull(info.createTime)
                        + "\n整改措施：" + nonNull(info.measures));
            }
        });
        // This request runs in parallel with the one above. Either may finish first, and a failure
        // of one does not stop the other.
        BusinessHttpReqUtils.getInstance().requestIndoorgetProjectMendListInfo(recordId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("获取整改项目失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ProjectListResp resp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, ProjectListResp.class);
                // Failed or empty project lists are skipped without a toast, leaving project_ll as
                // the layout has it.
                if (resp == null || resp.code != 200 || resp.rows == null) {
                    return;
                }
                LinearLayout projectLl = findView(R.id.project_ll);
                for (CheckItemModel item : resp.rows) {
                    TextView tv = new TextView(IndoorMendListDetailActivity.this);
                    tv.setPadding(0, 10, 0, 10);
                    // An item named "阀门" with remark "漏气" shows "阀门：漏气". A blank remark shows the
                    // name alone.
                    tv.setText(item.name + (TextUtils.isNullorEmpty(item.remark) ? "" : "：" + item.remark));
                    projectLl.addView(tv);
                }
            }
        });
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
