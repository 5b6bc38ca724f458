/*
 * Shows the signed-in user's header (head image, nick name, user type) and a four-column grid of
 * app menu entries taken from the login info, and sends each tapped entry to a work screen chosen
 * by its menu id. An EventBus subscriber on the main thread refreshes the header and rebuilds the
 * grid when a login-state object is posted. Menu id 19 asks for camera permission and starts a QR
 * scan. onActivityResult reads an id and type from the scan, either as JSON or from the query of a
 * URL, and postZixingUserInfo sends them to a binding-check endpoint. setdata then opens a client
 * edit screen for the user type the server returns, or for the one the user picks. The fields
 * ziXingBean, usertype and usertypename carry the last scan's state across these callbacks.
 */
package com.ky.changli.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.jpeng.jptabbar.JPTabBar;
import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.activity.OrderListActivity;
import com.ky.changli.activity.PersonalInfoActivity;
import com.ky.changli.activity.emergency.EmergencyListActivity;
import com.ky.changli.activity.house.NotFindHouseActivity;
import com.ky.changli.activity.indoor.IndoorMendListActivity;
import com.ky.changli.activity.indoor.indoorcheck.IndoorCheckListActivity;
import com.ky.changli.activity.indoor.indooruser.ClientInfoCityEditActivity;
import com.ky.changli.activity.indoor.indooruser.ClientInfoEditActivity;
import com.ky.changli.activity.indoor.indooruser.ClientInfoRuralEditActivity;
import com.ky.changli.activity.indoor.mendcheck.IndoorMendCheckListActivity;
import com.ky.changli.activity.indoor.securitycheck.IndoorSecurityCheckActivity;
import com.ky.changli.activity.loginnew.LoginNewActivity;
import com.ky.changli.activity.outdoor.OutdoorMendListActivity;
import com.ky.changli.activity.outdoor.OutdoorSecurityCheckActivity;
import com.ky.changli.activity.outdoor.jiaqizhan.OutdoorXianluJiaqiZhanActivity;
import com.ky.changli.activity.outdoor.mendcheck.OutdoorMendCheckListActivity;
import com.ky.changli.activity.outdoor.outdoorcheck.OutdoorCheckListActivity;
import com.ky.changli.activity.outdoor.outdoorxianlu.OutdoorXianluActivity;
import com.ky.changli.activity.ruhubuyucheck.RuhubuyuCheckListActivity;
import com.ky.changli.activity.shangbao.ShangbaoActivity;
import com.ky.changli.activity.xietiao.XietiaoListActivity;
import com.ky.changli.adapter.MineAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.base.BaseFragment;
import com.ky.changli.model.LoginUserInfo;
import com.ky.changli.model.SelectUserInfoBean;
import com.ky.changli.model.ZiXingBean;
import com.ky.changli.model.response.UserInfoResp;
import com.ky.changli.permission.AndPermissionUtils;
import com.ky.changli.utils.AddressRegionSelectUtils;
import com.ky.changli.utils.StringUtil;
import com.ky.changli.utils.ToastUtils;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.ky.changli.utils.log.ObjectUtil;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {
    private ImageView mUserHeadIv;
    private TextView mUserNameTv;
    private TextView mUserTypeTv;
    private JPTabBar mTabBar;
    private View loginUserInfoView;
    private View toLoginView;
    /**
     * Snapshot of BaseApplication's login info. It is set in initView and replaced on each
     * non-null login event; it may be null, so every use is guarded.
     */
    private LoginUserInfo loginUserInfo;
    private MineAdapter mineAdapter;
    private RecyclerView recyclerView;
    /**
     * List backing the grid. Its indexes line up with adapter positions, which the default branch
     * of the click switch relies on.
     */
    private List<UserInfoResp.AppMenuDTO> appMenu;
    /**
     * Last scanned code. It is cleared to null when a JSON scan fails to parse, and replaced on
     * every URL-style scan.
     */
    private ZiXingBean ziXingBean;
    /**
     * Both start empty and are written only by setdata or by its picker callback, so they hold the
     * code and label of the latest client-type decision.
     */
    private String usertype = "", usertypename = "";

    @Override
    protected int layoutId() {
        return R.layout.layout_mine_fragment;
    }

    /**
     * Reads the login info once. The menu grid is only built when that info is non-null, while the
     * header, name, type label and login toggle below also handle null by falling back to empty
     * text and the default head image.
     */
    @Override
    protected void initView(View view) {
        Log.e(TAG, "onLoginStateChange:1111 ");
        loginUserInfo = BaseApplication.getLoginUserInfo();

        if (loginUserInfo != null) {
            appMenu = loginUserInfo.appMenu;
            recyclerView = findView(R.id.recyclerView);
            // Four menu cells per row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
            recyclerView.setLayoutManager(gridLayoutManager);
            // A null menu list is replaced with an empty one, so the adapter always gets a list
            // and shows no cells instead of failing.
            mineAdapter = new MineAdapter(getContext(), R.layout.layout_mine_item,appMenu == null ? new ArrayList<>() : appMenu);
            mineAdapter.setOnItemClickListener((adapter, view1, position) -> {
                // The id is read from the adapter's item at the tapped position, and every route
                // below is keyed on this id rather than on the position.
                int appMenuId = ((UserInfoResp.AppMenuDTO)adapter.getItem(position)).appMenuId;
                // Nothing is opened unless this two-argument login check passes. The header row
                // and the login toggle use the no-argument form instead.
                if (BaseApplication.isValidLogin((BaseActivity) getActivity(), true)) {
                    // Maps menu id to target screen. For example, ids 6, 5, 7, 8 and 22 all open
                    // EmergencyListActivity, passing 1, 2, 3, 4 and 5 respectively as its second
                    // argument.
                    switch (appMenuId) {
                        case 1:
                            toActivity(new Intent(mContext, IndoorSecurityCheckActivity.class));
                            break;
                        case 2:
                            toActivity(new Intent(mContext, IndoorMendListActivity.class));
                            break;
                        case 3:
                            Log.e("onLoginStateChange1: ", "11111");
                            toActivity(new Intent(mContext, OutdoorSecurityCheckActivity.class));
                            break;
                        case 4:
                            toActivity(new Intent(mContext, OutdoorMendListActivity.class));
                            break;
                        case 5:
                            EmergencyListActivity.toEmergencyListActivity((BaseActivity) getActivity(), 2);
                            break;
                        case 6:
                            EmergencyListActivity.toEmergencyListActivity((BaseActivity) getActivity(), 1);
                            break;
                        case 7:
                            EmergencyListActivity.toEmergencyListActivity((BaseActivity) getActivity(), 3);
                            break;
                        case 8:
                            EmergencyListActivity.toEmergencyListActivity((BaseActivity) getActivity(), 4);
                            break;
                        case 9:
                            toActivity(new Intent(mContext, OutdoorXianluActivity.class));//户外线路
                            break;
                        case 10:
                            break;
                        case 11:
                            toActivity(new Intent(mContext, IndoorCheckListActivity.class));//室内巡检
                            break;
                        case 12:
                            toActivity(new Intent(mContext, OutdoorCheckListActivity.class));//户外巡检
                            break;
                        case 13:
                            toActivity(new Intent(mContext, XietiaoListActivity.class));//协调列表
                            break;
                        case 14:
                            toActivity(new Intent(mContext, NotFindHouseActivity.class));
                            break;
                        case 15:
                            toActivity(new Intent(mContext, RuhubuyuCheckListActivity.class));//入户不遇
                            break;
                        case 16:
                            toActivity(new Intent(mContext, ShangbaoActivity.class));
                            break;
                        case 17:
                            toActivity(new Intent(mContext, IndoorMendCheckListActivity.class));//室内巡检检修
                            break;
                        case 18:
                            toActivity(new Intent(mContext, OutdoorMendCheckListActivity.class));//户外巡检检修
                            break;
                        case 19://二维码按钮
                            // The scan is started from the callback given to the permission
                            // helper, not called directly, so it runs through the
                            // camera-permission request first.
                            AndPermissionUtils.getInstance().requestCameraPermission(getContext(), () -> {
                                doScan();
                            });
                            break;
                        case 22:
                            EmergencyListActivity.toEmergencyListActivity((BaseActivity) getActivity(), 5);
                            break;
                        // Ids 20 and 21 fall through to the same screen.
                        case 20:
                        case 21:
                            toActivity(new Intent(mContext, OutdoorXianluJiaqiZhanActivity.class));
                            break;
                        default:
                            // For any unmapped id the toast joins the id and the menu name with no
                            // separator, e.g. id 30 with name "Foo" shows "30Foo".
                            ToastUtils.showRoundRectToast(appMenuId  + appMenu.get(position).menuName);
                            break;
                    }
                }
            });

            recyclerView.setAdapter(mineAdapter);
            // Asks the new adapter to redraw all cells from its list.
            mineAdapter.notifyDataSetChanged();
        }

        // Tapping the header row opens the personal info screen only while isValidLogin() reports
        // a valid login; otherwise the tap does nothing.
        findView(R.id.login_user_info_ll, v -> {
            if (BaseApplication.isValidLogin()) {
                toActivity(new Intent(mContext, PersonalInfoActivity.class));
            }
        });
        mUserHeadIv = findView(R.id.user_header_iv);
        // Writes the login info, turned into a string, to ZyUtils' log under the key
        // "loginUserInfo", including when it is null.
        ZyUtils.getInstance().insertLog("loginUserInfo", ObjectUtil.objectToString(loginUserInfo));
        if (loginUserInfo != null) {
            loadHeader(loginUserInfo.userHeadUrl);
        } else {
            // With no login info there is no URL to load, so the default head image is set
            // directly.
            mUserHeadIv.setImageDrawable(mContext.getDrawable(R.mipmap.default_user_head));
        }
        loginUserInfoView = findView(R.id.login_user_info);
        // The name and type texts fall back to empty strings when there is no login info.
        mUserNameTv = findTextView(R.id.nick_name_tv, loginUserInfo != null ? loginUserInfo.nickName : "");
        mUserTypeTv = findTextView(R.id.user_type_tv, loginUserInfo != null ? loginUserInfo.userTypeDesc : "");
        // The type label is removed from layout (GONE) when its text is empty, e.g. when
        // userTypeDesc is blank, so it takes no space.
        mUserTypeTv.setVisibility(TextUtils.isEmpty(mUserTypeTv.getText().toString()) ? View.GONE : View.VISIBLE);
        toLoginView = findView(R.id.to_login_tv, v -> toActivity(new Intent(getActivity(), LoginNewActivity.class)));
        // The user-info block and the "to login" link always have opposite visibility. Here they
        // follow isValidLogin(), not whether loginUserInfo is null.
        boolean isLogin = BaseApplication.isValidLogin();
        loginUserInfoView.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        toLoginView.setVisibility(!isLogin ? View.VISIBLE : View.GONE);

        findView(R.id.scan_code_iv, v -> {
        });
        findView(R.id.setting_iv, v -> {
        });
        // Opens the order list, passing "getOrderList" under the extra key "type".
        findView(R.id.my_all_order, v -> {
            Intent intent = new Intent(getContext(),OrderListActivity.class);
            intent.putExtra("type", "getOrderList");
            startActivity(intent);
        });
        // These four entries only show the to_do_prompt string as a toast.
        findView(R.id.to_pay_tv, v -> ToastUtils.showRoundRectToast(StringUtil.getResString(R.string.to_do_prompt)));
        findView(R.id.to_receive_tv, v -> ToastUtils.showRoundRectToast(StringUtil.getResString(R.string.to_do_prompt)));
        findView(R.id.to_comment_tv, v -> ToastUtils.showRoundRectToast(StringUtil.getResString(R.string.to_do_prompt)));
        findView(R.id.pay_after_tv, v -> ToastUtils.showRoundRectToast(StringUtil.getResString(R.string.to_do_prompt)));


    }

    @Override
    protected void initData() {
    }

    /**
     * Delivered on the main thread, so the views can be changed here directly. It uses the view
     * fields assigned in initView, so it must run after initView. A null event is ignored. The
     * header texts, visibility and image follow the posted object, while this.loginUserInfo and
     * the menu grid come from BaseApplication's current login info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(LoginUserInfo loginUserInfo) {
        Log.e(TAG, "onLoginStateChange:2222 ");
        if (loginUserInfo == null) {
            return;
        }
        this.loginUserInfo = BaseApplication.getLoginUserInfo();
        mUserNameTv.setText(loginUserInfo.nickName);
        mUserTypeTv.setText(loginUserInfo.userTypeDesc);
        mUserTypeTv.setVisibility(TextUtils.isEmpty(mUserTypeTv.getText().toString()) ? View.GONE : View.VISIBLE);
        // Unlike initView, visibility here follows the event's isLogin flag.
        loginUserInfoView.setVisibility(loginUserInfo.isLogin ? View.VISIBLE : View.GONE);
        toLoginView.setVisibility(!loginUserInfo.isLogin ? View.VISIBLE : View.GONE);
        if (loginUserInfo.isLogin) {
            loadHeader(loginUserInfo.userHeadUrl);
        } else {
            // When logged out, the head shows yellow_round_bg rather than the default head image
            // used in initView.
            mUserHeadIv.setImageDrawable(mContext.getDrawable(R.drawable.yellow_round_bg));
        }

        // Each event builds a new layout manager and a new adapter with the same routing as
        // initView, replacing whatever the grid showed before.
        if (this.loginUserInfo != null) {
            appMenu = this.loginUserInfo.appMenu;
            recyclerView = findView(R.id.recyclerView);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
            recyclerView.setLayoutManager(gridLayoutManager);
            mineAdapter = new MineAdapter(getContext(), R.layout.layout_mine_item,appMenu == null ? new ArrayList<>() : appMenu);
            mineAdapter.setOnItemClickListener((adapter, view1, position) -> {
                int appMenuId = ((UserInfoResp.AppMenuDTO)adapter.getItem(position)).appMenuId;
                if (BaseApplication.isValidLogin((BaseActivity) getActivity(), true)) {
                    switch (appMenuId) {
                        case 1:
                            toActivity(new Intent(mContext, IndoorSecurityCheckActivity.class));
                            break;
                        case 2:
                            toActivity(new Intent(mContext, IndoorMendListActivity.class));
                            break;
                        case 3:
                            Log.e("onLoginStateChange: ", "11111");
                            toActivity(new Intent(mContext, OutdoorSecurityCheckActivity.class));
                            break;
                        case 4:
                            toActivity(new Intent(mContext, OutdoorMendListActivity.class));
                            break;
                        case 5:
                            EmergencyListActivity.toEmergencyListActivity((BaseActivity) getActivity(), 2);
                            break;
                        case 6:
                            EmergencyListActivity.toEmergencyListActivity((BaseActivity) getActivity(), 1);
                            break;
                        case 7:
                            EmergencyListActivity.toEmergencyListActivity((BaseActivity) getActivity(), 3);
                            break;
                        case 8:
                            EmergencyListActivity.toEmergencyListActivity((BaseActivity) getActivity(), 4);
                            break;
                        case 9:
                            toActivity(new Intent(mContext, OutdoorXianluActivity.class));//户外线路
                            break;
                        case 10:
                            break;
                        case 11:
                            toActivity(new Intent(mContext, IndoorCheckListActivity.class));//室内巡检
                            break;
                        case 12:
                            toActivity(new Intent(mContext, OutdoorCheckListActivity.class));//户外巡检
                            break;
                        case 13:
                            toActivity(new Intent(mContext, XietiaoListActivity.class));//协调列表
                            break;
                        case 14:
                            toActivity(new Intent(mContext, NotFindHouseActivity.class));
                            break;
                        case 15:
                            toActivity(new Intent(mContext, RuhubuyuCheckListActivity.class));//入户不遇
                            break;
                        case 16:
                            toActivity(new Intent(mContext, ShangbaoActivity.class));
                            break;
                        case 17:
                            toActivity(new Intent(mContext, IndoorMendCheckListActivity.class));//室内巡检检修
                            break;
                        case 18:
                            toActivity(new Intent(mContext, OutdoorMendCheckListActivity.class));//户外巡检检修
                            break;
                        case 19://二维码按钮
                            AndPermissionUtils.getInstance().requestCameraPermission(getContext(), () -> {
                                doScan();
                            });
                            break;
                        case 22:
                            EmergencyListActivity.toEmergencyListActivity((BaseActivity) getActivity(), 5);
                            break;
                        case 20:
                        case 21:
                            toActivity(new Intent(mContext, OutdoorXianluJiaqiZhanActivity.class));
                            break;
                        default:
                            ToastUtils.showRoundRectToast(appMenuId  + appMenu.get(position).menuName);
                            break;
                    }
                }
            });

            recyclerView.setAdapter(mineAdapter);
            mineAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Request code 101 must match the check in onActivityResult, or the scan result is ignored.
     */
    private void doScan() {
        Intent openCameraIntent = new Intent(getContext(), CaptureActivity.class);
        startActivityForResult(openCameraIntent, 101);
    }

    /**
     * Only request code 101 is handled. A null intent or a failed scan shows a toast, and a
     * missing extras bundle returns silently. A successful scan string is split by whether it
     * contains "http": without it, the string is parsed as JSON; with it, id and type are taken
     * from the URL query. Both paths end in postZixingUserInfo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (requestCode == 101) {
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // Result types other than RESULT_SUCCESS and RESULT_FAILED fall through with no
                // feedback.
                if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                    String result = bundle.getString(CodeUtils.RESULT_STRING);
                    if (!result.contains("http")) {//二维码格式本身就是json串
                        // A null parse result is treated as a bad code: it shows a toast, clears
                        // the stored scan and makes no request.
                        ZiXingBean ziXingBean = BusinessHttpReqUtils.getInstance().parseJsonObj(result, ZiXingBean.class);
                        if (ziXingBean == null) {
                            ToastUtils.showRoundRectToast("二维码错误");
                            this.ziXingBean = null;
                            return;
                        }
                        Log.e("onActivityResult: ", ziXingBean.id + ";" + ziXingBean.type);
                        this.ziXingBean = ziXingBean;
                        postZixingUserInfo(ziXingBean);
                    } else {//二维码格式为当做解析过的长网址
                        // This assigns the field itself, since this branch has no local
                        // ziXingBean.
                        ziXingBean = new ZiXingBean();
                        try {
                            String paramSymbol = "?";
                            String param = result.substring(result.indexOf(paramSymbol));
                            String[] paramArray = param.split("&");
                            String firstOffset = paramArray[0];
                            firstOffset = firstOffset.substring(firstOffset.indexOf("=") + 1);
                            String secondOffset = paramArray[1];
                            secondOffset = secondOffset.substring(secondOffset.indexOf("=") + 1);
                            ziXingBean.id = firstOffset;
                            ziXingBean.type = secondOffset;
                            Log.e("onActivityResult: ", firstOffset + ";" + secondOffset);
                            postZixingUserInfo(ziXingBean);
                        } catch (Exception e) {
                            ToastUtils.showRoundRectToast("二维码错误");
                            return;
                        }
                    }
                } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                    // An explicit scan failure shows a long toast.
                    Toast.makeText(getContext(), "错误", Toast.LENGTH_LONG).show();
                }
            } else {
                // Reached when the scan screen returns no intent at all, e.g. when it is closed
                // without a result.
                Toast.makeText(getContext(), "数据为空", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends the scanned id and type as query parameters of a POST to the binding-check endpoint.
     * Both callbacks log under "createNewCheckLog" and hide the loading dialog; failure shows the
     * raw response body as a toast, and success hands the parsed response to setdata together with
     * the same scan object.
     */
    private void postZixingUserInfo(ZiXingBean ziXingBean) {
        AsyncHttpUtils.getInstance().post("https://203.0.113.10:17777/appApi/checkUserBinding?qrcodeId=" + ziXingBean.id + "&type=" + ziXingBean.type, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ZyUtils.getInstance().insertLog("createNewCheckLog", "onFailure statusCode = " + statusCode + ", responseString = " + responseString);
                ZyUtils.getInstance().hideLoadingDialog();
                ToastUtils.showRoundRectToast(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ZyUtils.getInstance().insertLog("createNewCheckLog", "onSuccess statusCode = " + statusCode + ", responseString = " + responseString);
                ZyUtils.getInstance().hideLoadingDialog();

                // The parsed bean and the scan's id and type travel together into setdata, which
                // opens an edit screen with both.
                SelectUserInfoBean selectUserInfoBean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, SelectUserInfoBean.class);
                setdata(selectUserInfoBean, ziXingBean);
            }
        });
    }

    /**
     * With code 200, the server's userType picks the screen. "1" opens the rural editor, "2" opens
     * the city editor, and "5" or "6" open ClientInfoEditActivity with the label passed again as
     * the last argument. "3" and "4" only set the label. Any other code opens a picker, and the
     * server message is shown as a toast.
     */
    private void setdata(SelectUserInfoBean selectUserInfoBean, ZiXingBean ziXingBean) {
        String id = ziXingBean.id;
        String type = ziXingBean.type;

        if (selectUserInfoBean.code == 200) {

            // usertype and usertypename are fields, so they keep this decision after the method
            // returns.
            this.usertype = selectUserInfoBean.data.userType;
            if ("1".equals(usertype)) {
                usertypename = "农村天然气用户";
                ClientInfoRuralEditActivity.toClientInfoRuralEditActivity((BaseActivity) getActivity(), usertype, usertypename, selectUserInfoBean, id, type, "2");
            } else if ("2".equals(usertype)) {
                usertypename = "城镇天然气用户";
                ClientInfoCityEditActivity.toClientInfoCityEditActivity((BaseActivity) getActivity(), usertype, usertypename, selectUserInfoBean, id, type, "2");
            } else if ("3".equals(usertype)) {
                usertypename = "液化石油气用户";
            } else if ("4".equals(usertype)) {
                usertypename = "人工煤气用户";
            } else if ("5".equals(usertype)) {
                usertypename = "商业用户";
                ClientInfoEditActivity.toClientInfoEditActivity((BaseActivity) getActivity(), usertype, usertypename, selectUserInfoBean, id, type, "2", usertypename);
            } else if ("6".equals(usertype)) {
                usertypename = "公业用户";
                ClientInfoEditActivity.toClientInfoEditActivity((BaseActivity) getActivity(), usertype, usertypename, selectUserInfoBean, id, type, "2", usertypename);
            }
        } else {
            // The picker lists four labels, which map back to codes "1", "2", "5" and "6". Because
            // nothing was found on the server, each chosen screen is opened with a null bean, but
            // with the scan's id and type.
            List<String> data = new ArrayList<>();
            data.add("农村天然气用户");
            data.add("城镇天然气用户");
            data.add("商业用户");
            data.add("工业用户");
            AddressRegionSelectUtils.getInstance().showCheckSelect((BaseActivity) getActivity(), data, new AddressRegionSelectUtils.OnRegionSelect() {
                @Override
                public void onSelect(int operation, String value) {
                    // The chosen label is stored before matching, so usertypename holds it even if
                    // no branch below matches.
                    usertypename = value;
                    if ("农村天然气用户".equals(value)) {
                        usertype = "1";
                        ClientInfoRuralEditActivity.toClientInfoRuralEditActivity((BaseActivity) getActivity(), usertype, usertypename, null, id, type, "2");
                    } else if ("城镇天然气用户".equals(value)) {
                        usertype = "2";
                        ClientInfoCityEditActivity.toClientInfoCityEditActivity((BaseActivity) getActivity(), usertype, usertypename, null, id, type, "2");
                    } else if ("液化石油气用户".equals(value)) {
                        usertype = "3";
                    } else if ("人工煤气用户".equals(value)) {
                        usertype = "4";
                    } else if ("商业用户".equals(value)) {
                        usertype = "5";
                        ClientInfoEditActivity.toClientInfoEditActivity((BaseActivity) getActivity(), usertype, usertypename, null, id, type, "2", value);
                    } else if ("工业用户".equals(value)) {
                        usertype = "6";
                        ClientInfoEditActivity.toClientInfoEditActivity((BaseActivity) getActivity(), usertype, usertypename, null, id, type, "2", value);
                    }
                }

                @Override
                public void onCancel() {
                }
            });
            // The toast is shown as soon as the picker opens, before the user has picked anything.
            ToastUtils.showRoundRectToast(selectUserInfoBean.msg);

        }
    }

    /**
     * Returns early while the host activity is finishing or destroyed, so no image request is
     * started for a screen that is going away.
     */
    private void loadHeader(String url) {
        if (getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        // The image is center-cropped, and the default head is used both while loading and when
        // the load fails.
        Glide.with(this)
                .asBitmap()
                .centerCrop()
                .load(url)
                .placeholder(R.mipmap.default_user_head)
                .error(R.mipmap.default_user_head)
                .into(new BitmapImageViewTarget(mUserHeadIv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The parent sets the square bitmap first. It is then replaced with a
                        // circular drawable built from the same bitmap, so the head shows as a
                        // circle.
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        mUserHeadIv.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }
}
