/*
 * Lists the user's addresses from GETADDRESSLIST. Tapping a row hands that address back to the
 * caller. Add and edit open AddressDetailActivity, and onResume reloads the list, so any change
 * shows when the user comes back. Delete calls the delete endpoint and reloads the list when it
 * succeeds.
 */
package com.ky.changli.activity.aftersales;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.response.AddressResp;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * 地址管理：点选一条地址，以结果码 101 和 "address" 返回；可新增、编辑、删除
 */
public class ManagerAddressActivity extends BaseActivity {
    /**
     * Starts with an empty list; each successful load replaces the whole list through setList.
     */
    private BaseQuickAdapter<AddressResp.RowsDTO, BaseViewHolder> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manager_address;
    }

    @Override
    protected void initView() {
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, "地址管理");
        findView(R.id.tv_add, v -> {
            Intent intent = new Intent(this, AddressDetailActivity.class);
            // Type 0 opens the detail page to create a new address; the edit path below uses type
            // 1 and also passes the id and the whole row.
            intent.putExtra("type", 0);
            startActivity(intent);
        });
        mAdapter = new BaseQuickAdapter<AddressResp.RowsDTO, BaseViewHolder>(R.layout.item_address, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder holder, AddressResp.RowsDTO item) {
                holder.setText(R.id.tv_name, item.userName);
                holder.setText(R.id.tv_phone, item.phone);
                // The region text and the detail text are joined with no separator between them.
                holder.setText(R.id.tv_address, item.addressList + item.detailedAddress);
                // The default badge shows only when isDefault is exactly the string "1"; any other
                // value, including null, hides it.
                holder.getView(R.id.tv_default).setVisibility("1".equals(item.isDefault) ? View.VISIBLE : View.GONE);
            }
        };
        // Registering edit and delete as child clicks sends them to the child listener, instead of
        // the row click that would return the address and close the page.
        mAdapter.addChildClickViewIds(R.id.tv_edit, R.id.tv_delete);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent data = new Intent();
            data.putExtra("address", mAdapter.getItem(position));
            // The result code is 101, not RESULT_OK, and the whole row object goes into the
            // "address" extra.
            setResult(101, data);
            finish();
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            AddressResp.RowsDTO item = mAdapter.getItem(position);
            if (view.getId() == R.id.tv_edit) {
                Intent intent = new Intent(this, AddressDetailActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("addId", item.id);
                intent.putExtra("resp", item);
                startActivity(intent);
            } else {
                deleteAddress(item.id);
            }
        });
        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // The empty view shows whenever the list is empty, including before the first load has
        // returned.
        mAdapter.setEmptyView(R.layout.layout_empty_data);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads after an address was added or edited.
        reqAddressList();
    }

    private void reqAddressList() {
        AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.GETADDRESSLIST, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("获取地址失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                AddressResp resp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, AddressResp.class);
                // Code 200 replaces the list, and 401 or 502 starts autoPwdLogin on the current
                // activity. Anything else, including a body that did not parse, shows the failure
                // toast.
                if (resp != null && resp.code == 200) {
                    mAdapter.setList(resp.rows);
                } else if (resp != null && (resp.code == 401 || resp.code == 502)) {
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                } else {
                    ToastUtils.show("获取地址失败");
                }
            }
        });
    }

    private void deleteAddress(int id) {
        AsyncHttpUtils.getInstance().delete(BusinessHttpReqUtils.ADDRESSDELETE + id, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("删除失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // When the request succeeds at the transport level, the list reloads whatever code
                // the body holds; only a transport failure shows the toast.
                reqAddressList();
            }
        });
    }
}
