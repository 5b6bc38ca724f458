/*
 * Lists business outlets from the server and lets the user filter them by name from the search
 * box. initData loads the full list once, and submitting a search sends the trimmed text as
 * businessOutletsName. Each accepted reply builds a fresh OutletsAdapter over the returned rows
 * and attaches it, so the list is replaced rather than updated in place. The initial load accepts
 * only replies with code 200 and at least one row, while a search accepts any code-200 reply.
 */
package com.ky.changli.activity;

import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ky.changli.R;
import com.ky.changli.activity.web.OutletsResp;
import com.ky.changli.adapter.OutletsAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.ui.RecycleViewDivider;
import com.ky.changli.utils.ScreenUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class OutletsActivity extends BaseActivity {
    RecyclerView recyclerView;
    OutletsAdapter adapter;
    /**
     * Holds the rows currently shown; each accepted response replaces this reference and hands it
     * to a new adapter.
     */
    List<OutletsResp.RowsDTO> data=new ArrayList<OutletsResp.RowsDTO>();
    private EditText searchEt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_outlets;
    }

    @Override
    protected void initView() {
        findView(R.id.back_iv, view -> finish());
        findTextView(R.id.page_title_tv, "营业网点");
        recyclerView = findView(R.id.rv_outlets);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, ScreenUtils.dp2px(10.0f), getColor(R.color.gray_light)));
        searchEt = findView(R.id.search_et);


        // Only the keyboard's search action triggers a query; returning false lets the editor's
        // default handling of the action continue.
        searchEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                // The trimmed text is sent even when it is empty.
                searchBykeyword(searchEt.getText().toString().trim());
            }
            return false;
        });

    }

    @Override
    protected void initData() {
        // The full list is requested once when the screen is set up; nothing reloads it on resume.
        reqNetPointList();
    }

    /**
     * 网点数据
     */
    private void reqNetPointList() {
        AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777/appApi/getBusinessOutletsList", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failures are only logged, so the list stays empty or unchanged.
                Log.d("dbg", "reqNetPointList onFailure = " + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("dbg", "reqNetPointList onSuccess = " + responseString);
                Gson gson = new Gson();
                OutletsResp outletsResp = gson.fromJson(responseString, OutletsResp.class);
                if (outletsResp != null) {
                    // The adapter is replaced only for code 200 with at least one row; an empty
                    // first load leaves the list without an adapter.
                    if (outletsResp.getCode() == 200 && outletsResp.getRows().size() > 0) {
                        data=outletsResp.getRows();
                        adapter=new OutletsAdapter(OutletsActivity.this,R.layout.item_outlets,data);
                        recyclerView.setAdapter(adapter);
                    }
                }
            }

        });
    }

    private void searchBykeyword(String searchStr) {
        RequestParams params = new RequestParams();
        params.put("businessOutletsName", searchStr);
        // Uses the endpoint constant from BusinessHttpReqUtils, with the name filter as a query
        // parameter.
        AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.GETBUSINESSOUTLETSLIST, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failures are only logged, and the previous results stay on screen.
                Log.d("dbg", "searchBykeyword onFailure = " + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                OutletsResp outletsResp = new Gson().fromJson(responseString, OutletsResp.class);
                // 搜索结果为空时列表也清空
                if (outletsResp != null && outletsResp.getCode() == 200) {
                    data = outletsResp.getRows();
                    adapter = new OutletsAdapter(OutletsActivity.this, R.layout.item_outlets, data);
                    recyclerView.setAdapter(adapter);
                }
            }
        });
    }
}
