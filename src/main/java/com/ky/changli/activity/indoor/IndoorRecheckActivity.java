/*
 * One recheck form serving three record kinds. kind selects a title, a row of URLs and a pair of
 * JSON keys. initData loads the record by id and takes from it the recheck id for that kind. Only
 * after that does requestProjectList load the project rows keyed by that recheck id. Tapping a row
 * fetches that project into the form through editProject, and saving then updates it. Without a
 * fetched project, saving adds a new one. Either way the list reloads afterwards. submit posts the
 * record and recheck ids. A readOnly page hides the form and submit, and its rows cannot be
 * tapped.
 */
package com.ky.changli.activity.indoor;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.BaseBean;
import com.ky.changli.model.CheckItemModel;
import com.ky.changli.model.GetRemarkListBean;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 复查单：安检记录（室内巡检）、已整改的维修记录（室内整改复查）或入户不遇记录（入户不遇巡检）的复查。打开时取得这条记录和它的复查编号、
 * 要复查的项目；点一个项目填写它的复查结果（更新），也可新增项目；提交后记录转入已复查。已复查的记录只读。
 */
public class IndoorRecheckActivity extends BaseActivity {
    /**
     * A kind value is the row index into TITLES, URLS and KEYS, so the three tables must keep this
     * order.
     */
    public static final int CHECK = 0, MEND = 1, UNSEEN = 2;
    private static final String[] TITLES = {"安检复查", "整改复查", "入户不遇复查"};
    /** 每种记录：记录详情、项目复查详情、新增项目、更新项目、重点备忘录列表、提交 */
    private static final String[][] URLS = {
            {BusinessHttpReqUtils.CHECK_GETINDOORINFO, BusinessHttpReqUtils.GETPROJECTRECHECKINFO, BusinessHttpReqUtils.PROJECTRECHECKADD,
                    BusinessHttpReqUtils.CHECK_INDOORRECHECKUPDATE, BusinessHttpReqUtils.GETREMARKLIST, BusinessHttpReqUtils.CHECKSUBMITINDOORRECHECK},
            {BusinessHttpReqUtils.CHECKMENDGETINDOORMENDINFO, BusinessHttpReqUtils.CHECK_MEND_GETPROJECTMENDRECHECKINFO,
                    BusinessHttpReqUtils.PROJECTMENDRECHECKADD, BusinessHttpReqUtils.INDOORMENDRECHECKUPDATE, null,
                    BusinessHttpReqUtils.SUBMITINDOORMENDRECHECK},
            {BusinessHttpReqUtils.UNSEEN_RECHECK_GETINDOORUNSEEN, BusinessHttpReqUtils.UNSEEN_RECHECK_GETINDOORUNSEENINFO,
                    BusinessHttpReqUtils.PROJECTRECHECKUNSEENADD, BusinessHttpReqUtils.UNSEEN_RECHECK_INDOOUNSEENRRECHECKUPDATE,
                    BusinessHttpReqUtils.UNSEEN_RECHECK_GETREMARKLIST, BusinessHttpReqUtils.UNSEEN_RECHECK_SUBMITUNSEENRECHECK}};
    /** 每种记录：记录编号、复查编号 */
    private static final String[][] KEYS = {{"indoorId", "indoorRecheckId"}, {"recordId", "recordRecheckId"}, {"unseenId", "unseenRecheckId"}};

    private static class Info {
        /**
         * One response shape serves all three kinds. Only the recheck id field that matches kind
         * is read.
         */
        String clientName, clientTel, addressList, detailedAddress, indoorRecheckId, recordRecheckId, unseenRecheckId;
    }

    private static class InfoResp extends BaseBean {
        Info data;
    }

    /** 一个复查项目 */
    private static class RecheckItem extends CheckItemModel {
        String projectRecheckId;

        /**
         * Gson uses this no-argument constructor, so a field missing from a row keeps the value
         * passed to super here.
         */
        RecheckItem() {
            super("", true);
        }
    }

    private static class ItemResp extends BaseBean {
        RecheckItem data;
    }

    private static class ItemListResp extends BaseBean {
        List<RecheckItem> rows;
    }

