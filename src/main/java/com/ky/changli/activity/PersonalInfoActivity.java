/*
 * Shows the signed-in user's profile and lets the user change the avatar, nickname and sex before
 * submitting them to the server. initView first loads the cached LoginUserInfo, fills the rows
 * from it and wires the click handlers; it also starts fetching the top-level region list into
 * listData. Choosing a picture goes through the picker to onActivityResult, which uploads the
 * file, keeps the returned URL in avatar and redraws the header. The edit dialog and sex picker
 * only change the displayed text; updateUserInfo reads those labels back, sends them, and on
 * success requestLoginUserInfo replaces the app-wide user record and closes the page. In every
 * handler here that checks for them, reply codes 401 and 502 lead to
 * BusinessHttpReqUtils.autoPwdLogin.
 */
package com.ky.changli.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.hjq.toast.ToastUtils;
import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.activityLifecycle.ActivityManagerUtil;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.FiveAddressBean;
import com.ky.changli.model.LoginUserInfo;
import com.ky.changli.model.response.CommonResp;
import com.ky.changli.model.response.UploadFileInfoResp;
import com.ky.changli.model.response.UserInfoResp;
import com.ky.changli.permission.AndPermissionUtils;
import com.ky.changli.ui.dialog.CommonDialog;
import com.ky.changli.utils.AddressRegionSelectUtils;
import com.ky.changli.utils.FileUtil;
import com.ky.changli.utils.ImageLoader.GlideEngine;
import com.ky.changli.utils.MMKVUtil;
import com.ky.changli.utils.ReClickHelper;
import com.ky.changli.utils.ScreenUtils;
import com.ky.changli.utils.SharedPreferencesUtil;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoActivity extends BaseActivity {
    /**
     * Cached user record from BaseApplication, or a blank LoginUserInfo when there is none, so the
     * view setup below can read its fields without a null check; its pwd is copied into the
     * refreshed record.
     */
    private LoginUserInfo mLoginUserInfo;
    private ImageView mUserHeadIv;
    /**
     * Built lazily by showEditDialog and set back to null by hideEditDialog, so every opening
     * creates a new dialog bound to the column passed at that time.
     */
    private CommonDialog mEditDialog;
    private TextView nickName;
    private TextView sex;
    private TextView idCardValueTv;
    private TextView detailAddressTv;
    /**
     * Region entries from the getaddress("0") request; filled asynchronously, so it is empty until
     * that reply arrives.
     */
    private List<FiveAddressBean.DataDTO> listData = new ArrayList<>();
    private String areaAddressCode = "";
    /**
     * Empty until an upload succeeds, then holds the server's URL for the new picture; loadHeader
     * prefers it over the cached userHeadUrl and updateUserInfo sends it only when it is set.
     */
    private String avatar = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void initView() {
        // Must come before every read of mLoginUserInfo below, since it is the only place that
        // field is assigned.
        getCurLoginUserInfo();
        // Asks for the regions under parent code "0"; the reply is handled later in getaddress and
        // does not block the rest of setup.
        getaddress("0");
        findTextView(R.id.page_title_tv, "个人信息");
        findView(R.id.back_iv, view -> finish());

        // ReClickHelper gates rapid repeat taps; after the camera permission callback the gallery
        // opens for exactly one image, compressed, and the choice returns through onActivityResult
        // under CHOOSE_REQUEST.
        findView(R.id.user_head_rl, view -> {
            if (ReClickHelper.clickEnable()) {
                AndPermissionUtils.getInstance().zhiyoucameraPermission(PersonalInfoActivity.this, () -> {
                    PictureSelector.create(PersonalInfoActivity.this).openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(1)// 最大图片选择数量
                            .minSelectNum(1)// 最小选择数量
                            .imageSpanCount(4)// 每行显示个数
                            .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                            .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                            .isPreviewImage(true)// 是否可预览图片
                            .isCamera(true)// 是否显示拍照按钮
                            .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                            .isEnableCrop(false)// 是否裁剪
                            .isCompress(true)// 是否压缩
                            .compressQuality(50)// 图片压缩后输出质量 0~ 100
                            .minimumCompressSize(100)// 小于多少kb的图片不压缩
                            .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                            .withAspectRatio(1, 1)//裁剪比例
                            .rotateEnabled(false) // 裁剪是否可旋转图片
                            .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                });
            }
        });
        mUserHeadIv = findView(R.id.user_header_iv);
        // At this point avatar is still empty, so loadHeader draws the cached userHeadUrl.
        if (!TextUtils.isEmpty(mLoginUserInfo.userHeadUrl)) {
            loadHeader();
        } else {
            mUserHeadIv.setImageDrawable(getDrawable(R.mipmap.default_user_head));
        }
        findTextView(R.id.phone_value_tv, mLoginUserInfo.phone);
        List<String> sexlist = new ArrayList<>();
        sexlist.add("男");
        sexlist.add("女");
        // Only the stored value "0" is shown as 男; any other value, including null, is shown as 女.
        // A pick only changes this label, and updateUserInfo maps it back.
        sex = findTextView(R.id.sex_value_tv, !"0".equals(mLoginUserInfo.sex) ? "女" : "男", view -> {
            selectSex(sexlist);
        });
        findTextView(R.id.tv_zhuce_time, mLoginUserInfo.createTime);
        findTextView(R.id.tv_time, mLoginUserInfo.loginDate);
        idCardValueTv = findTextView(R.id.id_card_value_tv, TextUtils.isEmpty(mLoginUserInfo.idCardValue) ? "" : mLoginUserInfo.idCardValue);
        // The edit dialog writes accepted text straight into this label; nothing is sent until the
        // submit button is pressed.
        nickName = findTextView(R.id.user_name_tv, TextUtils.isEmpty(mLoginUserInfo.nickName) ? "点击变更" : mLoginUserInfo.nickName, view -> {
            showEditDialog("nickName", result -> {
                nickName.setText(result);
            });
        });
        // When the user info holds no code image, "无" is shown and the row click below does nothing.
        findTextView(R.id.ew_code_tv, TextUtils.isEmpty(mLoginUserInfo.qrcodeImg) ? "无" : mLoginUserInfo.ewCodeValue);
        findView(R.id.ew_code_rl, view -> {
            if (!TextUtils.isEmpty(mLoginUserInfo.qrcodeImg)) {
                toActivity(new Intent(this, EwCodeActivity.class));
            }
        });
        // Sends whatever the nickname and sex labels show at this moment, plus avatar if an upload
        // has succeeded.
        findView(R.id.tv_submit, view -> {
            updateUserInfo();
        });
    }

    /**
     * Shows the two-entry picker from initView; a selection copies the chosen text into the sex
     * label and cancelling leaves the label unchanged.
     */
    private void selectSex(List<String> sexlist) {
        AddressRegionSelectUtils.getInstance().showCheckSelect(this, sexlist, new AddressRegionSelectUtils.OnRegionSelect() {
            @Override
            public void onSelect(int options1, String choiceAddress) {
                sex.setText(choiceAddress);
            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * Returns at once if the activity is already destroyed. colum decides both the dialog's label
     * and which TextView the OK button fills: "detailAddress" fills detailAddressTv and "nickName"
     * fills nickName; for any other value the dialog keeps its default label and OK writes
     * nowhere.
     */
    private void showEditDialog(String colum, OnEditChange onEditChange) {
        if (ActivityManagerUtil.getInstance().isActivityDestroy(this)) {
            return;
        }
        if (mEditDialog == null) {
            // The view listener reaches the activity only through this weak reference and stops
            // early when it has been cleared or the activity is finishing.
            WeakReference<Context> reference = new WeakReference<>(this);
            mEditDialog = CommonDialog.create(((FragmentActivity) reference.get()).getSupportFragmentManager())
                    .setLayoutRes(R.layout.dialog_edit)
                    .setViewListener((holder, dialog) -> {
                        if (reference == null || reference.get() == null || ((FragmentActivity) reference.get()).isFinishing()) {
                            return;
                        }
                        TextView cancelTv = holder.findViewById(R.id.cancel_tv);
                        cancelTv.setOnClickListener(view -> {
                            hideEditDialog();
                        });
                        TextView labelTv = holder.findViewById(R.id.label_tv);
                        if ("detailAddress".equals(colum)) {
                            labelTv.setText("详细地址");
                        } else if ("nickName".equals(colum)) {
                            labelTv.setText("昵称");
                        }
                        EditText editEt = holder.findViewById(R.id.edit_et);
                        TextView okTv = holder.findViewById(R.id.ok_tv);
                        okTv.setOnClickListener(view -> {
                            // Trimmed first, so input of only spaces counts as empty and keeps the
                            // dialog open with a toast.
                            String value = editEt.getText().toString().trim();
                            if (TextUtils.isEmpty(value)) {
                                ToastUtils.show("内容不能为空");
                            } else {
                                if ("detailAddress".equals(colum)) {
                                    detailAddressTv.setText(value);
                                } else if ("nickName".equals(colum)) {
                                    nickName.setText(value);
                                }
                                hideEditDialog();
                            }
                        });


                    })
                    .setDialogAnimationRes(R.style.Center_Zoom_Dialog)
                    .setGravity(Gravity.CENTER)
                    .setOnDismissListener(dialog -> {
                        // Every dismissal runs through hideEditDialog, so the field is cleared and
                        // the next call rebuilds the dialog.
                        hideEditDialog();
                    })
                    .setDialogWidth(ScreenUtils.dp2px(300))
                    .setDimAmount(0.2f)
                    .setCancelOutside(false)
                    .setKeyBackDismiss(false)
                    .setTag("Editialog");
        }
        // A second tap while the dialog is up does nothing instead of showing it again.
        if (mEditDialog.isShowing()) {
            return;
        }
        mEditDialog.show();
    }

    /**
     * 隐藏编辑对话框
     */
    private void hideEditDialog() {
        // dismissAllowingStateLoss lets this run after the activity has saved its state; clearing
        // the field makes a second call, such as the one from the dismiss listener, do nothing.
        if (mEditDialog != null) {
            mEditDialog.dismissAllowingStateLoss();
            mEditDialog = null;
        }
    }

    /**
     * Builds the request body from the labels on screen rather than from mLoginUserInfo, so only
     * values confirmed in the dialogs or picker are sent. A JSONException is only printed; the
     * request still goes out with the keys put before it.
     */
    private void updateUserInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The nickname is taken from the TextView as displayed; the 点击变更 prompt shown for a
            // user without a nickname is sent as no nickname.
            jsonObject.put("nickName", com.ky.changli.utils.TextUtils.isNullorEmpty(nickName.getText().toString().trim())
                    || (TextUtils.isEmpty(mLoginUserInfo.nickName) && "点击变更".equals(nickName.getText().toString().trim())) ? "" : nickName.getText().toString().trim());
            // 男 becomes "0" and any other label becomes "1", the same mapping initView uses when
            // filling the label.
            jsonObject.put("sex", sex.getText().toString().equals("男") ? "0" : "1");
            // Without a successful upload in this session no avatar key is sent.
            if (!com.ky.changli.utils.TextUtils.isNullorEmpty(avatar)) {
                jsonObject.put("avatar", avatar);
            }
            Log.e("updateUserInfo: ", "" + nickName.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // HTTP 200 with body code 200 shows success and refreshes the user record; body code 401
        // or 502 triggers autoPwdLogin; any other reply, including one that cannot be parsed,
        // shows the failure toast.
        AsyncHttpUtils.getInstance().put(this, "https://203.0.113.10:17777/appApi/updateUserInfo", jsonObject, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                ZyUtils.getInstance().insertLog("updateUserInfo", "onFailure statusCode = " + statusCode + ", responseString = " + errorResponse);
                ToastUtils.show("修改失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ZyUtils.getInstance().insertLog("updateUserInfo", "onSuccess statusCode = " + statusCode + ", responseString = " + responseString);

                CommonResp resp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, CommonResp.class);
                if (statusCode == 200 && resp != null && resp.code == 200) {
                    ToastUtils.show("修改成功");
                    requestLoginUserInfo();
                } else if (resp != null && (resp.code == 401 || resp.code == 502)) {
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                } else {
                    ToastUtils.show("修改失败");
                }
            }
        });
    }


    /**
     * Fetches the current user from the server, copies the reply into a new LoginUserInfo, hands
     * it to BaseApplication.updateLoginUserInfo and closes this page; the loading dialog is hidden
     * on every success and failure path.
     */
    public void requestLoginUserInfo() {
        BusinessHttpReqUtils.getInstance().requestLoginUserInfo(this, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm", "requestLoginUserInfo = " + responseString);

                UserInfoResp userInfoResp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, UserInfoResp.class);
                ZyUtils.getInstance().insertLog("requestLoginUserInfo", "onSuccess responseString = " + responseString);
                if (userInfoResp != null) {
                    if (userInfoResp.code == 200) {

                        //先保存当前用户信息
                        LoginUserInfo userInfo = new LoginUserInfo();
                        userInfo.nickName = userInfoResp.data.nickName;
                        userInfo.userName = userInfoResp.data.userName;
                        userInfo.userId = userInfoResp.data.userId;
                        userInfo.businessOutletsId = userInfoResp.data.businessOutletsId;
                        // An empty avatar leaves userHeadUrl unset. A value beginning with "http"
                        // is used as is; any other value is treated as a path and prefixed with
                        // the server's base URL, so "/profile/a.png" becomes base +
                        // "/profile/a.png".
                        if (!TextUtils.isEmpty(userInfoResp.data.avatar)) {
                            if (userInfoResp.data.avatar.startsWith("http")) {
                                userInfo.userHeadUrl = userInfoResp.data.avatar;
                            } else {
                                userInfo.userHeadUrl = "https://203.0.113.10:17777" + userInfoResp.data.avatar;
                            }
                        }

                        userInfo.phone = userInfoResp.data.phonenumber;
                        // The reply carries no password, so the cached one is copied over to keep
                        // it after the record is replaced.
                        userInfo.pwd = mLoginUserInfo.pwd;
                        userInfo.sex = userInfoResp.data.sex;
                        userInfo.idCardValue = userInfoResp.data.numberId;
                        userInfo.addressDetail = userInfoResp.data.detailAddress;
                        userInfo.addressRegion = userInfoResp.data.areaName;
                        userInfo.addressRegionCode = userInfoResp.data.areaCode;
                        userInfo.userTypeDesc = userInfoResp.postGroup;
                        userInfo.roleIdGroup = userInfoResp.roleIdGroup;
                        userInfo.qrcodeImg = userInfoResp.data.qrcodeImg;
                        userInfo.loginDate = userInfoResp.data.loginDate;
                        userInfo.createTime = userInfoResp.data.createTime;
                        userInfo.appMenu = userInfoResp.appMenu;
                        // When postGroup is empty the first entry of the comma-separated roleGroup
                        // is used, e.g. "admin,user" gives "admin"; a null roleGroup leaves it
                        // empty.
                        if (TextUtils.isEmpty(userInfo.userTypeDesc)) {
                            if (userInfoResp.roleGroup != null) {
                                userInfo.userTypeDesc = userInfoResp.roleGroup.split(",")[0];
                            }
                        }
                        userInfo.isLogin = true;


                        // The page closes only after the new record is stored, and only on this
                        // path.
                        BaseApplication.updateLoginUserInfo(userInfo);
                        PersonalInfoActivity.this.finish();
                    } else if (userInfoResp.code == 401 || userInfoResp.code == 502) {
                        // A session error re-runs the automatic password login and keeps this page
                        // open.
                        BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                    } else {
                        // Any other code, and below an unparseable reply, clears the saved token
                        // in both MMKV and SharedPreferences.
                        ToastUtils.show("获取用户信息失败：" + userInfoResp.msg);
                        MMKVUtil.getInstance().saveStringToMMKV("token", "");
                        SharedPreferencesUtil.saveStringData("token", "");
                    }
                } else {
                    ToastUtils.show("获取用户信息失败");
                    MMKVUtil.getInstance().saveStringToMMKV("token", "");
                    SharedPreferencesUtil.saveStringData("token", "");
                }
                ZyUtils.getInstance().hideLoadingDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                ZyUtils.getInstance().insertLog("requestLoginUserInfo", "onFailure errorResponse = " + errorResponse);
                ToastUtils.show("获取用户信息失败" + throwable.getMessage());
                ZyUtils.getInstance().hideLoadingDialog();
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void getCurLoginUserInfo() {
        // Falls back to an empty record below, so fields like phone and nickName read as null
        // rather than failing.
        mLoginUserInfo = BaseApplication.getLoginUserInfo();
        if (mLoginUserInfo == null) {
            mLoginUserInfo = new LoginUserInfo();
        }
    }

    /**
     * Built lazily and cleared by hideAddPicDialog, following the same pattern as mEditDialog.
     */
    private CommonDialog mAddPicDialog;

    /**
     * Offers camera capture or gallery selection; both launch the picker with CHOOSE_REQUEST, so
     * either route ends in onActivityResult, and each then closes this dialog.
     */
    private void showAddPicDialog() {
        if (ActivityManagerUtil.getInstance().isActivityDestroy(this)) {
            return;
        }
        if (mAddPicDialog == null) {
            WeakReference<Context> reference = new WeakReference<>(this);
            mAddPicDialog = CommonDialog.create(((FragmentActivity) reference.get()).getSupportFragmentManager())
                    .setLayoutRes(R.layout.dialog_add_pic)
                    .setViewListener((holder, dialog) -> {
                        if (reference == null || reference.get() == null || ((FragmentActivity) reference.get()).isFinishing()) {
                            return;
                        }
                        TextView addPicCameraTv = holder.findViewById(R.id.add_pic_camera);
                        TextView addPicAlbumTv = holder.findViewById(R.id.add_pic_album);
                        TextView cancelTv = holder.findViewById(R.id.cancel_tv);
                        addPicCameraTv.setOnClickListener(view -> {
                            if (ReClickHelper.clickEnable()) {
                                // Camera shots use the same compression settings as the gallery:
                                // quality 50, with files under 100 KB left as they are.
                                PictureSelector.create(PersonalInfoActivity.this).openCamera(PictureMimeType.ofImage())
                                        .isCompress(true)// 是否压缩
                                        .compressQuality(50)// 图片压缩后输出质量 0~ 100
                                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                                hideAddPicDialog();
                            }
                        });
                        addPicAlbumTv.setOnClickListener(view -> {
                            if (ReClickHelper.clickEnable()) {
                                PictureSelector.create(PersonalInfoActivity.this).openGallery(PictureMimeType.ofImage()).maxSelectNum(1)// 最大图片选择数量
                                        .minSelectNum(1)// 最小选择数量
                                        .imageSpanCount(4)// 每行显示个数
                                        .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                                        .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                                        .isPreviewImage(true)// 是否可预览图片
                                        .isCamera(true)// 是否显示拍照按钮
                                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                                        .isEnableCrop(false)// 是否裁剪
                                        .isCompress(true)// 是否压缩
                                        .compressQuality(50)// 图片压缩后输出质量 0~ 100
                                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                                        .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                                        .withAspectRatio(1, 1)//裁剪比例
                                        .rotateEnabled(false) // 裁剪是否可旋转图片
                                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                                hideAddPicDialog();
                            }
                        });
                        cancelTv.setOnClickListener(view -> {
                            hideAddPicDialog();
                        });
                    })
                    .setDialogAnimationRes(R.style.Center_Zoom_Dialog)
                    .setGravity(Gravity.CENTER)
                    .setOnDismissListener(dialog -> {
                        hideAddPicDialog();
                    })
                    .setDialogWidth(ScreenUtils.dp2px(300))
                    .setDimAmount(0.2f)
                    .setCancelOutside(false)
                    .setKeyBackDismiss(false)
                    .setTag("AddPicDialog");
        }
        if (mAddPicDialog.isShowing()) {
            return;
        }
        mAddPicDialog.show();
    }

    /**
     * 隐藏添加照片对话框
     */
    private void hideAddPicDialog() {
        // Clearing the field lets the dismiss listener call this again harmlessly and makes the
        // next show rebuild the dialog.
        if (mAddPicDialog != null) {
            mAddPicDialog.dismissAllowingStateLoss();
            mAddPicDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns here before any result is read.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // Only an OK result for CHOOSE_REQUEST with at least one item goes on; only the first item
        // is used.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() != 0) {
                LocalMedia media = selectList.get(0);
                String picResImgPath = "";
                // The compressed file is preferred; otherwise the real path is used, and getPath
                // only when the real path is empty.
                if (media.isCompressed()) {//已经压缩的数据
                    picResImgPath = media.getCompressPath();
                } else {
                    if (!com.ky.changli.utils.TextUtils.isNullorEmpty(selectList.get(0).getRealPath())) {
                        picResImgPath = selectList.get(0).getRealPath();
                    } else {
                        picResImgPath = selectList.get(0).getPath();
                    }
                }

                // The callback below needs an effectively final copy of the chosen path to delete
                // it later.
                String finalPicResImgPath = picResImgPath;
                // The upload only changes the header and avatar; the profile itself changes only
                // when the user presses submit.
                BusinessHttpReqUtils.getInstance().uploadFile(new File(picResImgPath), new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                        ZyUtils.getInstance().insertLog("uploadLoadImg", "onFailure statusCode = " + statusCode + ", responseString = " + errorResponse);
                        ToastUtils.show("上传文件失败：" + errorResponse);
                        ZyUtils.getInstance().hideLoadingDialog();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        ZyUtils.getInstance().insertLog("uploadLoadImg", "onSuccess statusCode = " + statusCode + ", response = " + response);
                        UploadFileInfoResp uploadFileInfoResp = BusinessHttpReqUtils.getInstance().parseJsonObj(response, UploadFileInfoResp.class);
                        if (uploadFileInfoResp != null && uploadFileInfoResp.code == 200) {
                            // From here updateUserInfo includes this URL in its request.
                            avatar = uploadFileInfoResp.url;
                            // Only the picker's compressed copy is removed, never the user's own photo.
                            if (media.isCompressed()) {
                                FileUtil.deleteFile(new File(finalPicResImgPath));
                            }
                            // Redraws the header from avatar, which now holds the new URL.
                            loadHeader();
                        } else if (uploadFileInfoResp != null && (uploadFileInfoResp.code == 401 || uploadFileInfoResp.code == 502)) {
                            BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                        } else {
                            ToastUtils.show("上传文件失败");
                        }
                    }
                });
            }

        }
    }


    private void loadHeader() {
        // Loads avatar when set, otherwise the cached userHeadUrl; the default head image shows
        // while loading and on error.
        Glide.with(PersonalInfoActivity.this)
                .asBitmap()
                .centerCrop()
                .load(com.ky.changli.utils.TextUtils.isNullorEmpty(avatar) ? mLoginUserInfo.userHeadUrl : avatar)
                .placeholder(R.mipmap.default_user_head)
                .error(R.mipmap.default_user_head)
                .into(new BitmapImageViewTarget(mUserHeadIv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The superclass first sets the square bitmap, then it is swapped for a
                        // circular drawable of the same bitmap.
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        mUserHeadIv.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * Looks up the file path of a content Uri via the MediaStore DATA column of the first row; the
     * cursor is closed in the finally block even when the lookup throws.
     */
    private String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Single-method callback that receives the text entered in the edit dialog.
     */
    public interface OnEditChange {
        void onEditSuccess(String result);
    }

    /**
     * Requests the child regions of parentCode; on failure the raw error body is shown as a toast.
     */
    private void getaddress(String parentCode) {
        BusinessHttpReqUtils.getInstance().getaddress(parentCode, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                ZyUtils.getInstance().hideLoadingDialog();
                ToastUtils.show(errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ZyUtils.getInstance().insertLog("createNewCheckLog", "onSuccess statusCode = " + statusCode + ", responseString = " + responseString);
                ZyUtils.getInstance().hideLoadingDialog();
                FiveAddressBean fiveAddressBean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, FiveAddressBean.class);
                // listData is replaced only on code 200; a null data list leaves it empty, and an
                // unreadable reply leaves it as it was.
                if (fiveAddressBean != null && fiveAddressBean.code == 200) {
                    listData.clear();
                    if (fiveAddressBean.data != null) {
                        listData.addAll(fiveAddressBean.data);
                    }
                } else if (fiveAddressBean != null && (fiveAddressBean.code == 401 || fiveAddressBean.code == 502)) {
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                }
            }
        });
    }

}
