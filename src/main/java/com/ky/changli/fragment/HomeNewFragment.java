/*
 * Builds the home tab: a header holding search, a call button, weather text, two image banners and
 * a grid of the user's menus, placed above a list of news items. initView inflates the header and
 * creates the news adapter. initData then starts the banner, news and menu requests, whose
 * callbacks fill the header and the list when they return. Each resume while logged in asks for
 * location permission and, once it is granted, fetches the weather. Menu taps go through openMenu.
 * A QR scan started from the menu returns through onActivityResult to a binding check
 * (postZixingUserInfo), and setdata then opens the matching client-info edit screen.
 */
package com.ky.changli.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.weather.OnGetWeatherResultListener;
import com.baidu.mapapi.search.weather.WeatherDataType;
import com.baidu.mapapi.search.weather.WeatherResult;
import com.baidu.mapapi.search.weather.WeatherSearch;
import com.baidu.mapapi.search.weather.WeatherSearchOption;
import com.baidu.mapapi.search.weather.WeatherSearchRealTime;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.activity.GoodsDetailActivity;
import com.ky.changli.activity.NewsListActivity;
import com.ky.changli.activity.OrderListActivity;
import com.ky.changli.activity.baojingyuangong.BaojingYuangongActivity;
import com.ky.changli.activity.classification.MenuManageActivity;
import com.ky.changli.activity.datastatistics.DataStatisticsyuangongActivity;
import com.ky.changli.activity.emergency.EmergencyListActivity;
import com.ky.changli.activity.equipmentInstallation.EquipmentInstallationActivity;
import com.ky.changli.activity.equipmentInstallation.check.CheckShebeisubmitActivity;
import com.ky.changli.activity.fuwu.RanqizaoActivity;
import com.ky.changli.activity.fuwu.gongjiao.BusAddressActivity;
import com.ky.changli.activity.fuwu.jiaofei.JiaofeiActivity;
import com.ky.changli.activity.fuwu.paidan.FuwuPaidanActivity;
import com.ky.changli.activity.fuwu.yuyue.YuyueActivity;
import com.ky.changli.activity.home.ServiceCentreListActivity;
import com.ky.changli.activity.home.sousuo.FuwuSousuoActivity;
import com.ky.changli.activity.house.NotFindHouseActivity;
import com.ky.changli.activity.indoor.IndoorMendListActivity;
import com.ky.changli.activity.indoor.indoorcheck.IndoorCheckListActivity;
import com.ky.changli.activity.indoor.indooruser.ClientInfoCityEditActivity;
import com.ky.changli.activity.indoor.indooruser.ClientInfoEditActivity;
import com.ky.changli.activity.indoor.indooruser.ClientInfoRuralEditActivity;
import com.ky.changli.activity.indoor.mendcheck.IndoorMendCheckListActivity;
import com.ky.changli.activity.indoor.securitycheck.IndoorSecurityCheckActivity;
import com.ky.changli.activity.my.shebei.ShebeiListActivity;
import com.ky.changli.activity.outdoor.OutdoorMendListActivity;
import com.ky.changli.activity.outdoor.OutdoorSecurityCheckActivity;
import com.ky.changli.activity.outdoor.jiaqizhan.OutdoorXianluJiaqiZhanActivity;
import com.ky.changli.activity.outdoor.mendcheck.OutdoorMendCheckListActivity;
import com.ky.changli.activity.outdoor.outdoorcheck.OutdoorCheckListActivity;
import com.ky.changli.activity.outdoor.outdoorxianlu.OutdoorXianluActivity;
import com.ky.changli.activity.ruhubuyucheck.RuhubuyuCheckListActivity;
import com.ky.changli.activity.shangbao.ShangbaoActivity;
import com.ky.changli.activity.web.ShopActivity;
import com.ky.changli.activity.web.X5WebActivity;
import com.ky.changli.activity.web.X5WebChaxunActivity;
import com.ky.changli.activity.xietiao.XietiaoListActivity;
import com.ky.changli.activity.yijianfankui.YijianfankuiActivity;
import com.ky.changli.adapter.HomeFufenleiAdapter;
import com.ky.changli.adapter.NewsAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.base.BaseFragment;
import com.ky.changli.model.BannerBean;
import com.ky.changli.model.LoginUserInfo;
import com.ky.changli.model.NewsListBean;
import com.ky.changli.model.SelectUserInfoBean;
import com.ky.changli.model.ZiXingBean;
import com.ky.changli.model.fuwu.GetUserDefinedMenusBean;
import com.ky.changli.model.fuwu.MoreMenusJiBean;
import com.ky.changli.model.response.UserInfoResp;
import com.ky.changli.permission.AndPermissionUtils;
import com.ky.changli.ui.RecycleViewDivider;
import com.ky.changli.utils.AddressRegionSelectUtils;
import com.ky.changli.utils.ImageLoader.GlideImageLoader;
import com.ky.changli.utils.PermissionDescription;
import com.ky.changli.utils.PermissionInterceptor;
import com.ky.changli.utils.ScreenUtils;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.YincangJianpan;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.address.BdLocationUtil;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Several fields (headerView, mNewsAdapter, recyclerviewHeader, loginUserInfo,
 * moreMenusJiBeanList) are set in initView or initData and are read later by network callbacks and
 * the event handler, so they must be in place before any request is started.
 */
public class HomeNewFragment extends BaseFragment {

    /**
     * The root of the inflated fragment layout, kept so addStatusBar can insert its spacer as the
     * first child.
     */
    private ViewGroup rootViewGroup;
    /**
     * Holds the status-bar spacer; a non-null value is what makes addStatusBar do nothing on later
     * calls.
     */
    private View mStatusBarView;
    /**
     * Set by setdata and by its type chooser to the display label that goes with usertype, then
     * passed to the client-info edit screens.
     */
    private String usertypename = "";
    /**
     * User type code "1" to "6", taken from the binding-check reply or from the chooser, and
     * passed on with usertypename.
     */
    private String usertype = "";

