/*
 * Searches service menus by name and lists the matches; tapping one opens RanqizaoActivity with
 * the tapped row passed under gengduocanshu. A search runs once when the page opens, using the
 * still-empty box, and again on each keyboard search action or search-button tap, each reply
 * replacing the whole list.
 */
package com.ky.changli.activity.home.sousuo;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.activity.fuwu.RanqizaoActivity;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.SelectMoreMenusBean;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * 服务搜索：按名称查找服务，点选一项打开该类服务列表（RanqizaoActivity，"gengduocanshu"）
 */
public class FuwuSousuoActivity extends BaseActivity {
    private EditText searchEt;
    private FuwuSousuoAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fuwu_sousuo;
    }

    @Override
    protected void initView() {
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, "搜索");
        searchEt = findView(R.id.search_et);
        searchEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
            }
            // Returning false leaves the keyboard's own handling of the action in place.
            return false;
        });
        findView(R.id.tv_search, v -> search());
        mAdapter = new FuwuSousuoAdapter(this, R.layout.item_fuwu_sousuo, new ArrayList<>());
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, RanqizaoActivity.class);
            // The whole row object, not just its name, is passed as the extra.
            intent.putExtra("gengduocanshu", mAdapter.getItem(position));
            startActivity(intent);
        });
        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // Shown by the adapter whenever the result list has no rows.
        mAdapter.setEmptyView(R.layout.layout_empty_data);
    }

    @Override
    protected void initData() {
        search();
    }

    private void search() {
        RequestParams params = new RequestParams();
        // The trimmed box text is the only filter; an empty box sends an empty menuName.
        params.put("menuName", searchEt.getText().toString().trim());
        AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.SELECTMOREMENUS, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("搜索失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                SelectMoreMenusBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, SelectMoreMenusBean.class);
                if (bean != null && bean.code == 200) {
                    // setList replaces earlier results rather than appending.
                    mAdapter.setList(bean.rows);
                } else if (bean != null && (bean.code == 401 || bean.code == 502)) {
                    // 401 or 502 triggers an automatic password re-login instead of an error
                    // toast.
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                } else {
                    // Other codes show the server msg; an unparseable reply shows the fixed
                    // failure text.
                    ToastUtils.show(bean == null ? "搜索失败" : bean.msg);
                }
            }
        });
    }
}