    /**
     * id is the record id sent under KEYS[kind][0]. recheckId stays null until the record detail
     * has loaded.
     */
    private int kind;
    private String id, recheckId;
    /** 正在填写的项目，null 时新增 */
    private String editingId;
    private boolean readOnly;
    private TextView infoTv, addTv;
    private LinearLayout projectLl;
    private EditText nameEt, remarkEt;
    private CheckBox normalCb;

    public static void toRecheckPage(BaseActivity activity, int kind, String id, boolean readOnly) {
        Intent intent = new Intent(activity, IndoorRecheckActivity.class);
        intent.putExtra("kind", kind);
        intent.putExtra("id", id);
        intent.putExtra("readOnly", readOnly);
        // The page is opened with request code 100. submit sets RESULT_OK before finishing.
        activity.toActivity(intent, 100);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_indoor_recheck;
    }

    @Override
    protected void initView() {
        // A missing extra falls back to CHECK.
        kind = getIntent().getIntExtra("kind", CHECK);
        id = getIntent().getStringExtra("id");
        readOnly = getIntent().getBooleanExtra("readOnly", false);
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, TITLES[kind]);
        infoTv = findView(R.id.info_tv);
        projectLl = findView(R.id.project_ll);
        nameEt = findView(R.id.project_name_et);
        remarkEt = findView(R.id.project_remark_et);
        normalCb = findView(R.id.project_normal_cb);
        addTv = findView(R.id.add_project_tv, v -> saveProject());
        // The memo picker is hidden for MEND because that row's column 4 is null, so pickRemark
        // only runs with a URL.
        findView(R.id.remark_pick_tv, v -> pickRemark()).setVisibility(URLS[kind][4] == null ? View.GONE : View.VISIBLE);
        findView(R.id.project_add_ll).setVisibility(readOnly ? View.GONE : View.VISIBLE);
        findView(R.id.create_check_log, v -> submit()).setVisibility(readOnly ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initData() {
        RequestParams params = new RequestParams();
        // The key follows the kind: UNSEEN sends unseenId, MEND sends recordId.
        params.put(KEYS[kind][0], id);
        AsyncHttpUtils.getInstance().get(URLS[kind][0], params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("获取复查详情失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                InfoResp resp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, InfoResp.class);
                if (resp == null || resp.code != 200 || resp.data == null) {
                    ToastUtils.show(resp == null ? "获取复查详情失败" : resp.msg);
                    return;
                }
                Info info = resp.data;
                // The project list is keyed by this id, which is why requestProjectList is called
                // only from this success path.
                recheckId = kind == CHECK ? info.indoorRecheckId : kind == MEND ? info.recordRecheckId : info.unseenRecheckId;
                infoTv.setText("客户姓名：" + nonNull(info.clientName) + "\n客户电话：" + nonNull(info.clientTel)
                        + "\n地址：" + nonNull(info.addressList).replace(",", "") + nonNull(info.detailedAddress));
                requestProjectList();
            }
        });
    }

