/*
 * Shopping-cart screen: it loads the cart from the server into a ShopListAdapter and mirrors each
 * plus or minus tap back to the server. initView wires the back button, the address row and an
 * adapter that starts with an empty list. initData then fetches the cart and swaps the result into
 * the adapter. A new positive quantity is written with a PUT. A quantity of zero deletes the cart
 * row and reloads the whole list. An address chosen in ManagerAddressActivity fills the address,
 * name and phone fields.
 */
package com.ky.changli.activity.shop;

import android.content.Intent;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ky.changli.R;
import com.ky.changli.activity.aftersales.ManagerAddressActivity;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.ShoppingCartListBean;
import com.ky.changli.model.response.AddressResp;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class ShopActivity extends BaseActivity implements ShopListAdapter.ShopListListener {

    double repairPrice;
    double mountingsPrice;
    double totalPrice = 0;
    ListView listView;
    private ShopListAdapter adapter;


    TextView
            tvAddress,
            etv_username,
            etv_userphone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_edit;
    }

    @Override
    protected void initView() {


        findTextView(R.id.page_title_tv, "购物车");
        findView(R.id.back_iv, v -> {
            finish();
        });

        findView(R.id.ll_address, v -> {
            Intent i = new Intent(ShopActivity.this, ManagerAddressActivity.class);
            startActivityForResult(i, 101);
        });


        tvAddress = findView(R.id.tv_select_address);
        etv_username = findView(R.id.etv_username);
        etv_userphone = findView(R.id.etv_userphone);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter starts with an empty list, so the ListView shows no rows until
        // requestShoppingCart succeeds and calls setData.
        adapter = new ShopListAdapter(this, new ArrayList<ShoppingCartListBean.DataDTO>(), this);

        listView = findView(R.id.lv_mountings_list);

        listView.setAdapter(adapter);

    }

    @Override
    protected void initData() {
        requestShoppingCart();
    }

    private void requestShoppingCart() {
        // No query parameters are sent. Failures are only logged, leaving the list as it was.
        AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777/appApi/shoppingCart/list", null, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d("lhm", "getMountingsForNetPoint fail = " + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm", "getMountingsForNetPoint success= " + responseString);
                ShoppingCartListBean cartBean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, ShoppingCartListBean.class);
                // Only a parsed body with code 200 replaces the rows. A null parse or any other
                // code leaves the current rows on screen.
                if (cartBean != null && cartBean.code == 200) {
                    adapter.setData(cartBean.data);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This matches on the result code, not the request code. The "address" extra is read as an
        // AddressResp.RowsDTO, shown as the address list does.
        if (resultCode == 101) {
            // The region names and the detailed address are joined with no separator.
            AddressResp.RowsDTO dto = (AddressResp.RowsDTO) data.getSerializableExtra("address");
            tvAddress.setText(dto.addressList + dto.detailedAddress);
            etv_username.setText(dto.getUserName());
            etv_userphone.setText(dto.getPhone());
        }
    }

    @Override
    public void OnAddition(int count, ShoppingCartListBean.DataDTO obj) {
        Log.d("lhm", obj.sellPrice + " OnAddition = " + count);
        updateShoppingCart(count, obj);
    }


    /**
     * Sets the item's quantity on the server to count. For example, a row at 2 tapped plus sends
     * goodsNum=3. Neither the success nor the failure callback touches the list, so the on-screen
     * count is kept as the adapter set it.
     */
    private void updateShoppingCart(int count, ShoppingCartListBean.DataDTO obj) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("goodsId", obj.goodsId);
        requestParams.put("goodsNum", count);
        AsyncHttpUtils.getInstance().put(this, "https://203.0.113.10:17777/appApi/shoppingCart", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d("lhm", "requestDeptByCompanyInfo fail = " + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm", "requestDeptByCompanyInfo success= " + responseString);
            }
        });
    }

    @Override
    public void OnMinus(int count, ShoppingCartListBean.DataDTO obj) {
        Log.d("lhm", obj.goodsName + " OnAddition = " + count);
        // A count of zero, reached either by stepping down from 1 or by tapping minus at 0,
        // removes the row instead of updating it.
        if (count == 0) {
            deleteShoppingCart(count, obj);
        } else {
            updateShoppingCart(count, obj);
            mountingsPrice -= obj.sellPrice;
        }
    }

    /**
     * The row is deleted by its cart id (obj.id), whereas updates are keyed by goodsId.
     */
    private void deleteShoppingCart(int count, ShoppingCartListBean.DataDTO obj) {
        AsyncHttpUtils.getInstance().delete("https://203.0.113.10:17777/appApi/shoppingCart/" + obj.id, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d("lhm", "requestDeptByCompanyInfo fail = " + responseString);
            }

            // Only a successful delete reloads the list. After a failure, the row stays visible
            // showing 0.
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm", "requestDeptByCompanyInfo success= " + responseString);
                // 删除后重新加载，去掉这一行
                requestShoppingCart();
            }
        });
    }


}
