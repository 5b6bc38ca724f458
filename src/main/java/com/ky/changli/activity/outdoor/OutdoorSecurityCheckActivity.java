/*
 * Lists outdoor inspection records through BasePageListActivity, which receives the row class, the
 * title and the GETOUTDOORLIST URL from here. Adding a check takes two requests in order: pickLine
 * loads the lines and shows their names for selection, and addCheck posts the chosen line with the
 * logged-in user to OUTDOORADD and reloads the list on success. Tapping a record opens
 * OutdoorUpdateSpotActivity in "anjian" mode. A RESULT_OK for request code 100 reloads the list.
 */
package com.ky.changli.activity.outdoor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.adapter.OutdoorModifyTabAdapter;
import com.ky.changli.base.BasePageListActivity;
import com.ky.changli.model.LoginUserInfo;
import com.ky.changli.model.OutdoorCheckLineResp;
import com.ky.changli.model.req.OutdoorSecureAddReq;
import com.ky.changli.model.response.OutdoorMendListResp;
import com.ky.changli.utils.AddressRegionSelectUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 户外安检: paged list of the outdoor inspection records; a record opens its points, 新增 starts a
 * check of a line.
 */
public class OutdoorSecurityCheckActivity extends BasePageListActivity<OutdoorMendListResp.OutdoorMendInfo> {

    public OutdoorSecurityCheckActivity() {
        super(OutdoorMendListResp.OutdoorMendInfo.class);
    }

    @Override
    protected String pageTitle() {
        return "户外安检";
    }

    @Override
    protected String listUrl() {
        return BusinessHttpReqUtils.GETOUTDOORLIST;
    }

    @Override
    protected void initView() {
        super.initView();
        findTextView(R.id.name_right, "新增", v -> pickLine()).setVisibility(View.VISIBLE);
    }

    /** 新增安检：pick one of the lines (type 1), then OUTDOORADD starts its check. */
    private void pickLine() {
        RequestParams params = new RequestParams();
        // Asks LINEAPP_LIST only for lines with isType "1".
        params.put("isType", "1");
        AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.LINEAPP_LIST, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("获取线路失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                OutdoorCheckLineResp lines = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, OutdoorCheckLineResp.class);
                // A null reply, a code other than 200 and null rows all give the same toast and no
                // dialog. Codes 401 and 502 get no special handling here.
                if (lines == null || lines.code != 200 || lines.rows == null) {
                    ToastUtils.show("获取线路失败");
                    return;
                }
                // The names keep the order of lines.rows, so the selected index maps straight
                // back: picking index 2 adds lines.rows.get(2).
                List<String> names = new ArrayList<>();
                for (OutdoorCheckLineResp.RowsDTO line : lines.rows) {
                    names.add(line.getRepairArea());
                }
                AddressRegionSelectUtils.getInstance().showCheckSelect(getCurActivity(), names, new AddressRegionSelectUtils.OnRegionSelect() {
                    @Override
                    public void onSelect(int index, String text) {
                        addCheck(lines.rows.get(index));
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
    }

    private void addCheck(OutdoorCheckLineResp.RowsDTO line) {
        OutdoorSecureAddReq req = new OutdoorSecureAddReq();
        LoginUserInfo user = BaseApplication.getLoginUserInfo();
        // With no logged-in user, the name and phone are sent as empty strings instead of failing.
        req.checkPersonName = user == null ? "" : user.nickName;
        req.checkPersonTel = user == null ? "" : user.phone;
        req.isEmphasis = line.isEmphasis;
        try {
            // The request object is turned into JSON with Gson, and lineId and lineName are then
            // added to that JSON object.
            JSONObject json = new JSONObject(new Gson().toJson(req));
            json.put("lineId", line.lineId);
            json.put("lineName", line.getRepairArea());
            // On success the callback shows "新增成功" and reloads the list, so the new record
            // appears.
            submitJson(BusinessHttpReqUtils.OUTDOORADD, json, "提交中...", () -> {
                ToastUtils.show("新增成功");
                reload();
            });
        } catch (JSONException e) {
            // If building the JSON fails, the error is only printed: nothing is submitted and no
            // message is shown.
            e.printStackTrace();
        }
    }

    @Override
    protected BaseQuickAdapter<OutdoorMendListResp.OutdoorMendInfo, BaseViewHolder> createAdapter() {
        OutdoorModifyTabAdapter recordAdapter = new OutdoorModifyTabAdapter(getCurActivity(), R.layout.layout_outdoor_modify_item, new ArrayList<>());
        recordAdapter.setOnItemClickListener((adapter, view, position) -> {
            OutdoorMendListResp.OutdoorMendInfo model = recordAdapter.getItem(position);
            // Passes the tapped record's ids, line name, line id, isitspecial and finishTime.
            // recordId goes into both positions the call takes it.
            OutdoorUpdateSpotActivity.toOutdoorUpdateSpotActivity(this, model.outdoorId, model.recordId, "", "",
                    model.lineName, "anjian", model.recordId, null, model.lineId, model.isitspecial, model.finishTime);
        });
        return recordAdapter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A submitted record changes its state: reload from page 1.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            reload();
        }
    }
}
