/*
 * Handles one indoor safety check in two modes chosen by the indoorId extra: without it the page
 * collects client data and posts a new record, with it the page shows the record read-only, lists
 * its check items and lets the user add items with photos. Photos live in pics, whose index 0 is
 * the add cell; adding an item uploads them one by one through uploadAllImg, then posts the item
 * with the collected URLs. Every submission goes through post, which adds indoorId when present.
 * Each success sets RESULT_OK so the list page reloads. The static helpers for region picking, the
 * photo grid and uploading are public for use by other pages.
 */
package com.ky.changli.activity.indoor.securitycheck;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.adapter.PicAddAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.BaseBean;
import com.ky.changli.model.CheckItemModel;
import com.ky.changli.activity.house.NotFindHouseActivity;
import com.ky.changli.model.DeptSelectBean;
import com.ky.changli.model.DocInfo;
import com.ky.changli.model.FiveAddressBean;
import com.ky.changli.model.ZiXingBean;
import com.ky.changli.model.req.IndoorSecureAddReq;
import com.ky.changli.model.response.UploadFileInfoResp;
import com.ky.changli.permission.AndPermissionUtils;
import com.ky.changli.utils.AddressPickerView;
import com.ky.changli.utils.AddressRegionSelectUtils;
import com.ky.changli.utils.ImageUtil;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 室内安检：新增一条安检记录（无 indoorId），或查看一条记录和它的检查项目并新增项目（有 indoorId）。
 */
public class IndoorSecurityCheckAddDetailActivity extends BaseActivity {

    /** 上传完所有图片后回调 */
    public interface UploadAllImgCallback {
        /**
         * Called once, only after every photo has uploaded; a failed upload means it is never
         * called.
         */
        void onUploadSuccess();
    }

    /** 选定地区后收到各级编号（逗号分隔） */
    public interface OnRegionCodes {
        void onCodes(String codes);
    }

