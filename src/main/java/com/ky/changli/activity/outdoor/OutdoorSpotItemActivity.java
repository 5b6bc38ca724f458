/*
 * Shows the check items of one reported point, lets the user mark each one normal or abnormal,
 * write a remark and add camera photos, then uploads the new photos and posts the whole item list.
 * initData loads the items from an endpoint chosen by mFrom. When the point has no items yet, it
 * falls back to the line's item definitions, and showProjects builds one row per item.
 * mPoint.projectList, mPhotos, mPicAdapters and mRemarkEts are filled in the same loop, so item
 * i's photos, adapter and remark field sit at index i. Submitting runs uploadLoadImg over all
 * items first and calls save only when that chain reaches its end. The distance to the point is
 * fetched alongside and only displayed.
 */
package com.ky.changli.activity.outdoor;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.adapter.PicAddAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.DistanceBean;
import com.ky.changli.model.DocInfo;
import com.ky.changli.model.GetRemarkListBean;
import com.ky.changli.model.OutdoorCheckLineBean;
import com.ky.changli.model.OutdoorCheckPointItemListResp;
import com.ky.changli.model.PointListBean;
import com.ky.changli.model.response.UploadFileInfoResp;
import com.ky.changli.permission.AndPermissionUtils;
import com.ky.changli.utils.AddressRegionSelectUtils;
import com.ky.changli.utils.ImageUtil;
import com.ky.changli.utils.ReClickHelper;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.address.BdLocationUtil;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * 功能描述: 一个上报过的点的检查项目。每项标正常或不正常，写情况说明、拍照片，保存到这次上报；点的距离由
 * GETDISTANCE 按当前定位算出。from 同 OutdoorUpdateSpotActivity：anjian 安检、zhenggai 整改、fucha 安检复查、
 * zhenggaifucha 整改复查；复查时先列出被复查的那次的结果，安检复查的情况说明可从重点备忘录选。
 */
public class OutdoorSpotItemActivity extends BaseActivity {
    /**
     * Mode passed in by OutdoorUpdateSpotActivity. It picks the load endpoint in initData and the
     * save endpoint in save, and only "fucha" shows the memo picker.
     */
    private String mFrom;
    /**
     * For "fucha" this holds the point's outdoorRecheckId, otherwise its reportedId. It is sent
     * both when loading the items and when saving them.
     */
    private String mReportedId;
    /**
     * When this is "1", save posts to the special-point endpoint in the fucha mode and in the
     * default mode.
     */
    private String mIsitspecial;
    /**
     * Container that showProjects empties and refills with one inflated row per item.
     */
    private LinearLayout mProjectLl;
    /**
     * Stays null until the items load, and the submit button does nothing while it is null. save
     * writes remarks and photos back into its projectList before posting it.
     */
    private OutdoorCheckPointItemListResp.DataDTO mPoint;
    /** The photos of each item; index 0 of each is the add tile. */
    private final List<List<LocalMedia>> mPhotos = new ArrayList<>();
    /**
     * One adapter per item, at the same index as mPhotos, so onActivityResult refreshes only the
     * item that took the photo.
     */
    private final List<PicAddAdapter> mPicAdapters = new ArrayList<>();
    /**
     * One remark field per item; save reads field i into project i.
     */
    private final List<EditText> mRemarkEts = new ArrayList<>();
    /**
     * Item whose add tile started the camera. It must outlive the camera round trip because the
     * result intent carries no item index.
     */
    private int mPicItem;

    /** Opens the items of a reported point; the caller gets RESULT_OK under request 101 once they are saved. */
    public static void toOutdoorSpotItemActivity(BaseActivity activity, String from, PointListBean.RowsDTO point, String isitspecial,
                                                 String lineId) {
        Intent intent = new Intent(activity, OutdoorSpotItemActivity.class);
        intent.putExtra("from", from);
        // Example: in fucha mode the point's outdoorRecheckId is sent; in any other mode a
        // reportedId of 57 is sent as "57".
        intent.putExtra("reportedId", "fucha".equals(from) ? point.outdoorRecheckId : String.valueOf(point.reportedId));
        intent.putExtra("pointId", point.pointId);
        intent.putExtra("pointName", point.pointName);
        // The point's own isitspecial takes precedence; the caller's value is used only when the
        // point's is null or empty.
        intent.putExtra("isitspecial", TextUtils.isNullorEmpty(point.isitspecial) ? isitspecial : point.isitspecial);
        intent.putExtra("lineId", lineId);
        activity.startActivityForResult(intent, 101);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_outdoor_spot_item;
    }

