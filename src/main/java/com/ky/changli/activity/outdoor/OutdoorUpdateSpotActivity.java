/*
 * Lists the points of a record's line, reports a point with the current network fix, opens a
 * reported point's items, and, outside xianlu mode, submits the whole record. urls() maps mFrom to
 * three endpoints (list, report, submit). recordParams() builds the id fields carried by the list
 * request, each report and a submit whose URL does not take the id in its path. A successful
 * report, or RESULT_OK from the items screen, reloads the list, so each point's status is shown as
 * the server returns it.
 */
package com.ky.changli.activity.outdoor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.adapter.OutdoorUpdateSpotAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.PointListBean;
import com.ky.changli.model.response.CommonResp;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.address.BdLocationUtil;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * 功能描述: 巡检点列表。一条记录（户外安检、户外整改、它们的复查或巡线任务）所在线路的各个点：在点上定位上报，
 * 点开上报过的点检查它的项目（OutdoorSpotItemActivity），上报完后提交整条记录。
 */
public class OutdoorUpdateSpotActivity extends BaseActivity {
    /**
     * Mode string. It selects the endpoints in urls() and the id fields in recordParams(), and is
     * passed on to OutdoorSpotItemActivity.
     */
    private String mFrom;
    /**
     * Sent as outdoorId in the modes other than mend modes and xianlu. Outside the mend modes it
     * is also appended to a submit URL ending in "/".
     */
    private String mOutdoorId;
    /**
     * Used only in the mend modes, both as the recordId field and as the id appended to a submit
     * URL ending in "/".
     */
    private String mRecordId;
    private String mLineId;
    private String mIsitspecial;
    private OutdoorUpdateSpotAdapter mSpotAdapter;

    /**
     * from: "anjian" 户外安检, "zhenggai" 户外整改, "fucha" 户外巡检（安检的复查）, "zhenggaifucha"
     * 户外整改复查, "xianlu" 巡线. The caller's activity gets
     * RESULT_OK under request 100 once the record is submitted. The scan's qrcodeId/type go with
     * each report; a rectification's record is mendRecordId; the bean and finishTime are not read here.
     */
    public static void toOutdoorUpdateSpotActivity(BaseActivity activity, String outdoorId, String recordId, String qrcodeId,
                                                   String type, String lineName, String from, String mendRecordId, Object bean,
                                                   String lineId, String isitspecial, String finishTime) {
        Intent intent = new Intent(activity, OutdoorUpdateSpotActivity.class);
        intent.putExtra("outdoorId", outdoorId);
        // Example: with mendRecordId null or "" the recordId is kept; with mendRecordId "88", "88"
        // is stored.
        intent.putExtra("recordId", TextUtils.isNullorEmpty(mendRecordId) ? recordId : mendRecordId);
        intent.putExtra("qrcodeId", qrcodeId);
        intent.putExtra("type", type);
        intent.putExtra("isitspecial", isitspecial);
        intent.putExtra("lineName", lineName);
        intent.putExtra("from", from);
        intent.putExtra("lineId", lineId);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_outdoor_update_spot;
    }

