/*
 * Edits which menus appear on the home page. mMine holds the user's chosen menus and mGroups holds
 * every menu by group; the two adapters share these lists. requestMine loads the chosen menus
 * first and then chains requestAll, so markSelected can tick the chosen entries in the groups. The
 * edit button switches both adapters into edit mode, where taps go to select. Tapping 完成 sends the
 * ids through saveMenus, which leaves edit mode and sets RESULT_OK on success.
 */
package com.ky.changli.activity.classification;

import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.adapter.HomeFuwuMyAdapter;
import com.ky.changli.adapter.fuwu.MenuFuwuParentAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.BaseBean;
import com.ky.changli.model.fuwu.GetUserDefinedMenusBean;
import com.ky.changli.model.fuwu.MoreMenusJiBean;
import com.ky.changli.model.fuwu.QueryMoreMenusBean;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.ky.changli.utils.widget.MyGridView;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页菜单管理（“更多”）：上面是我的菜单，下面是全部菜单分组。编辑时点我的菜单移除、点全部菜单中的添加或移除，
 * 完成时保存到服务器。首页返回后重新加载菜单。
 */
public class MenuManageActivity extends BaseActivity {
    /**
     * The order of this list is the order of the ids sent in saveMenus; a newly added menu goes to
     * the end.
     */
    private List<MoreMenusJiBean> mMine = new ArrayList<>();
    private List<QueryMoreMenusBean.RowsDTO> mGroups = new ArrayList<>();
    private HomeFuwuMyAdapter mMyAdapter;
    private MenuFuwuParentAdapter mAllAdapter;
    private ExpandableListView mListView;
    private TextView mEditTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_menu_manage;
    }

    @Override
    protected void initView() {
        findTextView(R.id.page_title_tv, "全部应用");
        findView(R.id.back_iv, v -> finish());
        // Edit mode is read from mMyAdapter only; both adapters are switched together so they stay
        // in step. The page stays in edit mode until a save succeeds, so tapping again while a
        // save is running sends another save.
        mEditTv = findTextView(R.id.name_right, "编辑", v -> {
            if (mMyAdapter.getEditStatue()) {
                saveMenus();
            } else {
                mMyAdapter.setEdit();
                mAllAdapter.setEdit();
                mEditTv.setText("完成");
            }
        });
        mEditTv.setVisibility(View.VISIBLE);

        MyGridView myGrid = findView(R.id.gv_my);
        myGrid.setNumColumns(4);
        mMyAdapter = new HomeFuwuMyAdapter(this, mMine);
        myGrid.setAdapter(mMyAdapter);
        // Outside edit mode, taps on my menus do nothing.
        myGrid.setOnItemClickListener((parent, view, position, id) -> {
            if (mMyAdapter.getEditStatue()) {
                select(mMine.get(position), false);
            }
        });

        mListView = findView(R.id.expand_list);
        mAllAdapter = new MenuFuwuParentAdapter(this, mGroups);
        // Toggles the tapped menu: one already marked isSelect is removed from mMine, and an
        // unmarked one is added.
        mAllAdapter.setInitUrl(item -> {
            if (mMyAdapter.getEditStatue()) {
                select(item, !item.isSelect);
            }
        });
        mListView.setAdapter(mAllAdapter);
        // Returning true swallows group clicks, so the groups cannot be collapsed; requestAll
        // expands them all.
        mListView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
    }

    @Override
    protected void initData() {
        requestMine();
    }

    /**
     * Adds the menu to or removes it from my menus, and marks it in the groups below.
     */
    private void select(MoreMenusJiBean item, boolean add) {
        // Removes every entry with the same appMenuId, going backwards so that a removal does not
        // skip the next index. For example, [A, B, A] minus A gives [B], and adding A afterwards
        // leaves exactly one A.
        for (int i = mMine.size() - 1; i >= 0; i--) {
            if (mMine.get(i).appMenuId.equals(item.appMenuId)) {
                mMine.remove(i);
            }
        }
        if (add) {
            mMine.add(item);
        }
        markSelected();
        mMyAdapter.notifyDataSetChanged();
        mAllAdapter.notifyDataSetChanged();
    }

    /**
     * Recomputes isSelect for every menu from scratch. A menu is marked if any entry in mMine has
     * an equal appMenuId, so a menu listed in two groups is marked in both.
     */
    private void markSelected() {
        for (QueryMoreMenusBean.RowsDTO group : mGroups) {
            for (MoreMenusJiBean menu : group.rows) {
                menu.isSelect = false;
                for (MoreMenusJiBean mine : mMine) {
                    menu.isSelect |= mine.appMenuId.equals(menu.appMenuId);
                }
            }
        }
    }

    private void requestMine() {
        AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.GETUSERDEFINEDMENUS, null, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("获取菜单失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                GetUserDefinedMenusBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, GetUserDefinedMenusBean.class);
                if (bean != null && bean.code == 200) {
                    mMine.clear();
                    if (bean.rows != null) {
                        mMine.addAll(bean.rows);
                    }
                    mMyAdapter.notifyDataSetChanged();
                    // requestAll runs only after my menus have loaded, so markSelected sees them;
                    // if this request fails, the group list is never loaded.
                    requestAll();
                } else if (bean != null && (bean.code == 401 || bean.code == 502)) {
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                } else {
                    ToastUtils.show(bean == null ? "获取菜单失败" : bean.msg);
                }
            }
        });
    }

    private void requestAll() {
        AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.QUERYMOREMENUS, null, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("获取菜单失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                QueryMoreMenusBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, QueryMoreMenusBean.class);
                if (bean != null && bean.code == 200) {
                    mGroups.clear();
                    if (bean.rows != null) {
                        mGroups.addAll(bean.rows);
                    }
                    markSelected();
                    mAllAdapter.notifyDataSetChanged();
                    // Groups are expanded after notifyDataSetChanged, so the list already holds
                    // the groups it expands.
                    for (int i = 0; i < mGroups.size(); i++) {
                        mListView.expandGroup(i);
                    }
                } else {
                    ToastUtils.show(bean == null ? "获取菜单失败" : bean.msg);
                }
            }
        });
    }

    private void saveMenus() {
        StringBuilder ids = new StringBuilder();
        for (MoreMenusJiBean menu : mMine) {
            // Joins the ids with commas in mMine order and no leading comma. For example, ids 3, 7
            // and 12 give "3,7,12", and an empty mMine sends "".
            ids.append(ids.length() == 0 ? "" : ",").append(menu.appMenuId);
        }
        RequestParams params = new RequestParams();
        params.put("appMenuIds", ids.toString());
        AsyncHttpUtils.getInstance().post(BusinessHttpReqUtils.UPDATEMENUMODIFICATION, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("保存失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("devtag", "updatemenuModification onSuccess rsp = " + responseString);
                BaseBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, BaseBean.class);
                if (bean != null && bean.code == 200) {
                    ToastUtils.show("保存成功");
                    mMyAdapter.endEdit();
                    mAllAdapter.endEdit();
                    mEditTv.setText("编辑");
                    // The page stays open; RESULT_OK reaches the caller whenever the user leaves.
                    setResult(RESULT_OK);
                } else {
                    ToastUtils.show(bean == null ? "保存失败" : bean.msg);
                }
            }
        });
    }
}
