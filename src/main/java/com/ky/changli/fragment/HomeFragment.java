/*
 * Home tab screen: a vertical list of indoor repair records, topped by a header that is built only
 * when no status was passed to the constructor. The header greets the logged-in user and shows up
 * to four menu shortcuts taken from the login info. It also has a call row, two quick-entry
 * buttons and a two-page product/accessory pager kept in step with a RadioGroup. Menu id 19 starts
 * a QR scan whose result returns through onActivityResult under request code 101. The scanned id
 * and type go to postZixingUserInfo, and setdata opens a client-info edit page from the reply, or
 * from a type the user picks.
 */
package com.ky.changli.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hjq.toast.ToastUtils;
import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.activity.MainActivity;
import com.ky.changli.activity.OrderListActivity;
import com.ky.changli.activity.emergency.EmergencyListActivity;
import com.ky.changli.activity.home.ServiceCentreListActivity;
import com.ky.changli.activity.house.NotFindHouseActivity;
import com.ky.changli.activity.indoor.IndoorMendListActivity;
import com.ky.changli.activity.indoor.IndoorMendListDetailActivity;
import com.ky.changli.activity.indoor.IndoorMendListEditDetailActivity;
import com.ky.changli.activity.indoor.indoorcheck.IndoorCheckListActivity;
import com.ky.changli.activity.indoor.indooruser.ClientInfoCityEditActivity;
import com.ky.changli.activity.indoor.indooruser.ClientInfoEditActivity;
import com.ky.changli.activity.indoor.indooruser.ClientInfoRuralEditActivity;
import com.ky.changli.activity.indoor.mendcheck.IndoorMendCheckListActivity;
import com.ky.changli.activity.indoor.securitycheck.IndoorSecurityCheckActivity;
import com.ky.changli.activity.outdoor.OutdoorMendListActivity;
import com.ky.changli.activity.outdoor.OutdoorSecurityCheckActivity;
import com.ky.changli.activity.outdoor.jiaqizhan.OutdoorXianluJiaqiZhanActivity;
import com.ky.changli.activity.outdoor.mendcheck.OutdoorMendCheckListActivity;
import com.ky.changli.activity.outdoor.outdoorcheck.OutdoorCheckListActivity;
import com.ky.changli.activity.outdoor.outdoorxianlu.OutdoorXianluActivity;
import com.ky.changli.activity.ruhubuyucheck.RuhubuyuCheckListActivity;
import com.ky.changli.activity.shangbao.ShangbaoActivity;
import com.ky.changli.activity.shop.ShopActivity;
import com.ky.changli.activity.xietiao.XietiaoListActivity;
import com.ky.changli.adapter.FragmentTabAdapter;
import com.ky.changli.adapter.HomeAdapter;
import com.ky.changli.adapter.MineAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.base.BaseFragment;
import com.ky.changli.model.BannerBean;
import com.ky.changli.model.LoginUserInfo;
import com.ky.changli.model.SelectUserInfoBean;
import com.ky.changli.model.ZiXingBean;
import com.ky.changli.model.response.IndoorMendListResp;
import com.ky.changli.model.response.UserInfoResp;
import com.ky.changli.permission.AndPermissionUtils;
import com.ky.changli.ui.RecycleViewDivider;
import com.ky.changli.utils.AddressRegionSelectUtils;
import com.ky.changli.utils.ScreenUtils;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.Utils;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Relies on BaseFragment for the layoutId/initView/initData hooks and for mContext, findView and
 * toActivity, which every screen jump here goes through.
 */
