/*
 * Creates or shows a coordination record. An id extra of 0 means a new record: the type, region
 * and date pickers are wired up and submit() uploads the photos before posting the JSON. Any other
 * id disables editing, fills the form from COORDINATIONRECORD_GETINFO and resolves the type name
 * with a second request. requestTypes is shared with XietiaoListActivity, and pics is the list
 * behind picAdapter in both modes.
 */
package com.ky.changli.activity.xietiao;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.activity.indoor.securitycheck.IndoorSecurityCheckAddDetailActivity;
import com.ky.changli.adapter.PicAddAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.CoordinationRecordGetInfoBean;
import com.ky.changli.model.CoordinationRecordTypeBean;
import com.ky.changli.model.DocInfo;
import com.ky.changli.utils.AddressRegionSelectUtils;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cz.msebera.android.httpclient.Header;

/**
 * 协调记录：id 为 0 时新增一条（类型、隐患、协调方式、地区、地址、日期、处理结果、备注、照片），否则只读显示这条记录。
 */
public class XietiaoDetailActivity extends BaseActivity {

    /**
     * Callback for a loaded type list. requestTypes calls it only on a code 200 with rows, and
     * only while the activity is not finishing.
     */
    public interface OnTypes {
        void onTypes(List<CoordinationRecordTypeBean.RowsDTO> types);
    }

    /**
     * 0 means a new record, and any other value is the id of the record shown read-only. It is
     * read in initView before initData relies on it.
     */
    private int id;
    /**
     * Stays 0 until a type is picked, and submit() rejects 0, so a type is required.
     */
    private int typeId;
    /**
     * Set only by the region picker. Submit sends it as address and requires it to be non-empty,
     * while the visible region text goes as addressList.
     */
    private String areaAddressCode;
    private TextView typeTv, regionTv, dateTv;
    private EditText hiddenDangerEt, modeEt, addressEt, resultsEt, remarkEt;
    /**
     * Shared with picAdapter. In create mode it holds the picked photos; in view mode it holds the
     * record's document URLs wrapped as LocalMedia.
     */
    private final List<LocalMedia> pics = new ArrayList<>();
    private PicAddAdapter picAdapter;

