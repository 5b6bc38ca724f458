package com.ky.changli.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ky.changli.R;
import com.ky.changli.adapter.NewsPagerAdapter;
import com.ky.changli.base.BaseFragment;
import com.ky.changli.constant.OverallData;
import com.ky.changli.model.BaseBean;
import com.ky.changli.model.GetNoticeCountListBean;
import com.ky.changli.model.LoginUserInfo;
import com.ky.changli.model.MsgCntChangeEvent;
import com.ky.changli.utils.ReClickHelper;
import com.ky.changli.utils.ToastUtils;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

// 消息中心页面
public class MsgCenterFragment extends BaseFragment {

    private ViewGroup contentView;
    private android.view.View mStatusBarView;
    private  List<String> nameList = new ArrayList<>();
    private TabLayout titleTabLayout;
    private ViewPager viewPager;

    private boolean mIsReqListData = false;
    private TextView title;



    /**
     * Puts a full-width spacer as the first child so the page content starts below the status bar.
     * The spacer is created only once, so later calls add nothing. If view is null the spacer is
     * created but never attached, and later calls skip it too.
     */
    private void addStatusBar(android.view.ViewGroup view){
        if(mStatusBarView == null) {
            mStatusBarView = new android.view.View(getContext());

            int screenWidth = getResources().getDisplayMetrics().widthPixels;

            int statusBarHeight = getStatusBarHeight(getActivity());
            ViewGroup.LayoutParams ps = new ViewGroup.LayoutParams(screenWidth,statusBarHeight);
            mStatusBarView.setLayoutParams(ps);
            mStatusBarView.requestLayout();
            if (view != null) {
                view.addView(mStatusBarView, 0);
            }
        }
    }


    /**
     * Reads the platform "status_bar_height" dimension in pixels. Returns 0 when activity is null.
     */
    public static int getStatusBarHeight(Activity activity) {
        int statusBarHeight = 0;
        if(activity!=null) {
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    @Override
    protected void initView(View view) {
        // A view can have only one parent, so the root is detached from any current parent before
        // it is reused.
        contentView = (ViewGroup) view;
        ViewGroup vg = (ViewGroup) contentView.getParent();
        if (vg != null) {
            vg.removeView(contentView);
        }
        addStatusBar(contentView);
        findTextView(R.id.page_title_tv, "消息");
        findView(R.id.back_iv).setVisibility(View.GONE);
        // The request is sent only when ReClickHelper.clickEnable() returns true.
        ImageView yijianyidu = findView(R.id.yijian_iv,v -> {
            if(ReClickHelper.clickEnable()){
                putyijianyidu();
            }
        });
        yijianyidu.setVisibility(View.VISIBLE);
        // The order of nameList sets the tab order. Index 0 is the tab drawn as selected at first.
        nameList.add("系统通知");
        nameList.add("系统公告");

        viewPager = findView(R.id.view_pager);
        titleTabLayout = findView(R.id.title_tab_layout);
    }

    /**
     * Sends a PUT whose "id" is an empty string. Code 200 reloads the count, 401 starts automatic
     * password login, and any other code or an unparsable body is shown as a toast.
     */
    private void putyijianyidu() {
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("id", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncHttpUtils.getInstance().put(mContext,"https://203.0.113.10:17777/appApi/updateReadingStatus", dataJson, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ZyUtils.getInstance().insertLog("reqMsgListInfoData", "onFailure statusCode = " + statusCode + ", errorResponse = " + responseString
                        + ", throwable = " + throwable.getMessage());
                mIsReqListData = false;
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ZyUtils.getInstance().insertLog("reqMsgListInfoData", "onSuccess statusCode = " + statusCode + ", responseString = " + responseString);
                BaseBean baseBean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString,BaseBean.class);
                if(baseBean != null){
                    if(baseBean.code == 200){
                        reqMsgListInfoData();   //重新获取数据
                    }else if(baseBean.code == 401){
                        BusinessHttpReqUtils.getInstance().autoPwdLogin(mContext);
                    }else {
                        ToastUtils.showRoundRectToast(baseBean.msg);
                    }
                }else{
                    ToastUtils.showRoundRectToast(responseString);
                }
            }
        });
    }

    @Override
    protected void initData() {
        //链接数据适配器
        setupTabs();
        reqMsgListInfoData();
    }