public class HomeFragment extends BaseFragment {
    private RecyclerView recyclerView, menuRecyclerView;
    private HomeAdapter mHomeAdapter;
    /**
     * mCurPageIndex starts at 1 and is set back to 1 whenever onLoginStateChange receives a login
     * event.
     */
    private int mCurPageIndex = 1, mCurListCnt;
    private boolean mIsReqListData = false;
    private BannerBean bannerBean;
    private ImageView mToTopIv;
    private View headerView;
    private TextView mWelcomeTv;
    private RadioGroup mTabRg;
    private ViewPager mPager;
    private ProductFragment productFragment;
    private MountingsFragment mountingsFragment;
    private SCLogFragment scLogFragment;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private String mLastSearchWord = "";
    /**
     * Null when built with the no-argument constructor; any non-null value makes initHeadView
     * return at once, so the list then has no header, greeting or menu.
     */
    private String mStatus;
    /**
     * Holds the last parsed reply of requestLoginUserInfo; it is overwritten on each successful
     * response, even when the code is not 200.
     */
    UserInfoResp mUserInfoResp;
    /**
     * Last scanned QR payload, filled either from JSON or from URL query parameters in
     * onActivityResult.
     */
    private ZiXingBean ziXingBean;
    /**
     * Code "1" to "6" chosen in setdata or in the type picker; it and usertypename are passed to
     * the client-info edit activities.
     */
    private String usertype="";
    private String usertypename="";

    public HomeFragment() {
    }

    /**
     * Any non-null status suppresses the header built in initHeadView.
     */
    public HomeFragment(String status) {
        mStatus = status;
    }

    @Override
    protected int layoutId() {
        // Inflated by BaseFragment, which then hands the root view to initView.
        return R.layout.layout_home_tab_fragment;
    }

    @Override
    protected void initView(View rootView) {
        // The shop icon opens ShopActivity through the base toActivity helper.
        findView(R.id.shop_iv, v -> {
            toActivity(new Intent(mContext, ShopActivity.class));
        });
        recyclerView = findView(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Adds a 10dp light-gray gap between rows, converted to pixels with ScreenUtils.dp2px.
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, RecyclerView.VERTICAL, ScreenUtils.dp2px(10), mContext.getColor(R.color.gray_light)));
        // The adapter starts with an empty list and uses the log-item row layout for each record.
        mHomeAdapter = new HomeAdapter(mContext, R.layout.layout_zheng_gai_log_item, new ArrayList<>());
        // Must run after mHomeAdapter exists, because initHeadView ends by calling
        // mHomeAdapter.addHeaderView.
        initHeadView();

        getBanner();