    @Override
    protected void initView() {
        mFrom = getIntent().getStringExtra("from");
        mOutdoorId = getIntent().getStringExtra("outdoorId");
        mRecordId = getIntent().getStringExtra("recordId");
        mLineId = getIntent().getStringExtra("lineId");
        mIsitspecial = getIntent().getStringExtra("isitspecial");
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, getIntent().getStringExtra("lineName"));
        // 巡线只上报各点，没有整条提交
        if (!"xianlu".equals(mFrom)) {
            // The submit button exists only outside xianlu, which is why submit never meets the
            // null URL that mode has.
            findTextView(R.id.name_right, "提交", v -> submit()).setVisibility(View.VISIBLE);
        }
        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getCurActivity()));
        // this::report is passed to the adapter as the report callback for each row.
        mSpotAdapter = new OutdoorUpdateSpotAdapter(getCurActivity(), R.layout.layout_outdoor_spot_item, new ArrayList<>(), this::report);
        // 巡线只上报；上报过的点才有项目可查
        if (!"xianlu".equals(mFrom)) {
            mSpotAdapter.setOnItemClickListener((adapter, view, position) -> {
                PointListBean.RowsDTO point = mSpotAdapter.getItem(position);
                // Status 1 means the point has not been reported yet, so it has no items to check.
                if (point.status == 1) {
                    ToastUtils.show("请先定位上报该点");
                } else {
                    OutdoorSpotItemActivity.toOutdoorSpotItemActivity(this, mFrom, point, mIsitspecial, mLineId);
                }
            });
        }
        recyclerView.setAdapter(mSpotAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A point's items were saved: its state changes.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            requestSpotList();
        }
    }

    @Override
    protected void initData() {
        requestSpotList();
    }

    /** The mode's endpoints: the point list, a point's report, the record's submit (null: none). */
    private String[] urls() {
        // String.valueOf turns a null mode into "null", which falls to the default endpoints
        // instead of throwing from a switch on null.
        switch (String.valueOf(mFrom)) {
            case "zhenggai":
                return new String[]{BusinessHttpReqUtils.GETPOINTMENDLIST, BusinessHttpReqUtils.POINTMENDADD, BusinessHttpReqUtils.SUBMITOUTDOORMEND};
            case "fucha":
                return new String[]{BusinessHttpReqUtils.OUTDOORRECHECKPOINTLIST, BusinessHttpReqUtils.CHECKOUTDOOR_POINTRECHECKADD,
                        BusinessHttpReqUtils.SUBMITOUTDOORRECHECK};
            case "zhenggaifucha":
                return new String[]{BusinessHttpReqUtils.CHECKOUTDOORMEND, BusinessHttpReqUtils.POINTMENDRECHECKADD,
                        BusinessHttpReqUtils.SUBMITOUTDOORMENDRECHECK};
            case "xianlu":
                // xianlu has no submit URL; it is never read because that mode shows no submit
                // button.
                return new String[]{BusinessHttpReqUtils.POINTLIST, BusinessHttpReqUtils.LINEAPP_ADDPOINT, null};
            default:
                return new String[]{BusinessHttpReqUtils.GETPOINTLIST, BusinessHttpReqUtils.POINTADD, BusinessHttpReqUtils.SUBMITOUTDOOR};
        }
    }

    /** A rectification or its recheck: the record is the rectification (recordId). */
    private boolean isMend() {
        return "zhenggai".equals(mFrom) || "zhenggaifucha".equals(mFrom);
    }

    /** The record's id fields: the line, and the inspection or rectification record. */
    private RequestParams recordParams() {
        RequestParams params = new RequestParams();
        params.put("lineId", mLineId);
        // qrcodeId and type are sent only when a non-empty qrcodeId was passed in.
        if (!TextUtils.isNullorEmpty(getIntent().getStringExtra("qrcodeId"))) {
            params.put("qrcodeId", getIntent().getStringExtra("qrcodeId"));
            params.put("type", getIntent().getStringExtra("type"));
        }
        // Mend modes identify the record by recordId, and the other modes except xianlu by
        // outdoorId. xianlu sends only lineId, plus the qrcode fields when present.
        if (isMend()) {
            params.put("recordId", mRecordId);
        } else if (!"xianlu".equals(mFrom)) {
            params.put("outdoorId", mOutdoorId);
        }
        return params;
    }

    private void requestSpotList() {
        AsyncHttpUtils.getInstance().get(urls()[0], recordParams(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ZyUtils.getInstance().insertLog("requestSpotList", "onFailure statusCode = " + statusCode + ", responseString = " + responseString);
                ToastUtils.show("获取列表数据失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                PointListBean pointListBean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, PointListBean.class);
                if (pointListBean == null) {
                    ToastUtils.show("获取列表数据失败");
                } else if (pointListBean.code == 200) {
                    // Missing rows show an empty list rather than keeping the old rows.
                    mSpotAdapter.setList(pointListBean.rows == null ? new ArrayList<>() : pointListBean.rows);
                } else if (pointListBean.code == 401 || pointListBean.code == 502) {
                    // Codes 401 and 502 trigger the automatic login and leave the list unchanged.
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                } else {
                    ToastUtils.show("获取列表数据失败: " + pointListBean.msg);
                }
            }
        });
    }

    /**
     * 定位上报：the point is reported with the fix taken here; without a network fix
     * (BDLocation.TypeNetWorkLocation, as OutdoorLineAddActivity takes) nothing is sent.
     */
    private void report(PointListBean.RowsDTO item) {
        try {
            BdLocationUtil.getInstance().requestLocation(location -> {
                if (location == null || location.getLocType() != BDLocation.TypeNetWorkLocation) {
                    return;
                }
                // The report carries the record's id fields plus the point and the fix: longitude
                // as jValue and latitude as wValue.
                RequestParams params = recordParams();
                params.put("pointId", item.pointId);
                params.put("jValue", String.valueOf(location.getLongitude()));
                params.put("wValue", String.valueOf(location.getLatitude()));
                // The address is an empty string when the fix carries none.
                params.put("address", location.getAddress() == null ? "" : location.getAddress().address);
                // Each report marks the point normal; the per-item results are saved later from
                // OutdoorSpotItemActivity.
                params.put("isNormal", 0);
                // On success the list reloads, so the reported point's status changes.
                post(urls()[1], params, "上报成功", this::requestSpotList);
            });
        } catch (Exception e) {
            // Exceptions thrown while starting the location request are only printed.
            e.printStackTrace();
        }
    }

    /** 提交整条记录：the record's id in the path (ends in /), or its id fields for a recheck */
    private void submit() {
        String url = urls()[2];
        // Example: in zhenggai mode with recordId 88, a URL ending in "/" becomes that URL plus
        // "88" and is posted with empty params. Any other URL is posted as it is, with
        // recordParams().
        boolean inPath = url.endsWith("/");
        post(inPath ? url + (isMend() ? mRecordId : mOutdoorId) : url, inPath ? new RequestParams() : recordParams(), "提交成功", () -> {
            // The caller receives RESULT_OK under request 100.
            setResult(Activity.RESULT_OK);
            finish();
        });
    }

    /**
     * Shared POST for report and submit. Only code 200 shows done and runs onDone. Codes 401 and
     * 502 trigger the automatic login without onDone; any other reply shows the server's msg, or a
     * generic text when it has none.
     */
    private void post(String url, RequestParams params, String done, Runnable onDone) {
        AsyncHttpUtils.getInstance().post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ZyUtils.getInstance().insertLog("OutdoorUpdateSpot", "onFailure statusCode = " + statusCode + ", responseString = " + responseString);
                ToastUtils.show("服务器异常，请稍候重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                CommonResp commonResp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, CommonResp.class);
                if (commonResp != null && commonResp.code == 200) {
                    ToastUtils.show(done);
                    onDone.run();
                } else if (commonResp != null && (commonResp.code == 401 || commonResp.code == 502)) {
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                } else {
                    ToastUtils.show(commonResp == null || TextUtils.isNullorEmpty(commonResp.msg) ? "服务器异常，请稍候重试" : commonResp.msg);
                }
            }
        });
    }
}