    private void setupTabs() {
        NewsPagerAdapter adapter = new NewsPagerAdapter(getChildFragmentManager(), nameList);
        //设置适配器
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the tab count, so both child pages stay alive and switching
        // tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(nameList.size());
        // setupWithViewPager creates one tab per adapter page. The adapter is built from nameList,
        // so getTabAt(i) below finds a tab for every name. The listener is added after this call,
        // so the tab selected at first does not pass through it.
        titleTabLayout.setupWithViewPager(viewPager);
        titleTabLayout.addOnTabSelectedListener(tabSelectedListener);
        for (int i = 0; i < nameList.size(); i++) {
            titleTabLayout.getTabAt(i).setCustomView(addTabLayout(i,nameList.get(i)));
        }
    }
    /**
     * The selected tab scales up and turns the main colour. The unselected tab scales back and
     * turns gray_slate. Each call leaves the shared title field pointing at that tab's text.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            changeSelect(tab, true);
            View tabview = tab.getCustomView();
            title = tabview.findViewById(R.id.text_view);
            if (tabview != null && title instanceof TextView) {
                title.setTextColor(ContextCompat.getColor(mContext,R.color.main));
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            changeSelect(tab, false);
            View tabview = tab.getCustomView();
            title = tabview.findViewById(R.id.text_view);
            if (tabview != null && title instanceof TextView) {
                title.setTextColor(ContextCompat.getColor(mContext,R.color.gray_slate));
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the count each time the page becomes visible. If initData's request is still
        // pending, the guard drops this one.
        reqMsgListInfoData();
    }

    /**
     * mIsReqListData allows only one count request in flight. A call made while one is pending is
     * dropped, not queued. Both callbacks clear the flag. isRead=1 and status=0 are sent as fixed
     * values.
     */
    private void reqMsgListInfoData() {
        if (mIsReqListData) {
            return;
        }
        mIsReqListData = true;
        RequestParams httpParams = new RequestParams();
        httpParams.put("isRead", 1);
        httpParams.put("status", 0);
        AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777/appApi/getNoticeCount", httpParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ZyUtils.getInstance().insertLog("reqMsgListInfoData", "onFailure statusCode = " + statusCode + ", errorResponse = " + responseString
                        + ", throwable = " + throwable.getMessage());
                ToastUtils.showRoundRectToast("获取消息列表数据失败：" + throwable.getMessage());
                mIsReqListData = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ZyUtils.getInstance().insertLog("reqMsgListInfoData", "onSuccess statusCode = " + statusCode + ", responseString = " + responseString);
                GetNoticeCountListBean httpRsp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, GetNoticeCountListBean.class);
                if (httpRsp != null) {

                    if (httpRsp.code == 200) {

                            parseMsgList2MstModel(httpRsp.data);

                    } else if (httpRsp.code == 401) {
                        BusinessHttpReqUtils.getInstance().autoPwdLogin(mContext);
                    } else {
                        ToastUtils.showRoundRectToast("获取消息列表数据失败: " + httpRsp.msg);
                    }
                } else {
                    ToastUtils.showRoundRectToast("获取消息列表数据失败");
                }
                mIsReqListData = false;
            }
        });
    }
    /**
     * Only the first element's noticeCount is used, so list must hold at least one entry. It is
     * stored in the global OverallData.sMsgCnt, and MsgCntChangeEvent tells subscribers to read it
     * again.
     */
    private void parseMsgList2MstModel(List<GetNoticeCountListBean.DataDTO> list) {

            OverallData.sMsgCnt = list.get(0).noticeCount;
            EventBus.getDefault().post(new MsgCntChangeEvent());

    }

    // 登入信息发生了变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(LoginUserInfo logEvent) {
        Log.e("onLoginStateChange: ","djakjfkajk");
        // A null event is ignored. A logout clears the count; a login reloads it.
        if (logEvent == null) {
            return;
        }
        if (!logEvent.isLogin) {
            OverallData.sMsgCnt = 0;
            EventBus.getDefault().post(new MsgCntChangeEvent());
            return;
        }
        reqMsgListInfoData();
    }

    /**
     * Inflates a custom tab view. Position 0 starts at 1.1 scale in the main colour because the
     * first selection never reaches the listener. The other tabs start at 1.0. The shared title
     * field is left pointing at this tab's text.
     */
    private View addTabLayout(int position,String name){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tablayout_view, null);
         title = view.findViewById(R.id.text_view);
        title.setText(name);
        if(position == 0){
            view.setScaleY(1.1f);
            view.setScaleX(1.1f);
            title.setTextColor(ContextCompat.getColor(mContext,R.color.main));
        }else {
            view.setScaleX(1f);
            view.setScaleY(1f);
        }
        return view;
    }
    /**
     * Animates the scale over 200 ms, from 1.0 to 1.1 when selected and from 1.1 to 1.0 otherwise.
     * Each animation starts from its fixed value, not the current scale.
     */
    private void changeSelect(TabLayout.Tab tab,boolean isSelect){
        // 选中的标签放大，取消选中的标签缩回原大小
        View customView = tab.getCustomView();
        if (isSelect && customView != null) { //选中状态

            ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 1.1f);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    customView.setScaleX(value.floatValue());
                    customView.setScaleY(value.floatValue());
                }
            });
            animator.setDuration(200);
            animator.start();

        }else {  //未选中状态

            ValueAnimator animator = ValueAnimator.ofFloat(1.1f, 1.0f);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    customView.setScaleX(value.floatValue());
                    customView.setScaleY(value.floatValue());
                }
            });
            animator.setDuration(200);
            animator.start();
        }

    }
    @Override
    protected int layoutId() {
        return R.layout.a_tablayout;
    }
}