    /** 协调记录的类型 */
    public static void requestTypes(BaseActivity activity, OnTypes onTypes) {
        // Fetches the types again on each call with no cache. A missing body, a non-200 code or
        // null rows show a toast and skip the callback.
        AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.COORDINATIONRECORD_TYPE, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("获取协调类型失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                CoordinationRecordTypeBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, CoordinationRecordTypeBean.class);
                if (bean == null || bean.code != 200 || bean.rows == null) {
                    ToastUtils.show(bean == null ? "获取协调类型失败" : bean.msg);
                } else if (!activity.isFinishing()) {
                    onTypes.onTypes(bean.rows);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xietiao_detail;
    }

    @Override
    protected void initView() {
        id = getIntent().getIntExtra("id", 0);
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, id == 0 ? "新增协调记录" : "协调记录详情");
        typeTv = findView(R.id.type_tv);
        hiddenDangerEt = findView(R.id.hidden_danger_et);
        modeEt = findView(R.id.mode_et);
        regionTv = findView(R.id.region_tv);
        addressEt = findView(R.id.detail_address_et);
        dateTv = findView(R.id.date_tv);
        resultsEt = findView(R.id.processing_results_et);
        remarkEt = findView(R.id.remark_et);
        // The last argument is true only for a new record, so photos can be added only then.
        picAdapter = IndoorSecurityCheckAddDetailActivity.initPicList(this, findView(R.id.pic_list_view), pics, id == 0);
        // The submit button is shown only when creating.
        findView(R.id.create_check_log, v -> submit()).setVisibility(id == 0 ? View.VISIBLE : View.GONE);
        // View mode returns here, so the type, region and date views get no click handlers and
        // cannot change.
        if (id != 0) {
            return;
        }
        // Each tap loads the types again before showing the picker. The names are built in the
        // same order as types, so the picked index maps directly to types.get(index).
        typeTv.setOnClickListener(v -> requestTypes(this, types -> {
            List<String> names = new ArrayList<>();
            for (CoordinationRecordTypeBean.RowsDTO type : types) {
                names.add(type.typeName);
            }
            AddressRegionSelectUtils.getInstance().showCheckSelect(this, names, new AddressRegionSelectUtils.OnRegionSelect() {
                @Override
                public void onSelect(int index, String text) {
                    typeId = types.get(index).id;
                    typeTv.setText(text);
                }

                @Override
                public void onCancel() {
                }
            });
        }));
        // The picked region codes go into areaAddressCode, while the region text shown is what
        // submit() sends as addressList.
        IndoorSecurityCheckAddDetailActivity.initRegionPick(this, regionTv, codes -> areaAddressCode = codes);
        // Defaults to today in yyyy-MM-dd; picking a date overwrites it in the same format.
        dateTv.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        dateTv.setOnClickListener(v -> AddressRegionSelectUtils.getInstance().showTimePickerOne(this, (date, view) ->
                dateTv.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date))));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photos come back under the picture selector's request code; a cancelled pick returns no
        // RESULT_OK and adds nothing.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            IndoorSecurityCheckAddDetailActivity.addTakenPics(picAdapter, data);
        }
    }

    @Override
    protected void initData() {
        if (id == 0) {
            return;
        }
        // Only the edit texts need disabling; the text views already lack click handlers in view
        // mode.
        for (EditText et : new EditText[]{hiddenDangerEt, modeEt, addressEt, resultsEt, remarkEt}) {
            et.setEnabled(false);
        }
        RequestParams params = new RequestParams();
        params.put("id", id);
        AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.COORDINATIONRECORD_GETINFO, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("获取协调记录失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                CoordinationRecordGetInfoBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, CoordinationRecordGetInfoBean.class);
                if (bean == null || bean.code != 200 || bean.data == null) {
                    ToastUtils.show(bean == null ? "获取协调记录失败" : bean.msg);
                    return;
                }
                CoordinationRecordGetInfoBean.DataDTO data = bean.data;
                hiddenDangerEt.setText(data.hiddenDanger);
                modeEt.setText(data.mode);
                regionTv.setText(data.addressList);
                addressEt.setText(data.detailedAddress);
                dateTv.setText(data.dateTime);
                resultsEt.setText(data.processingResults);
                remarkEt.setText(data.remark);
                // Each document URL is wrapped as a LocalMedia path so the same picture adapter
                // can show saved images.
                if (data.docList != null) {
                    for (CoordinationRecordGetInfoBean.DataDTO.DocListDTO doc : data.docList) {
                        LocalMedia media = new LocalMedia();
                        media.setPath(doc.docUrl);
                        pics.add(media);
                    }
                    picAdapter.notifyDataSetChanged();
                }
                // The record carries only typeId, so the name comes from the type list. If no type
                // matches, the type field stays blank.
                requestTypes(XietiaoDetailActivity.this, types -> {
                    for (CoordinationRecordTypeBean.RowsDTO type : types) {
                        if (type.id == data.typeId) {
                            typeTv.setText(type.typeName);
                        }
                    }
                });
            }
        });
    }

    // 新增协调记录：先逐张上传照片，再提交
    private void submit() {
        // The detail DTO doubles as the request body, so its field names become the JSON keys.
        CoordinationRecordGetInfoBean.DataDTO data = new CoordinationRecordGetInfoBean.DataDTO();
        data.typeId = typeId;
        data.hiddenDanger = hiddenDangerEt.getText().toString().trim();
        data.mode = modeEt.getText().toString().trim();
        data.address = areaAddressCode;
        data.addressList = regionTv.getText().toString();
        data.detailedAddress = addressEt.getText().toString().trim();
        data.dateTime = dateTv.getText().toString();
        data.processingResults = resultsEt.getText().toString().trim();
        data.remark = remarkEt.getText().toString().trim();
        // Type, hidden danger, region code and processing result are required; mode, detailed
        // address and remark may be empty.
        if (typeId == 0 || TextUtils.isNullorEmpty(data.hiddenDanger) || TextUtils.isNullorEmpty(data.address)
                || TextUtils.isNullorEmpty(data.processingResults)) {
            ToastUtils.show("请填写完整信息");
            return;
        }
        List<DocInfo> docs = new ArrayList<>();
        // The dialog is hidden only inside the upload callback.
        ZyUtils.getInstance().showLoadingDialog(this, "上传中...");
        // Uploads pics starting at index 0, collects a DocInfo for each into docs, then runs the
        // callback.
        IndoorSecurityCheckAddDetailActivity.uploadAllImg(pics, 0, docs, () -> {
            ZyUtils.getInstance().hideLoadingDialog();
            JSONObject json = null;
            try {
                json = new JSONObject(new Gson().toJson(data));
                // A new record is sent without an id field.
                json.remove("id");
                // The uploaded docs replace whatever docList the DTO serialised to.
                json.put("docList", new JSONArray(new Gson().toJson(docs)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // On success the activity returns RESULT_OK, and the list started it with request code
            // 100.
            submitJson(BusinessHttpReqUtils.COORDINATIONRECORD_ADD, json, "提交中...", () -> {
                ToastUtils.show("提交成功");
                setResult(RESULT_OK);
                finish();
            });
        });
    }
}