    private void requestProjectList() {
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("获取复查项目失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ItemListResp resp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, ItemListResp.class);
                if (resp == null || resp.code != 200 || resp.rows == null) {
                    return;
                }
                // The old rows are cleared first, so the reload after each save does not duplicate
                // them.
                projectLl.removeAllViews();
                for (RecheckItem item : resp.rows) {
                    TextView tv = new TextView(IndoorRecheckActivity.this);
                    tv.setPadding(0, 10, 0, 10);
                    // A failing item "阀门" with remark "漏气" shows "阀门：不正常（漏气）" in red. A passing
                    // item shows "正常" in green.
                    tv.setText(item.name + "：" + (item.isNormal ? "正常" : "不正常")
                            + (TextUtils.isNullorEmpty(item.remark) ? "" : "（" + item.remark + "）"));
                    tv.setTextColor(getColor(item.isNormal ? R.color.green : R.color.red));
                    if (!readOnly) {
                        tv.setOnClickListener(v -> editProject(item.projectRecheckId));
                    }
                    projectLl.addView(tv);
                }
            }
        };
        // Each kind has its own list request. Anything other than CHECK or MEND is treated as
        // UNSEEN.
        if (kind == CHECK) {
            BusinessHttpReqUtils.getInstance().requestIndoorgetProjectRecheckList(recheckId, handler);
        } else if (kind == MEND) {
            BusinessHttpReqUtils.getInstance().requestIndoorgetProjectMendRecheckList(recheckId, handler);
        } else {
            BusinessHttpReqUtils.getInstance().requestunseenRecheckId(recheckId, handler);
        }
    }

    // 取得这个项目的复查详情，填进表单，保存时更新它
    private void editProject(String projectRecheckId) {
        RequestParams params = new RequestParams();
        params.put("projectRecheckId", projectRecheckId);
        AsyncHttpUtils.getInstance().get(URLS[kind][1], params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("获取项目详情失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ItemResp resp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, ItemResp.class);
                if (resp == null || resp.code != 200 || resp.data == null) {
                    ToastUtils.show(resp == null ? "获取项目详情失败" : resp.msg);
                    return;
                }
                // From here on, saveProject updates this project instead of adding one, and the
                // button label changes to match.
                editingId = resp.data.projectRecheckId;
                nameEt.setText(resp.data.name);
                normalCb.setChecked(resp.data.isNormal);
                remarkEt.setText(resp.data.remark);
                addTv.setText("保存项目");
            }
        });
    }

    // 重点备忘录：选一条作为情况说明
    private void pickRemark() {
        AsyncHttpUtils.getInstance().get(URLS[kind][4], new RequestParams(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("获取重点备忘录失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                GetRemarkListBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, GetRemarkListBean.class);
                // A parsed response that is not 200 or has no rows shows "暂无重点备忘". Only an
                // unparsable response shows the failure text.
                if (bean == null || bean.code != 200 || bean.rows == null || bean.rows.isEmpty()) {
                    ToastUtils.show(bean == null ? "获取重点备忘录失败" : "暂无重点备忘");
                    return;
                }
                String[] names = new String[bean.rows.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = bean.rows.get(i).remarkName;
                }
                new AlertDialog.Builder(IndoorRecheckActivity.this).setTitle("重点备忘录")
                        .setItems(names, (dialog, which) -> remarkEt.setText(names[which])).show();
            }
        });
    }

    // 新增项目，或更新正在填写的项目
    private void saveProject() {
        // Name and remark are trimmed. An empty name stops the save before any request, while an
        // empty remark is sent as is.
        CheckItemModel item = new CheckItemModel(nameEt.getText().toString().trim(), normalCb.isChecked());
        item.remark = remarkEt.getText().toString().trim();
        if (TextUtils.isNullorEmpty(item.name)) {
            ToastUtils.show("请输入项目名称");
            return;
        }
        JSONObject json = null;
        try {
            // The item is serialised with Gson, then the recheck id is added under the kind's key.
            // For MEND this gives the item fields plus recordRecheckId, and projectRecheckId as
            // well when an existing project is being updated.
            json = new JSONObject(new Gson().toJson(item));
            json.put(KEYS[kind][1], recheckId);
            if (editingId != null) {
                json.put("projectRecheckId", editingId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Column 2 of the kind's URL row adds a project and column 3 updates one.
        submitJson(URLS[kind][editingId == null ? 2 : 3], json, "提交中...", () -> {
            // The form returns to add mode with a checked "normal" box before the list reloads.
            editingId = null;
            nameEt.setText("");
            remarkEt.setText("");
            normalCb.setChecked(true);
            addTv.setText("添加项目");
            requestProjectList();
        });
    }

    // 提交复查，记录转入已复查
    private void submit() {
        JSONObject json = new JSONObject();
        try {
            // Both ids go under the kind's keys. For CHECK the body holds indoorId and
            // indoorRecheckId.
            json.put(KEYS[kind][0], id);
            json.put(KEYS[kind][1], recheckId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        submitJson(URLS[kind][5], json, "提交中...", () -> {
            ToastUtils.show("提交成功");
            setResult(RESULT_OK);
            finish();
        });
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