    /**
     * 地区：取得第一级后，点 regionTv 弹出五级地址选择，选定后 regionTv 显示各级名称（逗号分隔）。
     */
    public static void initRegionPick(BaseActivity activity, TextView regionTv, OnRegionCodes onCodes) {
        // Each call gets its own list, filled asynchronously; the picker is given whatever it
        // holds when the field is tapped, so before the response arrives or after a failure it is
        // empty.
        List<FiveAddressBean.DataDTO> provinces = new ArrayList<>();
        BusinessHttpReqUtils.getInstance().getaddress("0", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                FiveAddressBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, FiveAddressBean.class);
                if (bean != null && bean.code == 200 && bean.data != null) {
                    provinces.addAll(bean.data);
                }
            }
        });
        regionTv.setOnClickListener(v -> {
            PopupWindow popupWindow = new PopupWindow(activity);
            View inflate = LayoutInflater.from(activity).inflate(R.layout.pop_address_picker, null, false);
            AddressPickerView addressPickerView = inflate.findViewById(R.id.apvAddress);
            addressPickerView.setOnAddressPickerSure((address, province_id, city_id, county_id, street_id, xzorg_id, province, city, county, street, xzorg) -> {
                regionTv.setText(province + "," + city + "," + county + "," + street + "," + xzorg);
                // Names go to the view and ids to the callback, both joined with commas in the
                // same order, so ids 1 to 5 give "1,2,3,4,5".
                onCodes.onCodes(province_id + "," + city_id + "," + county_id + "," + street_id + "," + xzorg_id);
                popupWindow.dismiss();
            });
            addressPickerView.initData(provinces);
            popupWindow.setContentView(inflate);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.showAsDropDown(regionTv);
        });
    }

    /**
     * 照片格（每行 4 张）。canAdd 时第 0 格是添加格，点它拍照，照片由 onActivityResult(PictureConfig.CHOOSE_REQUEST) 交给 addTakenPics。
     */
    public static PicAddAdapter initPicList(Activity activity, RecyclerView view, List<LocalMedia> pics, boolean canAdd) {
        // Four cells per row; when canAdd is true an empty LocalMedia is inserted at index 0 of
        // the caller's list to act as the add cell.
        view.setLayoutManager(new GridLayoutManager(activity, 4));
        if (canAdd) {
            pics.add(0, new LocalMedia());
        }
        PicAddAdapter adapter = new PicAddAdapter(R.layout.layout_pic_item_filter, pics, "");
        adapter.setOnItemClickListener((a, v, position) -> {
            // Only a cell with no path, the add cell, opens the camera; taps on photos do nothing
            // here.
            if (canAdd && pics.get(position).getPath() == null) {
                // The camera opens only after permission is granted, and its result comes back to
                // the activity's onActivityResult under PictureConfig.CHOOSE_REQUEST.
                AndPermissionUtils.getInstance().cameraPermission(activity, () -> PictureSelector.create(activity)
                        .openCamera(PictureMimeType.ofImage()).isCompress(true).compressQuality(50).minimumCompressSize(100).forResult(PictureConfig.CHOOSE_REQUEST));
            }
        });
        view.setAdapter(adapter);
        return adapter;
    }

    /** 拍照结果加在照片格后面 */
    public static void addTakenPics(PicAddAdapter adapter, Intent data) {
        List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
        // An empty or missing result adds nothing.
        if (list != null && !list.isEmpty()) {
            adapter.addData(ImageUtil.getnewpath(list.get(0).getCompressPath(), list));
        }
    }

    /**
     * 从 index 起逐张上传照片（添加格跳过），上传结果依次加进 docs，全部传完后回调；一张失败就停下。
     */
    public static void uploadAllImg(List<LocalMedia> pics, int index, List<DocInfo> docs, UploadAllImgCallback callback) {
        // Recursive: each successful upload calls the next index, so docs ends up in the same
        // order as pics; reaching the end fires the callback, including for an empty list.
        if (index >= pics.size()) {
            callback.onUploadSuccess();
            return;
        }
        LocalMedia media = pics.get(index);
        // A compressed photo uses its compressed file; otherwise the real path when it is set,
        // else the plain path.
        String path = media.isCompressed() ? media.getCompressPath()
                : TextUtils.isNullorEmpty(media.getRealPath()) ? media.getPath() : media.getRealPath();
        // A null path, as on the add cell, is skipped without a request.
        if (path == null) {
            uploadAllImg(pics, index + 1, docs, callback);
            return;
        }
        BusinessHttpReqUtils.getInstance().uploadFile(new File(path), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure the loading dialog is hidden and the chain stops; docs keeps the
                // uploads that succeeded so far.
                ZyUtils.getInstance().hideLoadingDialog();
                ToastUtils.show("上传文件失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                UploadFileInfoResp resp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, UploadFileInfoResp.class);
                if (resp == null || resp.code != 200) {
                    ZyUtils.getInstance().hideLoadingDialog();
                    // Codes 401 and 502 trigger automatic login from the application context,
                    // since this static method holds no activity.
                    if (resp != null && (resp.code == 401 || resp.code == 502)) {
                        BusinessHttpReqUtils.getInstance().autoPwdLogin(BaseApplication.getContext());
                    } else {
                        ToastUtils.show(resp == null ? "上传文件失败" : resp.msg);
                    }
                    return;
                }
                DocInfo doc = new DocInfo();
                // Backslashes are stripped from the returned URL before it is stored.
                doc.docUrl = resp.url.replace("\\", "");
                doc.docName = resp.fileName;
                docs.add(doc);
                uploadAllImg(pics, index + 1, docs, callback);
            }
        });
    }

    /**
     * Detail response whose data field has the same shape as the add request.
     */
    private static class InfoResp extends BaseBean {
        IndoorSecureAddReq data;
    }

    /**
     * Check item list response with the items under rows.
     */
    private static class ProjectListResp extends BaseBean {
        List<CheckItemModel> rows;
    }

    /**
     * The position in this array plus one is the user type code sent to the server, so the order
     * must not change.
     */
    private static final String[] USER_TYPES = {"农村天然气用户", "城镇天然气用户", "液化石油气用户", "人工煤气用户", "商业用户", "工业用户"};

    /**
     * Null means add mode; set once from the extras in initView.
     */
    private String indoorId;
    private EditText nameEt, phoneEt, meterEt, addressEt;
    private LinearLayout projectLl;
    private TextView scanTv, regionTv, userTypeTv, gongsiTv;
    /** 新增记录的用户二维码、地区编号、用户类型（1-6）、公司 */
    private ZiXingBean code;
    private String areaAddressCode, userType, deptId;
    private final List<LocalMedia> pics = new ArrayList<>();
    private PicAddAdapter picAdapter;

    /**
     * isType 是首页菜单带来的 canshu，新增的记录带上它。
     */
    public static void toAddDetailPage(Activity activity, String indoorId, String isType) {
        Intent intent = new Intent(activity, IndoorSecurityCheckAddDetailActivity.class);
        intent.putExtra("indoorId", indoorId);
        intent.putExtra("isType", isType);
        // Request code 100 is what the list page checks before reloading.
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_indoor_security_check_add_detail;
    }

    @Override
    protected void initView() {
        indoorId = getIntent().getStringExtra("indoorId");
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, indoorId == null ? "新增安检" : "安检详情");
        nameEt = findView(R.id.user_name_et);
        phoneEt = findView(R.id.user_phone_et);
        meterEt = findView(R.id.gasmeterno_et);
        addressEt = findView(R.id.detail_address_et);
        projectLl = findView(R.id.project_ll);
        // The create button and the client fields show only in add mode, and the project section
        // only in detail mode.
        findView(R.id.create_check_log, v -> addIndoor()).setVisibility(indoorId == null ? View.VISIBLE : View.GONE);
        findView(R.id.add_project_tv, v -> addProject());
        findView(R.id.project_add_ll).setVisibility(indoorId == null ? View.GONE : View.VISIBLE);
        // The photo grid is prepared in both modes, so pics always starts with the add cell.
        picAdapter = initPicList(this, findView(R.id.pic_list_view), pics, true);
        findView(R.id.client_add_ll).setVisibility(indoorId == null ? View.VISIBLE : View.GONE);
        // Detail mode returns here, so the scan, region, type and company views stay unbound; only
        // add-mode paths use them.
        if (indoorId != null) {
            return;
        }
        // Result 101 is handled in onActivityResult as a scan.
        scanTv = findView(R.id.scan_tv, v -> startActivityForResult(new Intent(this, CaptureActivity.class), 101));
        regionTv = findView(R.id.region_tv);
        initRegionPick(this, regionTv, codes -> areaAddressCode = codes);
        userTypeTv = findView(R.id.user_type_tv, v -> AddressRegionSelectUtils.getInstance().showCheckSelect(this,
                Arrays.asList(USER_TYPES), new AddressRegionSelectUtils.OnRegionSelect() {
                    @Override
                    public void onSelect(int index, String text) {
                        // With USER_TYPES, picking the second entry, index 1, stores "2".
                        userType = String.valueOf(index + 1);
                        userTypeTv.setText(text);
                    }

                    @Override
                    public void onCancel() {
                    }
                }));
        gongsiTv = findView(R.id.gongsi_tv, v -> pickDept());
    }

    // 公司：机构下拉
    private void pickDept() {
        // The company list is fetched on every tap and the picker opens only after it arrives.
        AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.DEPTSELECT, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("获取公司失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                DeptSelectBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, DeptSelectBean.class);
                if (bean == null || bean.code != 200 || bean.data == null) {
                    ToastUtils.show(bean == null ? "获取公司失败" : bean.msg);
                    return;
                }
                List<String> names = new ArrayList<>();
                for (DeptSelectBean.DataDTO dept : bean.data) {
                    names.add(dept.label);
                }
                AddressRegionSelectUtils.getInstance().showCheckSelect(IndoorSecurityCheckAddDetailActivity.this, names,
                        new AddressRegionSelectUtils.OnRegionSelect() {
                            @Override
                            public void onSelect(int index, String text) {
                                // The picker shows names in bean.data order, so the index selects
                                // the matching id.
                                deptId = bean.data.get(index).id;
                                gongsiTv.setText(text);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera photos are appended to the grid; a scan result is parsed into code.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            addTakenPics(picAdapter, data);
        } else if (requestCode == 101 && data != null && data.getIntExtra(CodeUtils.RESULT_TYPE, 0) == CodeUtils.RESULT_SUCCESS) {
            // String.valueOf turns a missing scan string into the text "null" rather than null
            // before parsing.
            code = NotFindHouseActivity.parseCode(String.valueOf(data.getStringExtra(CodeUtils.RESULT_STRING)));
            // A code that fails to parse leaves code null, so the record is sent without a QR
            // code.
            scanTv.setText(code == null ? "二维码错误" : "用户二维码：" + code.id);
        }
    }

    @Override
    protected void initData() {
        // Add mode has nothing to load.
        if (indoorId == null) {
            return;
        }
        // Detail mode shows client data read-only.
        for (EditText et : new EditText[]{nameEt, phoneEt, meterEt, addressEt}) {
            et.setEnabled(false);
        }
        AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.GETINDOORINFO + indoorId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("获取安检详情失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                InfoResp resp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, InfoResp.class);
                if (resp == null || resp.code != 200 || resp.data == null) {
                    ToastUtils.show(resp == null ? "获取安检详情失败" : resp.msg);
                    return;
                }
                nameEt.setText(resp.data.clientName);
                phoneEt.setText(resp.data.clientTel);
                meterEt.setText(resp.data.gasMeterNo);
                // The region loses its commas and is joined with the detail address, so
                // "A,B,C,D,E" plus "12" shows "ABCDE12".
                addressEt.setText((resp.data.addressList == null ? "" : resp.data.addressList.replace(",", ""))
                        + (resp.data.detailedAddress == null ? "" : resp.data.detailedAddress));
            }
        });
        // Started alongside the detail request; the two responses may arrive in either order.
        requestProjectList();
    }

    private void requestProjectList() {
        BusinessHttpReqUtils.getInstance().requestIndoorCheckItemListInfo(indoorId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("获取检查项目失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ProjectListResp resp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, ProjectListResp.class);
                if (resp == null || resp.code != 200 || resp.rows == null) {
                    return;
                }
                // Old rows are removed first, so reloading after an added item shows each item
                // once.
                projectLl.removeAllViews();
                for (CheckItemModel item : resp.rows) {
                    TextView tv = new TextView(IndoorSecurityCheckAddDetailActivity.this);
                    tv.setPadding(0, 10, 0, 10);
                    tv.setText(item.name + "：" + (item.isNormal ? "正常" : "不正常")
                            + (TextUtils.isNullorEmpty(item.remark) ? "" : "（" + item.remark + "）")
                            + (item.imgPathList == null || item.imgPathList.isEmpty() ? "" : " 照片" + item.imgPathList.size() + "张"));
                    // Normal items are green, others red, matching the text label.
                    tv.setTextColor(getColor(item.isNormal ? R.color.green : R.color.red));
                    projectLl.addView(tv);
                }
            }
        });
    }

    // 新增安检记录
    private void addIndoor() {
        // Built in add mode only; indoorId is null, so post does not add it.
        IndoorSecureAddReq req = new IndoorSecureAddReq();
        req.clientName = nameEt.getText().toString().trim();
        req.clientTel = phoneEt.getText().toString().trim();
        req.gasMeterNo = meterEt.getText().toString().trim();
        req.detailedAddress = addressEt.getText().toString().trim();
        req.isType = getIntent().getStringExtra("isType");
        req.address = areaAddressCode;
        req.addressList = regionTv.getText().toString();
        req.userType = userType;
        req.deptId = deptId;
        // The company name is sent only once a company has been picked, so the label's placeholder
        // text is never sent.
        req.deptName = deptId == null ? null : gongsiTv.getText().toString();
        // The QR code is optional; without a scan, qrcodeId and type stay unset.
        if (code != null) {
            req.qrcodeId = code.id;
            req.type = code.type;
        }
        // Name, phone, region code and detail address are required; the phone number is not
        // checked for format.
        if (TextUtils.isNullorEmpty(req.clientName) || TextUtils.isNullorEmpty(req.clientTel) || TextUtils.isNullorEmpty(req.address)
                || TextUtils.isNullorEmpty(req.detailedAddress)) {
            ToastUtils.show("请填写完整信息");
            return;
        }
        post(BusinessHttpReqUtils.INDOORADD, req, () -> {
            ToastUtils.show("提交成功");
            // Lets the list page reload when this page closes.
            setResult(RESULT_OK);
            finish();
        });
    }

    // 给这条记录新增一个检查项目：先逐张上传它的照片
    private void addProject() {
        EditText nameEt = findView(R.id.project_name_et);
        EditText remarkEt = findView(R.id.project_remark_et);
        // The item is built before the name check; an empty name stops here without uploading
        // anything.
        CheckItemModel item = new CheckItemModel(nameEt.getText().toString().trim(), ((CheckBox) findView(R.id.project_normal_cb)).isChecked());
        item.remark = remarkEt.getText().toString().trim();
        if (TextUtils.isNullorEmpty(item.name)) {
            ToastUtils.show("请输入项目名称");
            return;
        }
        List<DocInfo> docs = new ArrayList<>();
        // The dialog is hidden either by the upload callback below or by the failure paths in
        // uploadAllImg.
        ZyUtils.getInstance().showLoadingDialog(this, "上传中...");
        // Starts at index 0; the add cell there has no path and is skipped.
        uploadAllImg(pics, 0, docs, () -> {
            ZyUtils.getInstance().hideLoadingDialog();
            for (DocInfo doc : docs) {
                item.imgPathList.add(doc.docUrl);
            }
            // post adds this record's indoorId to the item.
            post(BusinessHttpReqUtils.PROJECTADD, item, () -> {
                nameEt.setText("");
                remarkEt.setText("");
                // Removes every photo but the add cell at index 0, ready for the next item.
                pics.subList(1, pics.size()).clear();
                picAdapter.notifyDataSetChanged();
                // The item is added but the page stays open, so the result is set for the list
                // page to see later.
                setResult(RESULT_OK);
                requestProjectList();
            });
        });
    }

    /**
     * 以 JSON 提交 body；详情页提交的项目带上这条记录的 indoorId。
     */
    private void post(String url, Object body, Runnable onOk) {
        JSONObject json = null;
        try {
            json = new JSONObject(new Gson().toJson(body));
            // Only detail mode has an id; a new record is sent without one.
            if (indoorId != null) {
                json.put("indoorId", indoorId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        submitJson(url, json, "提交中...", onOk);
    }
}