    /**
     * Adds a full-width spacer as tall as the system status bar at the top of the root. It runs
     * once per fragment instance: after the first call mStatusBarView is non-null, so later calls
     * add nothing, even if rootViewGroup was null the first time.
     */
    private void addStatusBar() {
        if (mStatusBarView == null) {
            mStatusBarView = new View(getContext());
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getStatusBarHeight(getActivity());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
            mStatusBarView.setLayoutParams(params);
            mStatusBarView.requestLayout();
            if (rootViewGroup != null) {
                rootViewGroup.addView(mStatusBarView, 0);
            }
        }
    }

    /**
     * Looks up the platform dimension named status_bar_height by identifier and converts it to
     * pixels. With a null activity the result stays 0, so the spacer gets no height.
     */
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        if (activity != null) {
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected int layoutId() {
        // Only the fragment's own layout; the banners and menu grid come from a separate header
        // layout inflated in initHeadView.
        return R.layout.layout_home_new_tab_fragment;
    }

    /**
     * Container found in initView; searchBykeyword finds the same view id again to hide the
     * keyboard.
     */
    private LinearLayout ly;
    private RecyclerView recyclerView;

    @Override
    protected void initView(View view) {

        // The layout root must be a ViewGroup for the cast and for addView. It is taken out of any
        // parent it already has before the spacer is added.
        rootViewGroup = (ViewGroup) view;
        ViewParent viewParent = rootViewGroup.getParent();
        if (viewParent != null) {
            ((ViewGroup) viewParent).removeView(rootViewGroup);
        }
        // addStatusBar inserts at index 0, so the spacer sits above every view defined in the
        // layout.
        addStatusBar();

        tvWendu = findView(R.id.tv_wendu);
        tvTiqanqi = findView(R.id.tv_tiqanqi);
        tvAddress = findView(R.id.tv_address);
        // Tapping the search bar only opens the separate search screen; no search runs on this
        // tab.
        findView(R.id.search_rt, view1 -> {
            Intent intent = new Intent(mContext, FuwuSousuoActivity.class);
            toActivity(intent);
        });
        findView(R.id.id_kefu, v2 -> {

            // The permission is requested on every tap. ACTION_CALL places the call directly
            // instead of opening the dialer, which is why CALL_PHONE is needed.
            XXPermissions.with(this).permission("android.permission.CALL_PHONE").interceptor(new PermissionInterceptor()).description(new PermissionDescription()).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + "400-555-0100");
                    callIntent.setData(data);
                    getContext().startActivity(callIntent);


                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    // A permanent denial sends the user to the app's permission settings page on
                    // every tap; no flag limits this, unlike the location case in onResume.
                    if (never) {
                        ToastUtils.show("被永久拒绝授权，请手动授予拨打电话权限");
                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                        XXPermissions.startPermissionActivity(getContext(), permissions);
                    } else {
                        ToastUtils.show("被永久拒绝授权，请手动授予拨打电话权限");

                    }
                }
            });

        });
        ly = findView(R.id.ly);

        // Read once here; null means no logged-in user. It gates the "more" button and the menu
        // request, and onLoginStateChange refreshes it.
        loginUserInfo = BaseApplication.getLoginUserInfo();
        refreshLayout = findView(R.id.refreshLayout);
        recyclerView = findView(R.id.recyclerview);

        // Order matters: initHeadView creates headerView and initRecycler creates mNewsAdapter,
        // and only after both exist can the header be attached and the adapter set.
        initHeadView();
        initRecycler();
        Log.e("initHeadView12: ", "abc");
        // Adding the header to the news adapter makes the banners and menu grid scroll together
        // with the news items as one list.
        mNewsAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(mNewsAdapter);
    }

    private TextView tvWendu, tvTiqanqi, tvAddress;
    // The settings page for a location permission denied for good opens once: coming back from
    // it resumes this tab again.
    private boolean mLocationSettingsOpened;

    @Override
    public void onResume() {
        super.onResume();
        // The location request and the weather fetch only happen for a valid login. Every resume
        // runs the permission request again, and every grant callback fetches the weather again.
        if (BaseApplication.isValidLogin()) {
            XXPermissions.with(this)
                    .permission(AndPermissionUtils.getInstance().LOCATIONOley)
                    .interceptor(new PermissionInterceptor())
                    .description(new PermissionDescription())
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // Starts the location and weather chain only after location permission
                            // is granted.
                            myLocation();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                ToastUtils.show("被永久拒绝授权，请手动授予定位权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                if (!mLocationSettingsOpened) {
                                    mLocationSettingsOpened = true;
                                    XXPermissions.startPermissionActivity(getContext(), permissions);
                                }
                            } else {
                                ToastUtils.show("被永久拒绝授权，请手动授予定位权限");

                            }
                        }
                    });
        }
    }

    private void myLocation() {
        try {

            // The weather search is started from inside the location callback, so the weather text
            // only updates after a location result arrives.
            BdLocationUtil.getInstance().requestLocation(new BdLocationUtil.MyLocationListener() {
                @Override
                public void myLocation(BDLocation bdLocation) {
                    // Asks for all weather data types for the fixed district id below; the
                    // bdLocation passed in is not read.
                    WeatherSearchOption weatherSearchOption = new WeatherSearchOption()
                            .weatherDataType(WeatherDataType.WEATHER_DATA_TYPE_ALL).districtID("130100");
                    // A new WeatherSearch and listener are created for each location callback.
                    WeatherSearch mWeatherSearch = WeatherSearch.newInstance();
                    mWeatherSearch.setWeatherSearchResultListener(new OnGetWeatherResultListener() {
                        @Override
                        public void onGetWeatherResultListener(WeatherResult weatherResult) {
                            // Only a non-null result with NO_ERROR updates the text; any other
                            // outcome leaves the previous weather text shown.
                            if (weatherResult != null && weatherResult.error.equals(SearchResult.ERRORNO.NO_ERROR)) {
                                //实况天气结果
                                WeatherSearchRealTime weatherSearchRealTime = weatherResult.getRealTimeWeather();
                                if (weatherSearchRealTime != null) {
                                    weatherSearchRealTime.getPhenomenon();
                                    // Shows the current weather phenomenon from the real-time part
                                    // of the result.
                                    tvTiqanqi.setText(TextUtils.isNullorEmpty("" + weatherResult.getRealTimeWeather().getPhenomenon()) ? "" : "" + weatherResult.getRealTimeWeather().getPhenomenon());
                                    // Adds a degree sign to the temperature, so a temperature of
                                    // 23 is shown as "23°".
                                    tvWendu.setText(TextUtils.isNullorEmpty("" + weatherResult.getRealTimeWeather().getTemperature()) ? "" : weatherResult.getRealTimeWeather().getTemperature() + "°");
                                }
                            }
                        }
                    });
                    mWeatherSearch.request(weatherSearchOption);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while setting up the location request are only printed; the
            // weather text stays unchanged.
            e.printStackTrace();
        }
    }

    private View headerView;

    private void initHeadView() {
        // Inflated without a parent; it is attached later through mNewsAdapter.addHeaderView in
        // initView.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_home_new_header_view, null, false);
        recyclerviewHeader = headerView.findViewById(R.id.recyclerview_header);
        TextView tv_quanyi = headerView.findViewById(R.id.tv_quanyi);


        headerView.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu management screen only opens for a logged-in user. Request code 100
                // makes onActivityResult reload the menus when it closes.
                if (loginUserInfo != null) {
                    Intent intent = new Intent(mContext, MenuManageActivity.class);
                    startActivityForResult(intent, 100);
                }

            }
        });

        //前两个字符设置成主题色
        SpannableString spannableString = new SpannableString("专属权益");
        // The span runs from index 0 up to, but not including, index 2, so exactly the first two
        // characters take the main color.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.main)), 0, 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //控制位置
        tv_quanyi.setText(spannableString);

    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A vertical list for the news items, with the header view shown as its first row.
        recyclerView.setLayoutManager(layoutManager);
        // Puts a 10dp divider in the gray_light color between news rows.
        recyclerView.addItemDecoration(new RecycleViewDivider(
                mContext, LinearLayoutManager.VERTICAL, ScreenUtils.dp2px(10), ContextCompat.getColor(getContext(), R.color.gray_light)));

        mNewsAdapter = new NewsAdapter(mContext, new ArrayList<>());

        // The tapped row's summaryId is turned into a string and opens the in-app web screen for
        // that news item.
        mNewsAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewsListBean.RowsDTO dto = mNewsAdapter.getItem(position);
            String summaryId = "" + dto.summaryId;
            X5WebActivity.toWebActivity((BaseActivity) getContext(), summaryId);
        });

    }

    @Override
    protected void initData() {
        // initHeadData shows whatever menu list is cached, which starts out empty. The two banners
        // and the news page are then requested, and their callbacks fill the header and the list
        // later.
        initHeadData();
        getBanner1(1);
        getBanner2(2);
        requestListData();


        mNewsAdapter.notifyDataSetChanged();
        // Custom menus are user-specific, so they are only requested once someone is logged in.
        if (loginUserInfo != null) {
            postUpdatemenuModification();
        }

    }

    private void initHeadData() {
        // Creates a fresh adapter on each call; a null list is replaced with an empty one. No
        // click listener is attached here, because setclick is only called after the server menu
        // list arrives in postUpdatemenuModification.
        adapterSelect = new HomeFufenleiAdapter(getActivity(), R.layout.layout_mine_item, moreMenusJiBeanList == null ? new ArrayList<>() : moreMenusJiBeanList);
        recyclerviewHeader.setAdapter(adapterSelect);
        adapterSelect.notifyDataSetChanged();
    }

    private void setclick() {
        // Depends on adapterSelect already holding the adapter that is shown, because the listener
        // is attached to whatever that field refers to at call time.
        adapterSelect.setOnItemClickListener((adapter1, view, position) -> openMenu((MoreMenusJiBean) adapter1.getItem(position)));
    }

    /**
     * Opens the screen of a menu by its appMenuId; the services tab (FuwuNewFragment) opens its
     * menus here too.
     */
    public void openMenu(MoreMenusJiBean bean) {
        {

            // A menu opens only when openornot is non-empty and equal to "0". An empty value or
            // any other value shows the menu name followed by an "under development" toast.
            if (!TextUtils.isNullorEmpty(bean.openornot)) {
                if (bean.openornot.equals("0")) {
                    // Routes on appMenuId. Several ids share one target screen and are told apart
                    // by an extra, such as newsType, isType or appMenuId.
                    switch (bean.appMenuId) {
                        case "1":
                            intent = new Intent(mContext, IndoorSecurityCheckActivity.class);
                            // Only menu id "1" passes the bean's canshu value on to the indoor
                            // security check screen.
                            intent.putExtra("canshu", bean.canshu);
                            toActivity(intent);

                            break;
                        case "2":
                            intent = new Intent(mContext, IndoorMendListActivity.class);
                            toActivity(intent);
                            break;
                        case "3":
                            intent = new Intent(mContext, OutdoorSecurityCheckActivity.class);
                            toActivity(intent);
                            break;
                        case "4":
                            intent = new Intent(mContext, OutdoorMendListActivity.class);
                            toActivity(intent);
                            break;
                        case "5":
                            // Ids 5, 6, 7, 8 and 22 all open the emergency list with list types 2,
                            // 1, 3, 4 and 5 in that order, using the menu name as the title.
                            EmergencyListActivity.toEmergencyListActivity((BaseActivity) getActivity(), 2, bean.menuName);

                            break;
                        case "6":
                            EmergencyListActivity.toEmergencyListActivity((BaseActivity) getActivity(), 1, bean.menuName);

                            break;
                        case "7":
                            EmergencyListActivity.toEmergencyListActivity((BaseActivity) getActivity(), 3, bean.menuName);

                            break;

                        case "8":
                            EmergencyListActivity.toEmergencyListActivity((BaseActivity) getActivity(), 4, bean.menuName);

                            break;
                        case "9":
                            intent = new Intent(mContext, OutdoorXianluActivity.class);
                            toActivity(intent);
                            break;
                        case "10":
                            break;
                        case "11":
                            intent = new Intent(mContext, IndoorCheckListActivity.class);
                            toActivity(intent);
                            break;

                        case "12":
                            intent = new Intent(mContext, OutdoorCheckListActivity.class);
                            toActivity(intent);
                            break;
                        case "13":
                            intent = new Intent(mContext, XietiaoListActivity.class);
                            toActivity(intent);
                            break;
                        case "14":
                            intent = new Intent(mContext, NotFindHouseActivity.class);
                            toActivity(intent);
                            break;


                        case "15":
                            intent = new Intent(mContext, RuhubuyuCheckListActivity.class);
                            toActivity(intent);
                            break;
                        case "16":
                            intent = new Intent(mContext, ShangbaoActivity.class);
                            toActivity(intent);
                            break;
                        case "17":
                            intent = new Intent(mContext, IndoorMendCheckListActivity.class);
                            toActivity(intent);
                            break;

                        case "18":
                            intent = new Intent(mContext, OutdoorMendCheckListActivity.class);
                            toActivity(intent);
                            break;
                        case "19":
                            //调用权限
                            AndPermissionUtils.getInstance().cameraPermission(getContext(), () -> {
                                doScan();
                            });
                            break;
                        case "20":
                            intent = new Intent(mContext, OutdoorXianluJiaqiZhanActivity.class);
                            // Ids 20 and 21 share this screen and differ only in isType, "2" or
                            // "3", with the menu name used as the title.
                            intent.putExtra("isType", "2");
                            intent.putExtra("title", bean.menuName);
                            toActivity(intent);
                            break;
                        case "21":
                            intent = new Intent(mContext, OutdoorXianluJiaqiZhanActivity.class);
                            intent.putExtra("isType", "3");
                            intent.putExtra("title", bean.menuName);
                            toActivity(intent);
                            break;
                        case "22":
                            EmergencyListActivity.toEmergencyListActivity((BaseActivity) getActivity(), 5, bean.menuName);

                            break;

                        case "23":

                            // newsType is not the menu id. For example, 23 maps to "4", 24 to "1",
                            // 45 to "8" and 91 to "5", so a new news menu needs its own entry
                            // here.
                            intent = new Intent(mContext, NewsListActivity.class);
                            intent.putExtra("newsType", "4");
                            toActivity(intent);
                            break;

                        case "24":
                            intent = new Intent(mContext, NewsListActivity.class);
                            intent.putExtra("newsType", "1");
                            toActivity(intent);
                            break;


                        case "25":
                            intent = new Intent(mContext, NewsListActivity.class);
                            intent.putExtra("newsType", "2");
                            toActivity(intent);
                            break;


                        case "26":
                            intent = new Intent(mContext, NewsListActivity.class);
                            intent.putExtra("newsType", "3");
                            toActivity(intent);
                            break;


                        case "27":
                        case "28":
                        case "29":
                        case "30":
                        case "31":
                        case "33":
                        case "34":
                        case "35":
                        case "36":
                            // Ids 27 to 36, except 32, open one screen that receives the whole
                            // menu bean under "canshu" rather than only its id.
                            intent = new Intent(mContext, RanqizaoActivity.class);
                            intent.putExtra("canshu", bean);
                            toActivity(intent);
                            break;
                        case "32":

                            intent = new Intent(mContext, YijianfankuiActivity.class);
                            toActivity(intent);
                            break;


                        case "37":
                            intent = new Intent(mContext, ShebeiListActivity.class);
                            toActivity(intent);
                            break;

                        case "38":

                            intent = new Intent(mContext, FuwuPaidanActivity.class);
                            toActivity(intent);
                            break;
                        case "39":

                            intent = new Intent(mContext, EquipmentInstallationActivity.class);
                            toActivity(intent);
                            break;
                        case "40":
                            // Ids 40 to 43 open the same payment screen, which is given the menu
                            // id to tell the cases apart.
                            intent = new Intent(mContext, JiaofeiActivity.class);
                            intent.putExtra("appMenuId", bean.appMenuId);
                            toActivity(intent);
                            break;
                        case "41":
                            intent = new Intent(mContext, JiaofeiActivity.class);
                            intent.putExtra("appMenuId", bean.appMenuId);
                            toActivity(intent);
                            break;
                        case "42":
                            intent = new Intent(mContext, JiaofeiActivity.class);
                            intent.putExtra("appMenuId", bean.appMenuId);
                            toActivity(intent);
                            break;
                        case "43":
                            intent = new Intent(mContext, JiaofeiActivity.class);
                            intent.putExtra("appMenuId", bean.appMenuId);
                            toActivity(intent);
                            break;

                        case "44":
                        case "53":
                        case "54":
                        case "57":
                        case "62":
                        case "65":
                        case "66":
                            // These ids share one web query screen, which picks its content from
                            // the appMenuId extra.
                            intent = new Intent(mContext, X5WebChaxunActivity.class);
                            intent.putExtra("appMenuId", bean.appMenuId);
                            toActivity(intent);
                            break;

                        case "45":
                            intent = new Intent(mContext, NewsListActivity.class);
                            intent.putExtra("newsType", "8");
                            toActivity(intent);
                            break;

                        case "46":
                            intent = new Intent(mContext, NewsListActivity.class);
                            intent.putExtra("newsType", "9");
                            toActivity(intent);
                            break;


                        case "47":
                            intent = new Intent(mContext, NewsListActivity.class);
                            intent.putExtra("newsType", "10");
                            toActivity(intent);
                            break;


                        case "48":
                            intent = new Intent(mContext, NewsListActivity.class);
                            intent.putExtra("newsType", "11");
                            toActivity(intent);
                            break;


                        case "49":
                            intent = new Intent(mContext, NewsListActivity.class);
                            intent.putExtra("newsType", "12");
                            toActivity(intent);
                            break;
                        case "50":
                            intent = new Intent(mContext, NewsListActivity.class);
                            intent.putExtra("newsType", "13");
                            toActivity(intent);
                            break;

                        case "51":
                            intent = new Intent(mContext, NewsListActivity.class);
                            intent.putExtra("newsType", "17");
                            toActivity(intent);
                            break;


                        case "55":
                            intent = new Intent(mContext, NewsListActivity.class);
                            intent.putExtra("newsType", "14");
                            toActivity(intent);
                            break;
                        case "56":
                        case "58":
                        case "61":
                        case "63":
                        case "64":
                            // These ids share the address screen, which is likewise told which
                            // menu opened it through appMenuId.
                            intent = new Intent(mContext, BusAddressActivity.class);
                            intent.putExtra("appMenuId", bean.appMenuId);
                            toActivity(intent);
                            break;


                        case "59":

                            intent = new Intent(mContext, NewsListActivity.class);
                            intent.putExtra("newsType", "15");
                            toActivity(intent);
                            break;

                        case "60":

                            intent = new Intent(mContext, NewsListActivity.class);
                            intent.putExtra("newsType", "16");
                            toActivity(intent);
                            break;

                        case "78":
                            intent = new Intent(mContext, DataStatisticsyuangongActivity.class);
                            toActivity(intent);
                            break;
                        case "79":

                            intent = new Intent(mContext, CheckShebeisubmitActivity.class);
                            toActivity(intent);
                            break;
                        case "80":
                            intent = new Intent(mContext, BaojingYuangongActivity.class);
                            toActivity(intent);
                            break;
                        //90 预约服务
                        case "90":
                            intent = new Intent(mContext, YuyueActivity.class);
                            toActivity(intent);
                            break;

                        case "91":
                            intent = new Intent(mContext, NewsListActivity.class);
                            intent.putExtra("newsType", "5");
                            toActivity(intent);
                            break;

                        case "92":
                            intent = new Intent(mContext, NewsListActivity.class);
                            intent.putExtra("newsType", "6");
                            toActivity(intent);
                            break;


                        case "93":
                            intent = new Intent(mContext, NewsListActivity.class);
                            intent.putExtra("newsType", "7");
                            toActivity(intent);
                            break;


                        case "100":
                            intent = new Intent(mContext, ShopActivity.class);
                            toActivity(intent);
                            break;

                        default:
                            // Any enabled id not listed above falls back to the service centre
                            // list instead of doing nothing.
                            toActivity(new Intent(mContext, ServiceCentreListActivity.class));
                            break;
                    }
                } else {
                    ToastUtils.show(bean.menuName + "正在开发中...");
                }
            } else {
                ToastUtils.show(bean.menuName + "正在开发中...");
            }
        }

    }

    /**
     * A single Intent field shared by the openMenu branches; each branch assigns a new Intent
     * before using it.
     */
    private Intent intent;


    /**
     * Static, so every instance of this fragment shares one adapter reference. initHeadData and
     * each successful menu response replace it.
     */
    private static HomeFufenleiAdapter adapterSelect;
    private NewsAdapter mNewsAdapter;

    /**
     * Holds the id and type decoded from the last successful QR scan, read from either a URL or a
     * JSON payload.
     */
    private ZiXingBean ziXingBean;
    /**
     * Stores the last parsed reply from requestLoginUserInfo.
     */
    UserInfoResp mUserInfoResp;
    /**
     * Number of news rows from the last successful list load; 0 triggers the empty view.
     */
    private int mCurListCnt;

    /**
     * The event payload only acts as a null check; the current user is read again from
     * BaseApplication. The header then falls back to the cached menu list until the new menu
     * request returns; after a logout the list is emptied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(LoginUserInfo loginUserInfo) {
        if (loginUserInfo == null) {
            return;
        }
        this.loginUserInfo = BaseApplication.getLoginUserInfo();
        if (this.loginUserInfo != null) {
            //更新
            postUpdatemenuModification();


        } else {
            moreMenusJiBeanList = new ArrayList<>();
        }

        initHeadData();

        recyclerView.setAdapter(mNewsAdapter);
        mNewsAdapter.notifyDataSetChanged();
        Log.e("initHeadView12: ", "dsfdfdsfd");
    }

    private void getBanner1(int type) {
        // Banner type 1 fills the first carousel in the header.
        BusinessHttpReqUtils.getInstance().getbanner(getContext(), type, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm", "getUserInfo = " + responseString.toString());
                bannerBean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, BannerBean.class);
                Banner banner = headerView.findViewById(R.id.banner);
                List<String> images = new ArrayList<>();
                // On a reply with code 200 and non-null data, each item's picUrl is collected in
                // order; otherwise one local image is shown instead.
                if (bannerBean != null && bannerBean.code == 200 && bannerBean.data != null
                        && bannerBean.data.size() >= 0) {
                    for (int i = 0; i < bannerBean.data.size(); i++) {
                        images.add(bannerBean.data.get(i).picUrl);
                    }

                    //设置图片集合
                    banner.setImages(images);
                } else {
                    // The fallback image is a resource id, not a URL, so images stays empty, and
                    // the click handler relies on that to ignore taps.
                    List<Integer> defaultImages = new ArrayList<>();
                    defaultImages.add(R.mipmap.banner);
                    banner.setImages(defaultImages);
                }

                banner.setImageLoader(new GlideImageLoader());
                //设置指示器位置（当banner模式中有指示器时）
                banner.setIndicatorGravity(BannerConfig.CENTER)
                        .setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                // Only the local fallback image leaves images empty; it has no
                                // banner data behind it.
                                if (images.isEmpty()) {
                                } else {
                                    // position indexes bannerBean.data in the same order the
                                    // pictures were added. Type 1 opens the item's url through a
                                    // system VIEW intent.
                                    if (bannerBean.data.get(position).bannerType == 1) {//外链
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        Uri content_url = Uri.parse(bannerBean.data.get(position).url);
                                        intent.setData(content_url);
                                        startActivity(intent);
                                    } else if (bannerBean.data.get(position).bannerType == 2) {

                                    } else if (bannerBean.data.get(position).bannerType == 3) {
                                        // For type 3 the url field carries the goods id passed to
                                        // the detail screen, with type 1.
                                        Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
                                        intent.putExtra("id", bannerBean.data.get(position).url);
                                        intent.putExtra("type", 1);
                                        startActivity(intent);
                                    } else if (bannerBean.data.get(position).bannerType == 4) {
                                        // Type 4 opens the url inside the app's own web screen.
                                        X5WebActivity.toWebActivity((BaseActivity) getContext(),
                                                bannerBean.data.get(position).url);
                                    }
                                }
                            }
                        });
                //开始调用的方法，启动轮播图。
                banner.start();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    private BannerBean bannerBean;
    private BannerBean bannerBean2;
    private RecyclerView recyclerviewHeader;

    /**
     * Banner type 2 fills a second carousel. Unlike the first, it is hidden rather than given a
     * local image when the reply is unusable.
     */
    private void getBanner2(int type) {
        BusinessHttpReqUtils.getInstance().getbanner(getContext(), type, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm", "getUserInfo = " + responseString.toString());
                bannerBean2 = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, BannerBean.class);
                Banner banner = headerView.findViewById(R.id.banner2);
                List<String> images = new ArrayList<>();
                if (bannerBean2 != null && bannerBean2.code == 200 && bannerBean2.data != null
                        && bannerBean2.data.size() >= 0) {
                    for (int i = 0; i < bannerBean2.data.size(); i++) {
                        images.add(bannerBean2.data.get(i).picUrl);
                    }
                    // Shown again here because an earlier reply may have hidden it.
                    banner.setVisibility(View.VISIBLE);
                    //设置图片集合
                    banner.setImages(images);
                } else {
                    banner.setVisibility(View.GONE);
                }

                banner.setImageLoader(new GlideImageLoader());
                //设置指示器位置（当banner模式中有指示器时）
                if (bannerBean2 == null || bannerBean2.data == null) {

                } else {
                    if (bannerBean2.data.size() >= 0) {
                        banner.setIndicatorGravity(BannerConfig.CENTER)
                                .setOnBannerListener(new OnBannerListener() {
                                    @Override
                                    public void OnBannerClick(int position) {
                                        // As in the first banner, position maps straight into
                                        // bannerBean2.data, and the same bannerType rules pick the
                                        // target screen.
                                        if (bannerBean2.data.size() >= 0) {
                                            if (bannerBean2.data.get(position).bannerType == 1) {//外链
                                                Intent intent = new Intent();
                                                intent.setAction("android.intent.action.VIEW");
                                                Uri content_url = Uri.parse(bannerBean2.data.get(position).url);
                                                intent.setData(content_url);
                                                startActivity(intent);
                                            } else if (bannerBean2.data.get(position).bannerType == 2) {

                                            } else if (bannerBean2.data.get(position).bannerType == 3) {
                                                Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
                                                intent.putExtra("id", bannerBean2.data.get(position).url);
                                                intent.putExtra("type", 1);
                                                startActivity(intent);
                                            } else if (bannerBean2.data.get(position).bannerType == 4) {
                                                X5WebActivity.toWebActivity((BaseActivity) getContext(),
                                                        bannerBean2.data.get(position).url);
                                            }
                                        }
                                    }
                                });
                        //开始调用的方法，启动轮播图。
                        banner.start();
                    }
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    /**
     * Request code 101 ties the scanner result to the QR branch in onActivityResult.
     */
    private void doScan() {
        Intent intent = new Intent(getContext(), CaptureActivity.class);
        startActivityForResult(intent, 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan branch needs a non-null Intent with extras; a null Intent shows a "data is
        // empty" toast.
        if (requestCode == 101) {//二维码
            if (data != null) {
                //扫描结果回调
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // Only RESULT_SUCCESS reads the decoded string; RESULT_FAILED shows an error
                // toast.
                if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                    String resultStr = bundle.getString(CodeUtils.RESULT_STRING);

                    // Two payload forms are accepted: a URL whose query carries id and type, and a
                    // JSON object parsed straight into ZiXingBean.
                    if (resultStr.contains("http")) {

                        ziXingBean = new ZiXingBean();
                        try {
                            //从链接参数中取出二维码id和类型
                            String substring = resultStr.substring(resultStr.indexOf("?"));
                            String[] split = substring.split("&");
                            String substring1 = split[0].substring(split[0].indexOf("=") + 1);
                            // With no "?", or with fewer than two query parts, substring or
                            // split[1] throws; the catch below turns that into a "QR code error"
                            // toast.
                            String substring2 = split[1].substring(split[1].indexOf("=") + 1);
                            ziXingBean.id = substring1;
                            ziXingBean.type = substring2;
                            Log.e("onActivityResult: ", ziXingBean.id + ";" + ziXingBean.type);
                            postZixingUserInfo(ziXingBean);
                        } catch (Exception e) {
                            ToastUtils.show("二维码错误");
                            return;
                        }
                    } else {

                        // A JSON payload that cannot be parsed comes back as null and also shows
                        // the QR code error toast.
                        ziXingBean = BusinessHttpReqUtils.getInstance().parseJsonObj(resultStr, ZiXingBean.class);
                        if (ziXingBean == null) {
                            ToastUtils.show("二维码错误");
                            return;
                        }
                        Log.e("onActivityResult: ", ziXingBean.id + ";" + ziXingBean.type);
                        postZixingUserInfo(ziXingBean);
                    }


                } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                    Toast.makeText(getContext(), "错误", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getContext(), "数据为空", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 100) {

            // Code 100 comes from the menu management screen; menus are reloaded whatever
            // resultCode it returns.
            postUpdatemenuModification();
        }

    }

    private void postUpdatemenuModification() {
        // Loads the logged-in user's chosen menus for the header grid.
        AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777/appApi/getUserDefinedMenus", null, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ZyUtils.getInstance().insertLog("requestListData", "onFailure statusCode = " + statusCode
                        + ", errorResponse = " + responseString + ", throwable = " + throwable.getMessage());
                ToastUtils.show("获取列表数据失败：" + throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("devtag22", "requestListData onSuccess rsp = " + responseString);
                GetUserDefinedMenusBean mGetUserDefinedMenusBean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, GetUserDefinedMenusBean.class);
                if (mGetUserDefinedMenusBean != null) {
                    if (mGetUserDefinedMenusBean.code == 200) {
                        // The server rows replace the cached list, which initHeadData later
                        // reuses.
                        moreMenusJiBeanList = mGetUserDefinedMenusBean.rows;

                        // Lays the menus out in a grid of 5 columns.
                        recyclerviewHeader.setLayoutManager(new GridLayoutManager(getActivity(), 5));
                        adapterSelect = new HomeFufenleiAdapter(getActivity(), R.layout.layout_mine_item, moreMenusJiBeanList);
                        // setclick must follow the new adapter assignment, because it attaches the
                        // listener to whatever adapterSelect refers to at that moment.
                        setclick();
                        adapterSelect.notifyDataSetChanged();
                        recyclerviewHeader.setAdapter(adapterSelect);
                        // Refreshes the outer list so the header row that contains the grid is
                        // redrawn.
                        mNewsAdapter.notifyDataSetChanged();
                    } else {
                        if (mGetUserDefinedMenusBean.code == 401) {
                            // Code 401 triggers the automatic password login instead of showing a
                            // message.
                            BusinessHttpReqUtils.getInstance().autoPwdLogin(mContext);
                        } else {
                            ToastUtils.show(mGetUserDefinedMenusBean.msg);
                        }
                    }
                } else {
                    ToastUtils.show("获取列表数据失败");
                }
            }
        });
    }

    /**
     * Starts empty, is replaced by the server menu rows, and is reset to empty when the user logs
     * out.
     */
    private List<MoreMenusJiBean> moreMenusJiBeanList = new ArrayList<MoreMenusJiBean>();

    private void postZixingUserInfo(ZiXingBean ziXingBean) {


        // Sends the scanned id and type as query parameters in a POST with no body.
        AsyncHttpUtils.getInstance().post("https://203.0.113.10:17777/appApi/checkUserBinding?qrcodeId=" + ziXingBean.id + "&type=" + ziXingBean.type, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ZyUtils.getInstance().insertLog("createNewCheckLog", "onFailure statusCode = " + statusCode
                        + ", responseString = " + responseString);
                // The loading dialog is hidden on both failure and success.
                ZyUtils.getInstance().hideLoadingDialog();
                ToastUtils.show(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ZyUtils.getInstance().insertLog("createNewCheckLog", "onSuccess statusCode = " + statusCode
                        + ", responseString = " + responseString);
                ZyUtils.getInstance().hideLoadingDialog();
                SelectUserInfoBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, SelectUserInfoBean.class);
                // An unreadable reply stops here.
                if (bean == null) {
                    ToastUtils.show("数据异常");
                    return;
                }
                setdata(bean, ziXingBean);


            }
        });
    }

    //1=农村天然气用户,2=城镇天然气用户,3=液化石油气用户,4=人工煤气用户,5=商业用户,6=工业用户

    private void setdata(SelectUserInfoBean selectUserInfoBean, ZiXingBean ziXingBean) {
        // Copied into locals so the chooser callback below can still use them.
        String qrcodeId = ziXingBean.id;
        String type = ziXingBean.type;
        // Code 200 carries the user's data, including userType, which picks the edit screen; the
        // server bean is passed on so the screen starts from it.
        if (selectUserInfoBean.code == 200) {
            usertype = selectUserInfoBean.data.userType;
            if ("1".equals(usertype)) {
                usertypename = "农村天然气用户";//农村天然气用户
                ClientInfoRuralEditActivity.toClientInfoRuralEditActivity((BaseActivity) getActivity(), usertype, usertypename, selectUserInfoBean, qrcodeId, type, "2");
                return;
            } else if ("2".equals(usertype)) {//城镇天然气用户
                usertypename = "城镇天然气用户";
                ClientInfoCityEditActivity.toClientInfoCityEditActivity((BaseActivity) getActivity(), usertype, usertypename, selectUserInfoBean, qrcodeId, type, "2");
            } else if ("3".equals(usertype)) {//液化石油气用户
                usertypename = "液化石油气用户";
            } else if ("4".equals(usertype)) {//人工煤气用户
                usertypename = "人工煤气用户";
            } else if ("5".equals(usertype)) {//商业用户
                usertypename = "商业用户";
                // Commercial (5) and industrial (6) users share one edit screen, which receives
                // the type label as an extra final argument.
                ClientInfoEditActivity.toClientInfoEditActivity((BaseActivity) getActivity(), usertype, usertypename, selectUserInfoBean, qrcodeId, type, "2", usertypename);
            } else if ("6".equals(usertype)) {//工业用户
                usertypename = "工业用户";
                ClientInfoEditActivity.toClientInfoEditActivity((BaseActivity) getActivity(), usertype, usertypename, selectUserInfoBean, qrcodeId, type, "2", usertypename);
            }
        } else {
            // Any other code lets the user pick one of four types. The chosen edit screen then
            // opens with a null bean, so no server data is passed in.
            List<String> shuju = new ArrayList<>();
            shuju.add("农村天然气用户");//农村天然气用户
            shuju.add("城镇天然气用户");//城镇天然气用户
            shuju.add("商业用户");//商业用户
            shuju.add("工业用户");//工业用户


            AddressRegionSelectUtils.getInstance().showCheckSelect((BaseActivity) getActivity(), shuju, new AddressRegionSelectUtils.OnRegionSelect() {

                @Override
                public void onSelect(int ops, String data) {
                    // The chosen label becomes usertypename, and the matching branch sets the
                    // numeric code in usertype.
                    usertypename = data;
                    if ("农村天然气用户".equals(data)) {
                        usertype = "1";
                        ClientInfoRuralEditActivity.toClientInfoRuralEditActivity((BaseActivity) getActivity(), usertype, usertypename, null, qrcodeId, type, "2");

                    } else if ("城镇天然气用户".equals(data)) {
                        usertype = "2";
                        ClientInfoCityEditActivity.toClientInfoCityEditActivity((BaseActivity) getActivity(), usertype, usertypename, null, qrcodeId, type, "2");
                    } else if ("液化石油气用户".equals(data)) {
                        usertype = "3";
                    } else if ("人工煤气用户".equals(data)) {
                        usertype = "4";
                    } else if ("商业用户".equals(data)) {
                        usertype = "5";
                        ClientInfoEditActivity.toClientInfoEditActivity((BaseActivity) getActivity(), usertype, usertypename, null, qrcodeId, type, "2", data);
                    } else if ("工业用户".equals(data)) {
                        usertype = "6";
                        ClientInfoEditActivity.toClientInfoEditActivity((BaseActivity) getActivity(), usertype, usertypename, null, qrcodeId, type, "2", data);
                    }

                }

                @Override
                public void onCancel() {

                }
            });
            // The server's message is shown next to the chooser, so the user sees why a type must
            // be picked.
            ToastUtils.show(selectUserInfoBean.msg);
        }
    }


    /**
     * Fetches the current user and opens the repair order list only when the user has a non-zero
     * businessOutletsId.
     */
    public void requestLoginUserInfo() {

        BusinessHttpReqUtils.getInstance().requestLoginUserInfo(getContext(), new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm", "getUserInfo = " + responseString.toString());
                mUserInfoResp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, UserInfoResp.class);
                if (mUserInfoResp != null) {
                    if (mUserInfoResp.code == 200) {
                        Log.d("lhm", "getUserInfo = " + mUserInfoResp.toString());
                        Log.d("lhm", "getUserInfo = " + responseString);
                        if (!TextUtils.isNullorEmpty("" + mUserInfoResp.data.businessOutletsId)) {
                            // An outlet id of 0 means the user may not see orders, so only a toast
                            // is shown.
                            if (mUserInfoResp.data.businessOutletsId == 0) {
                                ToastUtils.show("没有权限");
                            } else {
                                Intent intent = new Intent(getContext(), OrderListActivity.class);
                                // The type extra tells OrderListActivity which list to load.
                                intent.putExtra("type", "getRepairOrderList");
                                startActivity(intent);
                            }
                        } else {
                            ToastUtils.show("您目前没有权限");
                        }

                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });

    }


    /**
     * 请求列表数据
     */
    private void requestListData() {
        // Requests only the first page of 10 items with newsType "4"; this tab does no paging.
        RequestParams params = new RequestParams();
        params.put("pageNum", 1);
        params.put("pageSize", 10);
        params.put("newsType", "4");

        AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777/appApi/newsList", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ZyUtils.getInstance().insertLog("requestListData", "onFailure statusCode = " + statusCode
                        + ", errorResponse = " + responseString + ", throwable = " + throwable.getMessage());
                ToastUtils.show("获取列表数据失败：" + throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("devtag111", "requestListData onSuccess rsp = " + responseString);
                NewsListBean newsListBean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, NewsListBean.class);
                if (newsListBean != null) {
                    if (newsListBean.code == 200) {
                        // A null rows field counts as 0, so an empty reply goes to the empty view
                        // instead of throwing.
                        int listCnt = newsListBean.rows == null ? 0 : newsListBean.rows.size();

                        if (listCnt > 0) {
                            // Marks at most the first three rows with idcode "1", "2" and "3". For
                            // example, 5 rows give rows 0 to 2 those codes and leave rows 3 and 4
                            // unchanged.
                            if (newsListBean.rows.size() == 1) {
                                newsListBean.rows.get(0).idcode = "1";
                            } else if (newsListBean.rows.size() == 2) {
                                newsListBean.rows.get(0).idcode = "1";
                                newsListBean.rows.get(1).idcode = "2";
                            } else if (newsListBean.rows.size() > 2) {
                                newsListBean.rows.get(0).idcode = "1";
                                newsListBean.rows.get(1).idcode = "2";
                                newsListBean.rows.get(2).idcode = "3";
                            }
                        }


                        // Replaces the adapter's data with the new page, or with an empty list
                        // when there are no rows.
                        mNewsAdapter.setList(listCnt == 0 ? new ArrayList<NewsListBean.RowsDTO>() : newsListBean.rows);
                        mCurListCnt = listCnt;
                        if (mCurListCnt == 0) {
                            showEmptyView();
                        }

                    } else if (newsListBean.code == 401 || newsListBean.code == 502) {
                        // Codes 401 and 502 both trigger the automatic password login; any other
                        // code shows the server's message.
                        BusinessHttpReqUtils.getInstance().autoPwdLogin(mContext);
                    } else {
                        ToastUtils.show("获取列表数据失败: " + newsListBean.msg);
                    }
                } else {
                    ToastUtils.show("获取列表数据失败");
                }
            }
        });
    }

    private void showEmptyView() {
        // Clears any earlier items first, so the empty layout is not shown together with stale
        // rows.
        mNewsAdapter.getData().clear();
        mNewsAdapter.setEmptyView(R.layout.layout_empty_data);
        mNewsAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the keyword as a toast and hides the keyboard tied to the ly container.
     */
    private void searchBykeyword(String keyword) {

        ToastUtils.show(keyword);
        YincangJianpan.yinchangjianpan(getContext(), findView(R.id.ly));
    }


    /**
     * Found in initView but not given any listener in this class.
     */
    private RefreshLayout refreshLayout;
    private EditText searchEt;
    /**
     * Null while logged out; set in initView and updated by onLoginStateChange.
     */
    private LoginUserInfo loginUserInfo;

}