    @Override
    protected void initView() {
        mFrom = getIntent().getStringExtra("from");
        mReportedId = getIntent().getStringExtra("reportedId");
        mIsitspecial = getIntent().getStringExtra("isitspecial");
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, getIntent().getStringExtra("pointName"));
        mProjectLl = findView(R.id.project_ll);
        // Photos upload from item 0, photo 0, one at a time. save runs only after the last upload
        // succeeds, so each new photo has already been replaced by its uploaded URL when save
        // reads it.
        findView(R.id.submit_tv, v -> {
            // Before the items arrive, or if loading failed, mPoint is null and the tap is
            // ignored.
            if (mPoint != null) {
                uploadLoadImg(0, 0, this::save);
            }
        });
    }

    @Override
    protected void initData() {
        // Shared by all load modes. A reply without code 200 or data shows the server's msg, or a
        // fixed text when it can't be parsed, and leaves mPoint null.
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("获取检查项目失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                OutdoorCheckPointItemListResp resp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, OutdoorCheckPointItemListResp.class);
                if (resp == null || resp.code != 200 || resp.data == null) {
                    ToastUtils.show(resp == null ? "获取检查项目失败" : resp.msg);
                    return;
                }
                // A missing or empty item list means the point has no results yet, so the line's
                // item definitions are loaded instead.
                if (resp.data.projectList == null || resp.data.projectList.isEmpty()) {
                    requestLineProjects(resp.data);
                } else {
                    showProjects(resp.data);
                }
            }
        };
        // zhenggai loads the rectification items. fucha and zhenggaifucha send a GET with
        // reportedId and isitspecial to CHECKOUTDOOR_GETPOINTINFO or GETPOINTMENDINFO
        // respectively. Any other mode, anjian included, loads the check item list.
        if ("zhenggai".equals(mFrom)) {
            BusinessHttpReqUtils.getInstance().requestOutdoorPointMeedListInfo(mReportedId, mIsitspecial, handler);
        } else if ("fucha".equals(mFrom) || "zhenggaifucha".equals(mFrom)) {
            AsyncHttpUtils.getInstance().getwenhao("fucha".equals(mFrom) ? BusinessHttpReqUtils.CHECKOUTDOOR_GETPOINTINFO : BusinessHttpReqUtils.GETPOINTMENDINFO,
                    "reportedId=" + mReportedId + "&isitspecial=" + mIsitspecial, handler);
        } else {
            BusinessHttpReqUtils.getInstance().requestOutdoorPointCheckItemListInfo(mReportedId, mIsitspecial, handler);
        }
        // Runs in parallel with the item request; its result only fills the distance text.
        requestDistance();
    }

    /** A point checked for the first time gets the items of its line; it can be saved once they show. */
    private void requestLineProjects(OutdoorCheckPointItemListResp.DataDTO point) {
        // Uses the line id handed over from the point list.
        BusinessHttpReqUtils.getInstance().requestOutdoorCheckItemListInfo(getIntent().getStringExtra("lineId"), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("获取检查项目失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                OutdoorCheckLineBean line = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, OutdoorCheckLineBean.class);
                // Fills the same point object, so save still posts that point's reportedId
                // together with the line's items.
                point.projectList = new ArrayList<>();
                // If the line reply can't be parsed or has no items, an empty list is shown and a
                // save then posts no items.
                if (line != null && line.data != null && line.data.projectList != null) {
                    for (OutdoorCheckLineBean.DataDTO.ProjectListDTO p : line.data.projectList) {
                        OutdoorCheckPointItemListResp.DataDTO.ProjectListDTO project = new OutdoorCheckPointItemListResp.DataDTO.ProjectListDTO();
                        project.projectId = p.projectId;
                        project.projectName = p.projectName;
                        // New items start as "0", so the radio shows 正常 until the user changes it.
                        project.isNormal = "0";
                        point.projectList.add(project);
                    }
                }
                showProjects(point);
            }
        });
    }

    private void showProjects(OutdoorCheckPointItemListResp.DataDTO point) {
        mPoint = point;
        // The views and all three lists are cleared together, which keeps their indices aligned
        // with projectList when the items are shown again.
        mProjectLl.removeAllViews();
        mPhotos.clear();
        mPicAdapters.clear();
        mRemarkEts.clear();
        for (OutdoorCheckPointItemListResp.DataDTO.ProjectListDTO project : mPoint.projectList) {
            // Position this item will take in mPhotos and mPicAdapters, captured for the click
            // listener; for example, the third item gets 2.
            int index = mPhotos.size();
            View view = LayoutInflater.from(this).inflate(R.layout.layout_outdoor_project_item, mProjectLl, false);
            ((TextView) view.findViewById(R.id.project_name_tv)).setText(project.projectName);
            RadioGroup stateRg = view.findViewById(R.id.question_state_rg);
            // 0 正常, 1 不正常
            stateRg.check("1".equals(project.isNormal) ? R.id.error_rb : R.id.normal_rb);
            // The listener writes straight into the project, so save takes the choice from
            // projectList without reading the views.
            stateRg.setOnCheckedChangeListener((group, id) -> project.isNormal = id == R.id.error_rb ? "1" : "0");
            EditText remarkEt = view.findViewById(R.id.remark_et);
            // A remark already stored on the item is prefilled, for example from the record being
            // rechecked.
            remarkEt.setText(project.remark);
            // Only the 安检复查 mode offers picking the remark from the memo list.
            if ("fucha".equals(mFrom)) {
                TextView pickTv = view.findViewById(R.id.remark_pick_tv);
                pickTv.setVisibility(View.VISIBLE);
                pickTv.setOnClickListener(v -> pickRemark(remarkEt));
            }
            mRemarkEts.add(remarkEt);
            List<LocalMedia> photos = new ArrayList<>();
            // Index 0 is the add tile, a LocalMedia with no path. The click listener, the upload
            // chain and save all recognise it by that null path.
            photos.add(new LocalMedia());
            // Photos already on the server enter with their docUrl as the path. Those starting
            // with "http" are skipped by the upload chain.
            if (project.docList != null) {
                for (DocInfo doc : project.docList) {
                    LocalMedia media = new LocalMedia();
                    media.setPath(doc.docUrl);
                    photos.add(media);
                }
            }
            RecyclerView picListView = view.findViewById(R.id.pic_list_view);
            picListView.setLayoutManager(new GridLayoutManager(this, 4));
            PicAddAdapter picAddAdapter = new PicAddAdapter(R.layout.layout_pic_item_filter, photos, "");
            picAddAdapter.setOnItemClickListener((adapter, v, position) -> {
                // Only the add tile opens the camera; taps on existing photos do nothing here.
                if (photos.get(position).getPath() == null) {
                    selectPic(index);
                }
            });
            picListView.setAdapter(picAddAdapter);
            mPhotos.add(photos);
            mPicAdapters.add(picAddAdapter);
            mProjectLl.addView(view);
        }
    }

    // 重点备忘录：选一条作为情况说明
    private void pickRemark(EditText remarkEt) {
        // The memo list is fetched again on each tap.
        AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.CHECKOUTDOOR_GETREMARKLIST, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("获取重点备忘录失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                GetRemarkListBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, GetRemarkListBean.class);
                // A reply that can't be parsed shows the failure text. A non-200 code, or missing
                // or empty rows, shows 暂无重点备忘 instead.
                if (bean == null || bean.code != 200 || bean.rows == null || bean.rows.isEmpty()) {
                    ToastUtils.show(bean == null ? "获取重点备忘录失败" : "暂无重点备忘");
                    return;
                }
                // Names keep the server's row order. The chosen text replaces the remark, and
                // cancelling leaves the remark unchanged.
                List<String> names = new ArrayList<>();
                for (GetRemarkListBean.RowsDTO row : bean.rows) {
                    names.add(row.remarkName);
                }
                AddressRegionSelectUtils.getInstance().showCheckSelect(getCurActivity(), names, new AddressRegionSelectUtils.OnRegionSelect() {
                    @Override
                    public void onSelect(int index, String text) {
                        remarkEt.setText(text);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
    }

    /**
     * @category 选择照片
     */
    private void selectPic(int item) {
        // Taps are ignored whenever ReClickHelper refuses the click, which keeps the camera from
        // opening twice.
        if (ReClickHelper.clickEnable()) {
            mPicItem = item;
            AndPermissionUtils.getInstance().cameraPermission(this, () -> {
                // Opens the camera only (no gallery), for images, compressed at quality 50. The
                // result returns to onActivityResult under PictureConfig.CHOOSE_REQUEST.
                PictureSelector.create(OutdoorSpotItemActivity.this).openCamera(PictureMimeType.ofImage()).isCompress(true).compressQuality(50).minimumCompressSize(100).forResult(PictureConfig.CHOOSE_REQUEST);
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled captures are ignored.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            if (list == null || list.size() == 0) {
                return;
            }
            // The first result's compressed path and the whole list go to ImageUtil.getnewpath.
            // What it returns is appended after the existing photos of the item stored in
            // mPicItem.
            mPhotos.get(mPicItem).addAll(ImageUtil.getnewpath(list.get(0).getCompressPath(), list));
            mPicAdapters.get(mPicItem).notifyDataSetChanged();
        }
    }

    /** The distance from here to the point, as the server works it out from the fix. */
    private void requestDistance() {
        // Exceptions thrown while starting the location request are only printed.
        try {
            BdLocationUtil.getInstance().requestLocation(location -> {
                // Without a network-type fix no request is sent and the distance text stays unset.
                if (location == null || location.getLocType() != BDLocation.TypeNetWorkLocation) {
                    return;
                }
                // The point id is sent as orderId, together with the fix's longitude and latitude.
                AsyncHttpUtils.getInstance().getwenhao(BusinessHttpReqUtils.GETDISTANCE, "orderId=" + getIntent().getStringExtra("pointId")
                        + "&lng1=" + location.getLongitude() + "&lat1=" + location.getLatitude(), new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        DistanceBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, DistanceBean.class);
                        if (bean != null && bean.code == 200 && bean.data != null) {
                            // %.0f rounds to whole metres; for example, 123.6 shows as 124.
                            findTextView(R.id.distance_tv, String.format("距离该点：%.0f米", bean.data.distance));
                        }
                    }
                });
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @category 批量上传巡检图：item by item, the photos not uploaded yet (as OutdoorLineAddActivity.uploadLoadImg)
     */
    private void uploadLoadImg(int item, int photo, Runnable onDone) {
        // Recursion walks an (item, photo) cursor: past the last item it calls onDone, and past an
        // item's last photo it moves to (item+1, 0). Example with items [[tile, local], [tile]]:
        // (0,0) skips the tile, (0,1) uploads, (0,2) moves to (1,0), which skips, then (1,1) moves
        // to (2,0) and onDone runs.
        if (item >= mPhotos.size()) {
            onDone.run();
            return;
        }
        List<LocalMedia> photos = mPhotos.get(item);
        if (photo >= photos.size()) {
            uploadLoadImg(item + 1, 0, onDone);
            return;
        }
        LocalMedia media = photos.get(photo);
        // A compressed capture uploads its compressed file; otherwise the original path is used.
        String path = media.isCompressed() ? media.getCompressPath() : media.getPath();
        // The add tile (null path) and photos already on the server (paths starting with "http")
        // are passed over.
        if (path == null || path.startsWith("http")) {
            uploadLoadImg(item, photo + 1, onDone);
            return;
        }
        // Only one upload runs at a time; the next step starts from this callback.
        BusinessHttpReqUtils.getInstance().uploadFile(new File(path), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed request ends the chain, so save is not called. If the user taps submit
                // again, photos already replaced by a URL starting with "http" are skipped.
                ToastUtils.show("上传文件失败：" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                UploadFileInfoResp resp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, UploadFileInfoResp.class);
                if (resp != null && resp.code == 200) {
                    // The uploaded photo stands in the list by its URL from now on.
                    LocalMedia uploaded = new LocalMedia();
                    // Backslashes are stripped from the returned url before it is stored as the
                    // path.
                    uploaded.setPath(resp.url.replace("\\", ""));
                    // The entry is replaced at the same index, so save finds the URL where the
                    // local photo was; the adapter is not notified.
                    photos.set(photo, uploaded);
                    uploadLoadImg(item, photo + 1, onDone);
                } else if (resp != null && (resp.code == 401 || resp.code == 502)) {
                    // Codes 401 and 502 trigger the automatic login and also end the chain without
                    // saving.
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                } else {
                    ToastUtils.show("上传文件失败");
                }
            }
        });
    }

    /** 保存：the point's items, each with its photos; the point is abnormal when an item is. */
    private void save() {
        // The point's flag stays 0 unless some item is "1"; for example, items "0","1","0" give 1.
        int isNormal = 0;
        for (int i = 0; i < mPoint.projectList.size(); i++) {
            OutdoorCheckPointItemListResp.DataDTO.ProjectListDTO project = mPoint.projectList.get(i);
            // Remarks are trimmed and copied from the field at the same index as the project.
            project.remark = mRemarkEts.get(i).getText().toString().trim();
            // docList is rebuilt from the current photos, replacing whatever list the server sent.
            project.docList = new ArrayList<>();
            for (LocalMedia media : mPhotos.get(i)) {
                // Leaves out the add tile, whose path is null.
                if (media.getPath() != null) {
                    DocInfo doc = new DocInfo();
                    doc.docUrl = media.getPath();
                    // docName is the text after the last '/': "a/b/p1.jpg" gives "p1.jpg". A path
                    // with no '/' is kept whole, because lastIndexOf returns -1.
                    doc.docName = doc.docUrl.substring(doc.docUrl.lastIndexOf('/') + 1);
                    project.docList.add(doc);
                }
            }
            if ("1".equals(project.isNormal)) {
                isNormal = 1;
            }
        }
        // The LinkedHashMap keeps key order in the JSON. Gson serialises the map, including the
        // projectList objects, and JSONObject parses the result for submitJson.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("reportedId", mReportedId);
        body.put("pointId", getIntent().getStringExtra("pointId"));
        body.put("isitspecial", mIsitspecial);
        body.put("isNormal", isNormal);
        body.put("projectList", mPoint.projectList);
        boolean special = "1".equals(mIsitspecial);
        // zhenggai posts to POINTMENDEDIT and zhenggaifucha to POINTPROJECTMENDEDIT. fucha posts
        // to CHECKOUTDOOR_REPORTSPECIALPOINTS when special, else CHECKOUTDOOR_POINTPROJECTEDIT.
        // Any other mode posts to REPORTSPECIALPOINTS when special, else POINTEDIT.
        String url = "zhenggai".equals(mFrom) ? BusinessHttpReqUtils.POINTMENDEDIT
                : "zhenggaifucha".equals(mFrom) ? BusinessHttpReqUtils.POINTPROJECTMENDEDIT
                : "fucha".equals(mFrom) ? (special ? BusinessHttpReqUtils.CHECKOUTDOOR_REPORTSPECIALPOINTS : BusinessHttpReqUtils.CHECKOUTDOOR_POINTPROJECTEDIT)
                : special ? BusinessHttpReqUtils.REPORTSPECIALPOINTS : BusinessHttpReqUtils.POINTEDIT;
        try {
            submitJson(url, new JSONObject(new Gson().toJson(body)), "保存中...", () -> {
                ToastUtils.show("保存成功");
                // OutdoorUpdateSpotActivity reloads its point list when it gets this result under
                // request 101.
                setResult(Activity.RESULT_OK);
                finish();
            });
        } catch (JSONException e) {
            // A JSON conversion error is only printed and nothing is posted.
            e.printStackTrace();
        }
    }
}