        // Both target pages get the record's recordId and indoorId. The host activity is cast to
        // BaseActivity, so this fragment must sit inside one.
        mHomeAdapter.setOnItemClickListener((adapter, view, position) -> {
            IndoorMendListResp.IndoorMendInfo indoorMendInfo = mHomeAdapter.getItem(position);
            if ("1".equals(indoorMendInfo.status)) { // 状态为 1 时进入编辑详情页
                IndoorMendListEditDetailActivity.toIndoorMendEditDetailPage((BaseActivity) getActivity(), indoorMendInfo.recordId, indoorMendInfo.indoorId);
            } else { // 其他状态进入详情页
                IndoorMendListDetailActivity.toIndoorMendListDetailPage((BaseActivity) getActivity(), indoorMendInfo.recordId, indoorMendInfo.indoorId);
            }
        });
        // The adapter is attached after the header was added, so the first layout already includes
        // it.
        recyclerView.setAdapter(mHomeAdapter);
        mHomeAdapter.notifyDataSetChanged();
    }


    /**
     * Builds the whole header once and registers it on mHomeAdapter; with mStatus set, none of
     * these views or fragments are created.
     */
    private void initHeadView() {
        if (null != mStatus) {
            return;
        }
        // Inflated without a parent; it reaches the screen only through addHeaderView at the end
        // of this method.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_home_header_view, null, false);
        if (null != headerView) {
            LoginUserInfo loginUserInfo = BaseApplication.getLoginUserInfo();
            mWelcomeTv = headerView.findViewById(R.id.welcome_tv);
            // Uses nickName here, while onLoginStateChange later writes userName into the same
            // view.
            mWelcomeTv.setText(loginUserInfo != null ? "Hi~ " + loginUserInfo.nickName : "Hi");
            View linearLayout = headerView.findViewById(R.id.phone_info_ll);
            TextView phoneTextView = headerView.findViewById(R.id.phone_tv);
            phoneTextView.setText("400-000-0000");
            menuRecyclerView = headerView.findViewById(R.id.recyclerView);
            if (loginUserInfo != null) {
                Log.e("initHeadView: ", loginUserInfo.appMenu.size() + "");
                // Caps the shortcuts at four, for example seven menu entries give the first four
                // and two entries give both; Math.min keeps subList from running past the end.
                List<UserInfoResp.AppMenuDTO> appMenuDTOList = loginUserInfo.appMenu.subList(0, Math.min(4, loginUserInfo.appMenu.size()));
                // Four columns, so the at most four shortcuts fill a single row.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
                menuRecyclerView.setLayoutManager(gridLayoutManager);
                MineAdapter mineAdapter = new MineAdapter(getContext(), R.layout.layout_mine_item, appMenuDTOList != null ? appMenuDTOList : new ArrayList<>());
                // Each tap re-checks login through isValidLogin with true before any routing, then
                // switches on the item's appMenuId.
                mineAdapter.setOnItemClickListener((adapter, view, position) -> {
                    UserInfoResp.AppMenuDTO itemBean = (UserInfoResp.AppMenuDTO) adapter.getItem(position);
                    int id = itemBean.appMenuId;
                    if (BaseApplication.isValidLogin((BaseActivity) getActivity(), true)) {
                        // Ids map to screens; ids 5, 6, 7, 8 and 22 all open EmergencyListActivity
                        // with type 2, 1, 3, 4 and 5 respectively. An id with no case, such as 23,
                        // falls to default and opens ServiceCentreListActivity.
                        switch (id) {
                            case 1:  // 室内安检
                                toActivity(new Intent(mContext, IndoorSecurityCheckActivity.class));
                                break;
                            case 2:  // 室内维修
                                toActivity(new Intent(mContext, IndoorMendListActivity.class));
                                break;
                            case 3:  // 户外安检
                                Log.e("onLoginStateChange1: ", "11111");
                                toActivity(new Intent(mContext, OutdoorSecurityCheckActivity.class));
                                break;
                            case 4:  // 户外维修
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
                            case 9:  // 巡线
                                toActivity(new Intent(mContext, OutdoorXianluActivity.class));
                                break;
                            case 10:
                                break;
                            case 11: // 室内巡检
                                toActivity(new Intent(mContext, IndoorCheckListActivity.class));
                                break;
                            case 12: // 户外巡检
                                toActivity(new Intent(mContext, OutdoorCheckListActivity.class));
                                break;
                            case 13: // 协调表查询
                                toActivity(new Intent(mContext, XietiaoListActivity.class));
                                break;
                            case 14: // 入户不遇
                                toActivity(new Intent(mContext, NotFindHouseActivity.class));
                                break;
                            case 15: // 入户不遇巡检
                                toActivity(new Intent(mContext, RuhubuyuCheckListActivity.class));
                                break;
                            case 16: // 商报
                                toActivity(new Intent(mContext, ShangbaoActivity.class));
                                break;
                            case 17: // 室内整改
                                toActivity(new Intent(mContext, IndoorMendCheckListActivity.class));
                                break;
                            case 18: // 户外整改
                                toActivity(new Intent(mContext, OutdoorMendCheckListActivity.class));
                                break;
                            case 19: // 扫一扫
                                // The scan starts only from the callback given to the permission
                                // helper, so the camera screen is reached through that request.
                                AndPermissionUtils.getInstance().requestCameraPermission(getContext(), () -> {
                                    doScan();
                                });
                                break;
                            case 20:
                                // Ids 20 and 21 open the same OutdoorXianluJiaqiZhanActivity.
                                toActivity(new Intent(mContext, OutdoorXianluJiaqiZhanActivity.class));
                                break;
                            case 21: // 甲气站巡检
                                toActivity(new Intent(mContext, OutdoorXianluJiaqiZhanActivity.class));
                                break;
                            case 22:
                                EmergencyListActivity.toEmergencyListActivity((BaseActivity) getActivity(), 5);
                                break;
                            default:
                                toActivity(new Intent(mContext, ServiceCentreListActivity.class));
                                break;
                        }
                    }
                });
                menuRecyclerView.setAdapter(mineAdapter);
                mineAdapter.notifyDataSetChanged();
            }
            // Dials whatever text phone_tv currently shows, so changing that text changes the
            // number called.
            linearLayout.setOnClickListener(v -> {
                Utils.callPhone(mContext, phoneTextView.getText().toString());
            });
            // Does not open a page directly: requestLoginUserInfo first fetches fresh user info
            // and decides from businessOutletsId.
            headerView.findViewById(R.id.module_wei_xiu_ll).setOnClickListener(v -> {  // 待维修入口快捷按钮点击
                requestLoginUserInfo();
            });
            headerView.findViewById(R.id.module_xun_jian_ll).setOnClickListener(v -> {  // 巡检入口快捷按钮点击
                // Switches the host's tab to index 2 only when login is valid and the host is a
                // MainActivity; otherwise the tap does nothing.
                if (BaseApplication.isValidLogin((BaseActivity) getActivity(), true) && getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).onTabSelect(2);
                }
            });
            // Insertion order into mFragmentList sets the pager positions: product at 0,
            // accessories at 1.
            productFragment = new ProductFragment(0);  //产品
            mountingsFragment = new MountingsFragment(1);  //配件
            mFragmentList.add(productFragment);
            mFragmentList.add(mountingsFragment);
            mTabRg = headerView.findViewById(R.id.tab_rg);
            mPager = headerView.findViewById(R.id.view_pager_2);
            // A limit of 2 keeps both pages alive while the other is shown.
            mPager.setOffscreenPageLimit(2);
            // Tab-to-page sync: each radio id maps to a fixed page index and scrolls there with
            // animation.
            mTabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.tab_product_rb) {
                        mPager.setCurrentItem(0, true);
                    } else if (checkedId == R.id.tab_mountings_rb) {
                        mPager.setCurrentItem(1, true);
                    }
                }
            });
            FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter(getChildFragmentManager(), mFragmentList);
            mPager.setAdapter(fragmentTabAdapter);
            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Page-to-tab sync relies on RadioGroup child index equal to page position.
                    // Swiping to page 1 checks child 1, which fires onCheckedChanged and asks for
                    // page 1 again, the page already shown.
                    RadioButton radioButton = (RadioButton) mTabRg.getChildAt(position);
                    radioButton.setChecked(true);
                }
            });
            // The header becomes the first item of the repair list, so it scrolls with the
            // records.
            mHomeAdapter.addHeaderView(headerView);
        }
    }

    /**
     * Fetches current user info and gates the repair-order list on it. Only replies that parse and
     * carry code 200 reach the permission check.
     */
    public void requestLoginUserInfo() {
        BusinessHttpReqUtils.getInstance().requestLoginUserInfo(getContext(), new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm", "getUserInfo = " + responseString.toString());
                mUserInfoResp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, UserInfoResp.class);
                if (mUserInfoResp != null && mUserInfoResp.code == 200) {
                    Log.d("lhm", "getUserInfo = " + mUserInfoResp.toString());
                    Log.d("lhm", "getUserInfo = " + responseString);
                    // businessOutletsId is turned into a string before the empty check. A value of
                    // 0 shows a no-permission toast; any other value, for example 12, opens
                    // OrderListActivity with type getRepairOrderList.
                    if(!TextUtils.isNullorEmpty(mUserInfoResp.data.businessOutletsId+"")){
                        if(mUserInfoResp.data.businessOutletsId==0){
                            ToastUtils.show("没有权限");
                        }else{
                            Intent intent = new Intent(getContext(), OrderListActivity.class);
                            intent.putExtra("type", "getRepairOrderList");
                            startActivity(intent);
                        }
                    }else{
                        ToastUtils.show("您目前没有权限");
                    }
                }
            }

            // A failed request shows nothing and leaves mUserInfoResp as it was.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    /**
     * Request code 101 must match the check in onActivityResult, or the scan result is ignored.
     */
    private void doScan() {
        Intent intent = new Intent(getContext(), CaptureActivity.class);
        startActivityForResult(intent, 101);
    }

    /**
     * 扫描二维码回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 101 is handled; any other result passes through untouched.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // RESULT_TYPE tells a decoded code from a failed scan; only a success carries
                // RESULT_STRING.
                if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                    String result = bundle.getString(CodeUtils.RESULT_STRING);
                    // A result without "http" is read as JSON into ZiXingBean; one containing
                    // "http" is read as a link with query parameters.
                    if (!result.contains("http")) {
                        //解析扫描二维码
                        ziXingBean = BusinessHttpReqUtils.getInstance().parseJsonObj(result, ZiXingBean.class);
                        if (null == ziXingBean) {
                            ToastUtils.show("二维码错误");
                            return;
                        }

                        Log.e("onActivityResult: ", ziXingBean.id + ";" + ziXingBean.type);
                        postZixingUserInfo(ziXingBean);
                    } else {  // 链接形式的二维码，从参数中取 id 和 type
                        ziXingBean = new ZiXingBean();
                        try {
                            // For a result ending in ?id=5&type=2 this keeps ?id=5&type=2, splits
                            // it into ?id=5 and type=2, and takes the text after each "=", giving
                            // id 5 and type 2. A missing "?" or missing second parameter throws,
                            // and the catch shows the QR-error toast.
                            result = result.substring(result.indexOf("?"));
                            String[] split = result.split("&");
                            String id = split[0].substring(split[0].indexOf("=") + 1);
                            String type = split[1].substring(split[1].indexOf("=") + 1);
                            ziXingBean.id = id;
                            ziXingBean.type = type;
                            Log.e("onActivityResult: ", id + ";" + type);
                            postZixingUserInfo(ziXingBean);
                        } catch (Exception e) {
                            ToastUtils.show("二维码错误");
                            return;
                        }


                    }
                } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                    // Decoding failed in the scanner, so a long toast is shown and nothing is
                    // posted.
                    Toast.makeText(getContext(), "错误", Toast.LENGTH_LONG).show();
                }
            } else {
                // Reached when the scan activity returns no Intent, for example when it is closed
                // without scanning.
                Toast.makeText(getContext(), "数据为空", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Posts the scanned id and type as qrcodeId and type query parameters to the binding-check
     * endpoint. Both callbacks log the reply through ZyUtils and hide the loading dialog.
     */
    private void postZixingUserInfo(ZiXingBean ziXingBean) {
        AsyncHttpUtils.getInstance().post("https://203.0.113.10:17777/appApi/checkUserBinding?qrcodeId=" + ziXingBean.id + "&type=" + ziXingBean.type,
                new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        ZyUtils.getInstance().insertLog("createNewCheckLog", "onFailure statusCode = " + statusCode + ", responseString = " + responseString);
                        ZyUtils.getInstance().hideLoadingDialog();

                        // The raw response text, possibly null, is shown as the toast message.
                        ToastUtils.show(responseString);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        ZyUtils.getInstance().insertLog("createNewCheckLog", "onSuccess statusCode = " + statusCode + ", responseString = " + responseString);
                        ZyUtils.getInstance().hideLoadingDialog();

                        // The parsed result goes to setdata, which branches on its code; an
                        // unreadable reply stops here.
                        SelectUserInfoBean selectUserInfoBean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, SelectUserInfoBean.class);
                        if (selectUserInfoBean == null) {
                            ToastUtils.show("数据异常");
                            return;
                        }
                        setdata(selectUserInfoBean,ziXingBean);

                    }
                });
    }

    /**
     * Routes on the binding reply. Code 200 takes userType from the server: 1 opens the rural
     * page, 2 the city page, and 5 and 6 open ClientInfoEditActivity with the type name as an
     * extra argument. Types 3 and 4 only set usertypename. Every launch passes the scanned id,
     * type and the literal "2".
     */
    private void setdata(SelectUserInfoBean selectUserInfoBean,ZiXingBean ziXingBean) {
        String id,type;
        id = ziXingBean.id;
        type = ziXingBean.type;
        if(selectUserInfoBean.code == 200) {
            usertype = selectUserInfoBean.data.userType;
            if ("1".equals(usertype)) {  // 农村
                usertypename = "农村天然气用户";
                ClientInfoRuralEditActivity.toClientInfoRuralEditActivity((BaseActivity) getActivity(), usertype, usertypename, selectUserInfoBean,id, type,"2"
                );
            } else if ("2".equals(usertype)) {  // 城镇
                usertypename = "城镇天然气用户";
                ClientInfoCityEditActivity.toClientInfoCityEditActivity((BaseActivity) getActivity(), usertype, usertypename, selectUserInfoBean,id, type,"2");
            } else if ("3".equals(usertype)) {  // 液化石油气用户
                usertypename = "液化石油气用户";
            } else if ("4".equals(usertype)) {  // 人工煤气用户
                usertypename = "人工煤气用户";
            } else if ("5".equals(usertype)) {  // 商业用户
                usertypename = "商业用户";
                ClientInfoEditActivity.toClientInfoEditActivity(
                        (BaseActivity) getActivity(), usertype, usertypename, selectUserInfoBean,id, type,"2", usertypename);
            } else if ("6".equals(usertype)) {  // 公业用户
                usertypename = "公业用户";
                ClientInfoEditActivity.toClientInfoEditActivity(

                        (BaseActivity) getActivity(), usertype, usertypename, selectUserInfoBean,id, type,"2", usertypename);
            }

        }else {
            // A non-200 reply offers a picker of four type names instead. The chosen name maps
            // back to a code and opens the matching edit page with a null bean; for example,
            // picking the commercial entry sets usertype to "5" and opens ClientInfoEditActivity.
            List<String> list = new ArrayList<>();
            list.add("农村天然气用户");
            list.add("城镇天然气用户");
            list.add("商业用户");
            list.add("工业用户");

            AddressRegionSelectUtils.getInstance().showCheckSelect((BaseActivity) getActivity(), list, new AddressRegionSelectUtils.OnRegionSelect() {
                @Override
                public void onSelect(int ops, String result) {
                    // The picked name becomes usertypename before the branch, so the launched page
                    // receives the exact name shown in the list.
                    usertypename = result;
                    if ("农村天然气用户".equals(result)) {
                        usertype = "1";
                        ClientInfoRuralEditActivity.toClientInfoRuralEditActivity((BaseActivity) getActivity(), usertype, usertypename, null,id, type,"2");
                    } else if ("城镇天然气用户".equals(result)){
                        usertype = "2";
                        ClientInfoCityEditActivity.toClientInfoCityEditActivity((BaseActivity) getActivity(), usertype, usertypename, null,id, type,"2");
                    }else if ("液化石油气用户".equals(result)){
                        usertype = "3";
                    }else if ("人工煤气用户".equals(result)){
                        usertype = "4";
                    }else if ("商业用户".equals(result)){
                        usertype = "5";
                        ClientInfoEditActivity.toClientInfoEditActivity(
                                (BaseActivity) getActivity(), usertype, usertypename, null,id, type,"2", result);
                    }else if ("工业用户".equals(result)){
                        usertype = "6";

                        ClientInfoEditActivity.toClientInfoEditActivity(
                                (BaseActivity) getActivity(), usertype, usertypename, null,id, type,"2", result);
                    }
                }

                @Override
                public void onCancel() {

                }
            });

            // The server's msg is toasted right after the picker is shown, so both appear
            // together.
            ToastUtils.show(selectUserInfoBean.msg);
        }
    }

    /**
     * Receives LoginUserInfo events on the main thread and ignores null. The greeting shows
     * userName only when isLogin is true and userName is non-empty; otherwise it reads "Hi~ "
     * alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(LoginUserInfo loginUserInfo) {
        if (loginUserInfo == null) {
            return;
        }
        mWelcomeTv.setText("Hi~ " + (loginUserInfo.isLogin && !android.text.TextUtils.isEmpty(loginUserInfo.userName) ? loginUserInfo.userName : ""));
        mCurPageIndex = 1;
    }

    @Override
    protected void initData() {

    }


    /**
     * Called once from initView, after the header is built.
     */
    private void getBanner() {
    }
}
