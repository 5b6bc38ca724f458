/*
 * Builds on the read-only repair detail page, showing the measures field and a submit button. A
 * non-blank measures text is posted to INDOORMENDUPDATE + recordId, and the page then closes with
 * RESULT_OK.
 */
package com.ky.changli.activity.indoor;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待整改记录：详情之外填写整改措施并提交，提交后记录变为已整改。
 */
public class IndoorMendListEditDetailActivity extends IndoorMendListDetailActivity {

    public static void toIndoorMendEditDetailPage(BaseActivity activity, String recordId, String indoorId) {
        activity.toActivity(putIds(new Intent(activity, IndoorMendListEditDetailActivity.class), recordId, indoorId));
    }

    @Override
    protected void initView() {
        // super.initView runs first so that recordId and infoTv are set. Only then is the title
        // replaced.
        super.initView();
        findTextView(R.id.page_title_tv, "维修整改");
        EditText measuresEt = findView(R.id.measures_et);
        measuresEt.setVisibility(View.VISIBLE);
        findView(R.id.create_check_log, v -> {
            String measures = measuresEt.getText().toString().trim();
            if (TextUtils.isNullorEmpty(measures)) {
                ToastUtils.show("请填写整改措施");
                return;
            }
            submit(measures);
        }).setVisibility(View.VISIBLE);
    }

    private void submit(String measures) {
        JSONObject json = new JSONObject();
        try {
            json.put("recordId", recordId);
            // indoorId is read only here, from the extra that putIds stored.
            json.put("indoorId", getIntent().getStringExtra("indoorId"));
            json.put("measures", measures);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On completion, the callback shows a success toast, sets RESULT_OK and finishes. The list
        // page reloads page 1 in its onResume.
        submitJson(BusinessHttpReqUtils.INDOORMENDUPDATE + recordId, json, "提交中...", () -> {
            ToastUtils.show("提交成功");
            setResult(RESULT_OK);
            finish();
        });
    }
}
