/*
 * Lists the service menus as groups in an expandable list and sends a tap on a menu to the home
 * tab, which holds the matching screens. initView builds the adapter over mGroups, the same list
 * that each successful answer later refills in place. Menus are fetched in initData only when a
 * valid login already exists, and again whenever a login event with isLogin true arrives on the
 * main thread. After each successful load all groups are expanded, and the group click listener
 * returns true so a tap on a group header has no further effect.
 */
package com.ky.changli.fragment;

import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.hjq.toast.ToastUtils;
import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.adapter.fuwu.MenuFuwuParentAdapter;
import com.ky.changli.base.BaseFragment;
import com.ky.changli.model.LoginUserInfo;
import com.ky.changli.model.fuwu.MoreMenusJiBean;
import com.ky.changli.model.fuwu.QueryMoreMenusBean;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 服务：全部菜单按分组列出，点击打开菜单对应的页面（与首页菜单相同）
 */
public class FuwuNewFragment extends BaseFragment {
    private ExpandableListView mListView;
    private MenuFuwuParentAdapter mAdapter;
    /**
     * The adapter holds this same instance, and requestMenus clears and refills it, so replacing
     * it with a new list would leave the adapter showing stale rows.
     */
    private List<QueryMoreMenusBean.RowsDTO> mGroups = new ArrayList<>();

    @Override
    protected int layoutId() {
        return R.layout.layout_fuwu_new_fragment;
    }

    @Override
    protected void initView(View rootView) {
        mListView = findView(R.id.expand_list);
        mAdapter = new MenuFuwuParentAdapter(mContext, mGroups);
        // Every menu tap goes through openMenu instead of opening a screen here.
        mAdapter.setInitUrl(this::openMenu);
        mListView.setAdapter(mAdapter);
        // 分组一直展开
        mListView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
    }

    @Override
    protected void initData() {
        // Without a valid login no request is sent, and the list stays empty until
        // onLoginStateChange sees a logged-in event.
        if (BaseApplication.isValidLogin()) {
            requestMenus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(LoginUserInfo loginUserInfo) {
        if (loginUserInfo != null && loginUserInfo.isLogin) {
            requestMenus();
        }
    }

    /**
     * The home tab holds the screens of every menu id.
     */
    private void openMenu(MoreMenusJiBean item) {
        // Only the first HomeNewFragment in the parent manager receives the menu; if none is
        // attached, the tap does nothing.
        for (Fragment fragment : getParentFragmentManager().getFragments()) {
            if (fragment instanceof HomeNewFragment) {
                ((HomeNewFragment) fragment).openMenu(item);
                return;
            }
        }
    }

    private void requestMenus() {
        AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.QUERYMOREMENUS, null, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("获取服务列表失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("devtag", "queryMoreMenus onSuccess rsp = " + responseString);
                QueryMoreMenusBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, QueryMoreMenusBean.class);
                if (bean == null) {
                    ToastUtils.show("获取服务列表失败");
                } else if (bean.code == 200) {
                    // A 200 answer with null rows empties the list instead of keeping the old
                    // groups.
                    mGroups.clear();
                    if (bean.rows != null) {
                        mGroups.addAll(bean.rows);
                    }
                    mAdapter.notifyDataSetChanged();
                    // Runs after notifyDataSetChanged so each newly loaded group, e.g. three
                    // groups at indices 0 to 2, opens at once.
                    for (int i = 0; i < mGroups.size(); i++) {
                        mListView.expandGroup(i);
                    }
                } else if (bean.code == 401 || bean.code == 502) {
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mContext);
                } else {
                    ToastUtils.show(bean.msg);
                }
            }
        });
    }
}
