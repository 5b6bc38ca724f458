/*
 * Hosts the app's main screen: a four-page ViewPager driven by a bottom JPTabBar, with an overlay
 * asking the user to sign in while no valid login exists. initView builds the fragments, links the
 * pager and the tab bar, then starts the update check. On Android 8.0+ without install permission,
 * that check first opens the unknown-sources settings page and resumes in onActivityResult under
 * request code 1010. EventBus handlers on the main thread keep the screen in step with shared
 * state: login changes toggle the overlay and start or stop push, and message-count changes update
 * the badge on tab index 2 from OverallData.sMsgCnt. A tab switch goes through onInterruptSelect
 * first and then onTabSelect, and the back key goes through a two-second double-press exit.
 */
package com.ky.changli.activity;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.hjq.toast.ToastUtils;
import com.jpeng.jptabbar.BadgeDismissListener;
import com.jpeng.jptabbar.JPTabBar;
import com.jpeng.jptabbar.OnTabSelectListener;
import com.jpeng.jptabbar.anno.NorIcons;
import com.jpeng.jptabbar.anno.SeleIcons;
import com.jpeng.jptabbar.anno.Titles;
import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.activity.loginnew.LoginNewActivity;
import com.ky.changli.activityLifecycle.ActivityManagerUtil;
import com.ky.changli.adapter.FragmentTabAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.constant.OverallData;
import com.ky.changli.fragment.FuwuNewFragment;
import com.ky.changli.fragment.HomeNewFragment;
import com.ky.changli.fragment.MineNewFragment;
import com.ky.changli.fragment.MsgCenterFragment;
import com.ky.changli.model.LoginUserInfo;
import com.ky.changli.model.MsgCntChangeEvent;
import com.ky.changli.ui.dialog.CommonDialog;
import com.ky.changli.utils.MMKVUtil;
import com.ky.changli.utils.NfcUtils;
import com.ky.changli.utils.ScreenUtils;
import com.ky.changli.utils.StatusBar;
import com.ky.changli.utils.SystemUtil;
import com.ky.changli.utils.UpdateUtil;
import com.ky.changli.utils.address.BdLocationUtil;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;
import com.xuexiang.xupdate.proxy.IUpdateParser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Serves as its own tab-bar listener for badge dismissal and tab selection; tab positions 0 to 3
 * follow the order fragments are added to mFragmentList.
 */
public class MainActivity extends BaseActivity implements BadgeDismissListener, OnTabSelectListener {
    //构造数据源。此处Icon用注解方式设置，填充Normal和Selected所对应的资源id
    @Titles
    private static final int[] mTitles = {R.string.home_tab_title_1, R.string.home_tab_title_3, R.string.home_tab_title_2, R.string.home_tab_title_4};
    /**
     * Selected icons, normal icons and titles must stay index-aligned with each other and with
     * mFragmentList, because the tab bar pairs them by position.
     */
    @SeleIcons
    private static final int[] mSeleIcons = {R.mipmap.home_selected, R.mipmap.fuwu_selected, R.mipmap.msg_selected, R.mipmap.mine_selected};
    @NorIcons
    private static final int[] mNormalIcons = {R.mipmap.home_unselected, R.mipmap.fuwu_unselected, R.mipmap.msg_unselected, R.mipmap.mine_unselected};

    private JPTabBar mTabbar;
    private ViewPager mPager;

    private MsgCenterFragment mMsgCenterFragment;
    private MineNewFragment mMineFragment;
    private HomeNewFragment mHomeFragment;
    private FuwuNewFragment mFuwuNewFragment;

    /**
     * Order fixes the tab indices: 0 HomeNewFragment, 1 FuwuNewFragment, 2 MsgCenterFragment, 3
     * MineNewFragment. onInterruptSelect and the badge code hard-code indices 1 and 2, so
     * reordering here means updating those numbers too.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private CommonDialog mFinishDialog;
    private NfcAdapter nfcAdapter; //用于nfc识别
    private NfcUtils nfcUtils; //用于nfc处理
    private EditText msgText; //处理nfc

    private View mUnloginView;
    private StatusBar statusBar;

    @Override
    protected int getLayoutId() {
        // statusBar is created together with the layout id; onTabSelect dereferences it on every
        // tab switch, so it must exist before any tab is selected.
        statusBar = new StatusBar(this);
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        mTabbar = findView(R.id.tabbar);
        mPager = findView(R.id.view_pager);
        mUnloginView = findView(R.id.un_login_rl);
        // Initial overlay state; onLoginStateChange keeps it in sync after this.
        mUnloginView.setVisibility(BaseApplication.isValidLogin() ? View.GONE : View.VISIBLE);
        findView(R.id.go_to_login_tv, v -> {
            goToLogin();
        });

        //获取Fragment
        mHomeFragment = new HomeNewFragment();
        mFuwuNewFragment = new FuwuNewFragment();
        mMsgCenterFragment = new MsgCenterFragment();
        mMineFragment = new MineNewFragment();

        mTabbar.setGradientEnable(true);

        mTabbar.setPageAnimateEnable(true);

        //从Fragment填充ViewPager数组
        mFragmentList.add(mHomeFragment);
        mFragmentList.add(mFuwuNewFragment);
        mFragmentList.add(mMsgCenterFragment);
        mFragmentList.add(mMineFragment);
        mPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), mFragmentList));
        // With four pages, an offscreen limit of 3 keeps every other page alive from any position,
        // so switching tabs never recreates a fragment.
        mPager.setOffscreenPageLimit(3);

        //关联ViewPager和JPTabBar
        mTabbar.setContainer(mPager);

        //小红点消除时的监听器，按需加入。
        mTabbar.setDismissListener(this);

        //JPTabBar的选择事件，这里可以按需开发自己的切换方式。
        mTabbar.setTabListener(this);

        //若ViewPager默认选中某个页面请设置该属性。JPTabbar的突出中间按钮Icon不会跟随touchFling事件
        mTabbar.setSelectTab(0);

        //获取中间按钮
        if (mTabbar.getMiddleView() != null) {
            mTabbar.getMiddleView().setOnClickListener(v -> Toast.makeText(this, "中间点击", Toast.LENGTH_SHORT).show());
        }


        Log.e("登录: ", BaseApplication.isValidLogin() + "");
        // The update check starts each time the view is initialised, possibly detouring through
        // the install-permission settings first.
        getVersion();
        // Only logs whether the usage-stats app op is allowed for this uid; the result changes
        // nothing.
        Log.e("initView: ", "" + (((AppOpsManager) mCurActivity.getSystemService(Context.APP_OPS_SERVICE)).checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), mCurActivity.getPackageName()) == AppOpsManager.MODE_ALLOWED));
    }

    /**
     * Returns false both when notifications are disabled and when the query throws, so a failure
     * is treated as "off".
     */
    private boolean isNotificationEnabled(Context context) {
        boolean isOpened = false;
        try {
            isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpened;
    }


    /**
     * Picks a route by API level. On 8.0+ the dialog appears only while builder is still null, so
     * at most once per activity instance. On 5.0 to 7.x it opens the app notification page with
     * the legacy package and uid extras. Below 5.0 it opens the app details page. The intent
     * created above is used only by the two lower branches.
     */
    private void gotoSet() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // android 8.0引导
            if (builder == null) {
                showNotificationSettingDialog();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // android 5.0-7.0
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            //4.4
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Besides building the dialog, a non-null builder tells gotoSet that the notification prompt
     * has already been shown.
     */
    private AlertDialog.Builder builder;

    private void showNotificationSettingDialog() {
        builder = new AlertDialog.Builder(this);
        builder.setTitle("开启推送权限");
        builder.setMessage("请开启推送权限以接收通知");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                //开启设置界面
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                // On 8.0+ the notification settings page reads the package from this extra key,
                // written out as a string.
                intent.putExtra("android.provider.extra.APP_PACKAGE", getApplicationContext().getPackageName());

                //开启手机中对应包名的设置界面，使用intent携带的数据来开启的
                startActivity(intent);
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

        //show完才设置颜色，设置按钮的颜色
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLUE);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }


    /**
     * Asks BdLocationUtil for a location. Only a network-located result (type 161) is logged as
     * latitude, longitude and address; any other type shows a toast asking the user to enable
     * location, and a null result is ignored. Exceptions thrown while sending the request are
     * printed and swallowed.
     */
    private void myLocation() {
        try {
            //进行具体定位请求
            BdLocationUtil.getInstance()
                    .requestLocation(new BdLocationUtil.MyLocationListener() {
                        public void myLocation(BDLocation bdLocation) {
                            if (bdLocation == null) return;
                            if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {//161 网络定位结果
                                String address = bdLocation.getAddress().address;
                                String lat = bdLocation.getLatitude() + "";
                                String alt = bdLocation.getLongitude() + "";
                                Log.e("myLocation: ",lat +","+alt+","+address);
                            } else {
                                ToastUtils.show("请打开定位功能");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Set to true when the user chooses the settings button in showInstallPermissionDialog.
     */
    private boolean isWaitingForInstallPermission = false;

    /**
     * On 8.0+ without permission to install unknown apps, opens that settings page with request
     * code 1010 and leaves performUpdate to onActivityResult. Otherwise it checks for an update at
     * once.
     */
    private void getVersion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!getPackageManager().canRequestPackageInstalls()) {
                // 应用没有安装未知应用的权限，引导用户去设置页面开启
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1010);
            } else {
                performUpdate();
            }
        } else {
            performUpdate();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从“安装未知应用”设置页回来后检查更新
        if (requestCode == 1010) {
            // resultCode is not examined, so the update check runs on return whether or not the
            // user granted the permission.
            performUpdate();
        }
    }

    /**
     * 跳转登录
     */
    private void goToLogin() {
        Intent intent = new Intent(MainActivity.this, LoginNewActivity.class);
        toActivity(intent);
    }

    /**
     * Null events are ignored. On login it resumes and initialises push, resets the launcher badge
     * to 0, stores JURISDICTION as true and, if notifications are off, guides the user to enable
     * them. On logout it only stops push.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(LoginUserInfo event) {
        Log.e("onLoginStateChangetuisong: ","1");
        if (event == null) return;
        Log.e("onLoginStateChangetuisong: ","4");
        mUnloginView.setVisibility(event.isLogin ? View.GONE : View.VISIBLE);
        if (event.isLogin) {
            Log.e( "onLoginStateChange: ", event.isLogin+"");
            JPushInterface.resumePush(getApplicationContext());
            JPushInterface.init(this);
            JPushInterface.setBadgeNumber(this, 0);
            JCoreInterface.init(this, true);

            // Written as true on every login event; nothing in this class reads it.
            MMKVUtil.getInstance().saveBooleanToMMKV("JURISDICTION",true);
            if (!isNotificationEnabled(this)) {
                Log.e( "onLoginStateChange: ","1");
                gotoSet();
            }else {
                Log.e( "onLoginStateChange: ","2");
            }
        } else {
            Log.e( "onLoginStateChange: ", event.isLogin+"");
            JPushInterface.stopPush(getApplicationContext());
        }
    }

    /**
     * Builds the confirm dialog lazily and reuses the cached instance until hideFinishDialog
     * clears it, so the next call after a dismissal builds a fresh one. Returns early once the
     * activity is destroyed. Because outside taps and the back key are disabled, only the two
     * buttons close it.
     */
    private void showfinishDialog() {
        if (ActivityManagerUtil.getInstance().isActivityDestroy(this)) return;

        if (mFinishDialog == null) {
            WeakReference<MainActivity> weakReference = new WeakReference<>(this);
            mFinishDialog = CommonDialog.create(weakReference.get().getSupportFragmentManager())
                    .setLayoutRes(R.layout.dialog_confirm)     // 布局
                    .setViewListener((v, baseDialog) -> {
                        // The view listener can run after the activity is gone; it bails out when
                        // the activity is collected or finishing.
                        if (weakReference == null || weakReference.get() == null || weakReference.get().isFinishing()) return;
                        TextView cancelTV = v.findViewById(R.id.cancel_tv);
                        TextView labelTV = v.findViewById(R.id.label_tv);
                        labelTV.setText("是否关闭此页面");
                        cancelTV.setOnClickListener(v1 -> {
                            hideFinishDialog();
                        });

                        TextView okTV = v.findViewById(R.id.ok_tv);
                        okTV.setOnClickListener(v12 -> {
                            finish();
                        });
                    })     // 设置监听器
                    .setDialogAnimationRes(R.style.Center_Zoom_Dialog)     // 设置弹窗动画
                    .setGravity(Gravity.CENTER)   // 设置弹窗中Gravity
                    .setOnDismissListener(dialog -> {
                        // Clears the cached field however the dialog goes away, so a later call
                        // does not find a stale, already-dismissed instance.
                        hideFinishDialog();
                    })   // 设置弹窗消失监听
                    .setDialogWidth(ScreenUtils.dp2px(300))   // 设置弹窗的宽度，dp 为单位
                    .setDimAmount(0.2f)      // 设置灰度，0为全透明，1为全暗
                    .setCancelOutside(false)   // 点击弹窗外部是否可取消
                    .setKeyBackDismiss(false)   // 按返回键DISMISS
                    .setTag("finish");         // dialog标记
        }

        if (mFinishDialog.isShowing()) return;
        mFinishDialog.show();
    }

    private void hideFinishDialog() {
        if (mFinishDialog != null) {
            // dismissAllowingStateLoss does not throw if the activity state has already been
            // saved; nulling the field forces a rebuild next time.
            mFinishDialog.dismissAllowingStateLoss();
            mFinishDialog = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgCntChangeEvent(MsgCntChangeEvent event) {
        Log.e("onMsgCntChangeEvent: ", event.toString()+"dsakjfkl"+OverallData.sMsgCnt);
        if (event == null) return;
        // Reads the shared counter rather than the event's contents. For example, sMsgCnt 5 shows
        // badge "5" on tab 2, while 0 or a negative value hides it.
        if (OverallData.sMsgCnt > 0) {
            mTabbar.showBadge(2, String.valueOf(OverallData.sMsgCnt));
        } else {
            mTabbar.hideBadge(2);
        }
    }

    /**
     * 页面切换时调用
     *
     * @param index 当前页标
     */
    @Override
    public void onTabSelect(int index) {
        // The status bar follows the fragment type: MineNewFragment is transparent,
        // HomeNewFragment uses the main colour, and FuwuNewFragment and every other page use white
        // with setTextColor(false).
        Fragment fragment = mFragmentList.get(index);
        if (fragment instanceof MineNewFragment) {
            statusBar.setColor(R.color.transparent);
            Log.e("onTabSelect: ","MsgCenterNewFragment");
        } else if (fragment instanceof HomeNewFragment) {
            statusBar.setColor(R.color.main);
            Log.e("onTabSelect: ", index + "index");
        } else if (fragment instanceof FuwuNewFragment) {
            statusBar.setColor(R.color.white);
            statusBar.setTextColor(false);
        } else {
            statusBar.setColor(R.color.white);
            statusBar.setTextColor(false);
        }
        // Selecting the message tab re-syncs its badge with the shared counter, in case an event
        // was missed.
        if (index == 2) {
            if (OverallData.sMsgCnt > 0) {
                mTabbar.showBadge(index, String.valueOf(OverallData.sMsgCnt));
            } else {
                mTabbar.hideBadge(2);
            }
        }
        mPager.setCurrentItem(index);
    }

    /**
     * 页面切换，选中相应的页面前调用
     * @param index   当前选中的页面位置
     * @return        true 拦截处理，false 继续往下执行默认操作
     */
    @Override
    public boolean onInterruptSelect(int index) {
        // Tabs 1 and 2 need a valid login; when isValidLogin returns false this returns true,
        // which blocks the switch. Tabs 0 and 3 are always allowed.
        if (index == 1 || index == 2){
            return !BaseApplication.isValidLogin(this, true);
        }
        return false;
    }

    @Override
    public void onDismiss(int position) {
    }

    @Override
    protected void initData() {
    }

    /**
     * Gives outside code access to the tab bar, for example to change badges.
     */
    public JPTabBar getTabbar(){
        return mTabbar;
    }

    /**
     * Shows msg in msgText and makes it visible; it does nothing while msgText is null.
     */
    private void setCostomMsg(String msg) {
        if (msgText != null) {
            msgText.setText(msg);
            msgText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends a GET update check on any network with fixed type, area and package parameters and
     * caches the APK in the app's external Downloads directory. Because isAsyncParser returns
     * false, XUpdate parses with the synchronous parseJson that returns an entity; the callback
     * variant stays empty.
     */
    private void performUpdate() {
        XUpdate.newBuild(getCurActivity())
                .isWifiOnly(false)
                .isGet(true)                                  //使用get请求检查版本
                .param("type", "1")
                .param("area", "130322000000")
                .param("packageName", "com.ky.changli")
                .updateUrl("https://203.0.113.10:17777/updateVersion")
                .apkCacheDir(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath())
                .updateParser(new IUpdateParser() {
                    @Override
                    public UpdateEntity parseJson(String json) throws Exception {
                        JSONObject jsonObject = new JSONObject(json);
                        // Any business code other than 200 throws, which reaches XUpdate as a
                        // parse failure rather than "no update".
                        if (jsonObject.getInt("code") == 200) {
                            JSONObject dataBody = jsonObject.getJSONObject("data");
                            String version = dataBody.getString("version");
                            int i = UpdateUtil.versionComparison(version, SystemUtil.getAppVersion());//1：大于当前版本
                            UpdateEntity update = new UpdateEntity();
                            // Only a comparison result of 1 (server version newer, per the note
                            // above) marks an update; any other value yields hasUpdate false with
                            // no other fields set.
                            if (i == 1) {
                                update.setHasUpdate(true);  //设置是否有新版本
                                update.setVersionCode(dataBody.getInt("versionCode"));
                                update.setVersionName(version);
                                // Server text uses <br> line breaks, which become newlines for the
                                // plain-text update dialog.
                                update.setUpdateContent(dataBody.getString("desc").replace("<br>", "\n"));
                                update.setDownloadUrl(dataBody.getString("url"));
                                // isForce 1 makes the update mandatory; any other integer leaves
                                // it optional.
                                update.setForce(dataBody.getInt("isForce")==1);
                            } else {
                                update.setHasUpdate(false);
                            }
                            return update;
                        } else {
                            throw new Exception("解析失败");
                        }

                    }

                    @Override
                    public void parseJson(String json, IUpdateParseCallback callback) throws Exception {

                    }

                    @Override
                    public boolean isAsyncParser() {    //是否允许异步解析
                        return false;
                    }
                }).update();
    }

    /**
     * Explains why install permission is needed and, on confirm, sets
     * isWaitingForInstallPermission and opens the unknown-sources settings page with request code
     * 1001.
     */
    private void showInstallPermissionDialog() {
        new AlertDialog.Builder(this)
                .setTitle("需要安装权限")
                .setMessage("应用需要安装未知应用权限来完成更新，请前往设置中开启权限")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isWaitingForInstallPermission = true;
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 1001);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
    /**
     * Time in ms of the last back press that showed the exit toast; 0 at start, so the first press
     * always shows the toast.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            // super is skipped for the back key, so the default finish never runs; exit() alone
            // decides.
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }

    public void exit() {
        // Example: a toast at t=10000 followed by a press at t=11500 gives a gap of 1500, not
        // above 2000, so the activity finishes. A press at t=12500 gives 2500, so the toast shows
        // again and the timestamp resets.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtils.show("再按一次退出应用");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }
}
