/*
 * Screen for adding a new shipping address or editing an existing one. On start, initData requests
 * the region list into listData. The three-level picker popup, opened from the region text view,
 * reads that list. Choosing a region puts the names, comma-joined, in the text view and the
 * matching ids in address. The intent extra type selects the mode: 0 means add, and any other
 * value fills the form from the serialized row passed as resp. Save checks that name, phone,
 * detail and region are all non-empty, then posts a new address or puts an edit carrying the row
 * id, and a response code of 200 closes the screen.
 */
package com.ky.changli.activity.aftersales;

import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.FiveAddressBean;
import com.ky.changli.model.address.AddressListBean;
import com.ky.changli.model.response.AddressDetailResp;
import com.ky.changli.utils.AddressRegionSelectUtils;
import com.ky.changli.utils.AddressThreePickerView;
import com.ky.changli.utils.SwitchButton;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加或者修改地址
 */
public class AddressDetailActivity extends BaseActivity {

    LinearLayout llAddress;
    TextView addressRegionTv;
    EditText name;
    EditText phone;
    EditText addressDetail;
    AddressDetailResp resp;
    TextView save;
    /**
     * Comma-joined province, city and district ids, set by the picker or copied from the row being
     * edited, and sent as the address field.
     */
    String address;
    /**
     * Region tree for the picker; each successful getaddress response replaces it wholesale, and
     * it stays empty until the first one arrives.
     */
    private List<FiveAddressBean.DataDTO> listData=new ArrayList<>();
    /**
     * Mode from the intent: 0 adds an address, any other value edits one.
     */
    int type = 0;

    /**
     * Row being edited, set only when type is not 0; addressEdit reads its id, so edit requests
     * depend on it.
     */
    private AddressListBean.RowsDTO addresslistrows;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_address;
    }

    /**
     * Id from the addId extra in edit mode and -1 otherwise; only getAddressInfoById reads it.
     */
    int addressId = -1;

    /**
     * Fetches region data for the given id. On code 200 it replaces listData with the returned
     * list, leaving it empty when data is null. Codes 401 and 502 start an automatic password
     * re-login instead, and other codes leave listData unchanged.
     */
    private void getaddress(String id){
        BusinessHttpReqUtils.getInstance().getaddress(id, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ZyUtils.getInstance().hideLoadingDialog();
                // A failed request hides the loading dialog and shows the raw response text as a
                // toast.
                ToastUtils.show(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ZyUtils.getInstance().insertLog("createNewCheckLog",
                        "onSuccess statusCode = " + statusCode + ", responseString = " + responseString);
                ZyUtils.getInstance().hideLoadingDialog();
                FiveAddressBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, FiveAddressBean.class);
                if(bean.code == 200 ){
                    listData.clear();
                    if(bean.data != null) {
                        listData.addAll(bean.data);
                    }
                }else if(bean.code == 401 || bean.code == 502){
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                }
            }
        });



    }

    @Override
    protected void initView() {
        findView(R.id.back_iv, (v) -> {
            finish();
        });
        llAddress = findView(R.id.ll_address);
        // Each tap builds a fresh focusable popup anchored to the bottom of llAddress. The picker
        // receives listData as it is at that moment, so a tap before the region request returns
        // passes the still-empty list.
        addressRegionTv = findView(R.id.tv_location, (v) -> {
            PopupWindow popupWindow = new PopupWindow(this);
            View contentLayout = LayoutInflater.from(getCurActivity()).inflate(R.layout.pop_address_three_picker, null, false);
            AddressThreePickerView addressPickerView = contentLayout.findViewById(R.id.apvAddress);
            addressPickerView.setOnAddressPickerSure(new AddressThreePickerView.OnAddressPickerSureListener() {
                @Override
                public void onSureClick(String fullAddress, String provinceId, String cityId, String districtId,
                        String province, String city, String district) {
                    // Names go to the visible text and ids to address, both in province, city,
                    // district order; for example, ids 11, 1101 and 110101 give address
                    // "11,1101,110101".
                    addressRegionTv.setText(province+","+city+","+district);
                    address = provinceId+","+cityId+","+districtId;
                    popupWindow.dismiss();
                }
            });
            addressPickerView.initData(listData);
            popupWindow.setContentView(contentLayout);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.showAtLocation(llAddress, Gravity.BOTTOM, 0, 0);
        });
        name = findView(R.id.etv_name);
        phone = findView(R.id.etv_phone);
        addressDetail = findView(R.id.etv_address_detail);
        type = getIntent().getIntExtra("type", 0);
        save = findView(R.id.tv_save);
        SwitchButton sb = findView(R.id.sb_wsitch);
        // Maps the switch to kaiguan, which is sent as isDefault: checked gives "1", unchecked
        // gives "0".
        sb.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if(isChecked){

                    kaiguan="1";

                }else   kaiguan="0";
            }
        });

        if(type == 0){
            findTextView(R.id.page_title_tv,"新增地址");
        }else{
            findTextView(R.id.page_title_tv,"编辑地址");
            addressId = getIntent().getIntExtra("addId", -1);
            // Edit mode expects the resp extra to hold a serialized RowsDTO whose fields prefill
            // the form; a null or empty detailedAddress shows as an empty field.
            addresslistrows = (AddressListBean.RowsDTO) getIntent().getSerializableExtra("resp");
            name.setText(addresslistrows.userName);
            phone.setText(addresslistrows.phone);
            address=addresslistrows.address;
            addressRegionTv.setText(addresslistrows.addressList);
            addressDetail.setText(TextUtils.isNullorEmpty(addresslistrows.detailedAddress) ? "":addresslistrows.detailedAddress);
            // An isDefault of "0" leaves the switch off, and any other value turns it on.
            sb.setChecked(addresslistrows.isDefault.equals("0")? false: true);
            kaiguan.equals(addresslistrows.isDefault);
        }
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both modes apply the same four non-empty checks; only the request sent
                // afterwards differs.
                if(type == 0){
                    if(android.text.TextUtils.isEmpty(name.getText().toString())
                            || android.text.TextUtils.isEmpty(phone.getText().toString())
                            || android.text.TextUtils.isEmpty(addressDetail.getText().toString())
                            || android.text.TextUtils.isEmpty(addressRegionTv.getText().toString())) {
                        com.ky.changli.utils.ToastUtils.showToast("请完整输入信息");
                    }else {
                        addNewAddress();
                    }

                }else{
                    if(android.text.TextUtils.isEmpty(name.getText().toString())
                            || android.text.TextUtils.isEmpty(phone.getText().toString())
                            || android.text.TextUtils.isEmpty(addressDetail.getText().toString())
                            || android.text.TextUtils.isEmpty(addressRegionTv.getText().toString())){
                        com.ky.changli.utils.ToastUtils.showToast("请完整输入信息");
                    }else {
                        addressEdit();
                    }

                }
            }
        });
    }
    /**
     * Default-address flag as "0" or "1"; it starts at "0" and changes only through the switch
     * listener.
     */
    private String kaiguan="0";
    /**
     * Sends the edited fields, the default flag and the row id as a PUT. It returns without any
     * request or message when no user is logged in or the network is down.
     */
    private void addressEdit() {

        if(BaseApplication.getLoginUserInfo() == null || !ZyUtils.getInstance().isNetConnected()) {
            return;
        }

        JSONObject item = new JSONObject();
        try {
            item.put("addressList",addressRegionTv.getText().toString());
            item.put("address",address);
            item.put("detailedAddress",addressDetail.getText().toString());
            item.put("phone",phone.getText());
            item.put("userName",name.getText());
            item.put("isDefault",kaiguan);
            // The id comes from the row passed in, so this method relies on edit mode having set
            // addresslistrows.
            item.put("id",addresslistrows.id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncHttpUtils.getInstance().put(this,
                "https://203.0.113.10:17777/appApi/addressEdit", item,  new TextHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("devlog", "addNewAddress onSuccess responseString = " + responseString);

                try {
                    JSONObject obj = new JSONObject(responseString);

                    // The server msg is shown whatever the code. If msg is absent, getString
                    // throws, the catch below logs it, and the screen stays open.
                    com.ky.changli.utils.ToastUtils.showToast(obj.getString("msg"));
                    if(!obj.has("code")) {

                    }else {
                        // Only code 200 closes the screen; a body without code, or with any other
                        // code, leaves the form open for another try.
                        if(obj.getInt("code") == 200) {
                            finish();
                        }
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });

    }

    @Override
    protected void initData() {
        // Loads the region list for the picker, with id "0", as soon as the screen starts.
        getaddress("0");
    }

    /**
     * Loads one address by addressId and fills name, phone and region text from it; it returns
     * early when logged out or offline.
     */
    private void getAddressInfoById() {
        if(BaseApplication.getLoginUserInfo() == null || !ZyUtils.getInstance().isNetConnected()) {
            return;
        }
        AsyncHttpUtils.getInstance().get(
                "https://203.0.113.10:17777/appApi/getAddressDetail/" + addressId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d("devlog", "getAddressInfoById onFailure responseString = " + responseString);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("devlog", "getAddressInfoById onSuccess responseString = " + responseString);
                Gson gson = new Gson();
                AddressDetailResp resp = gson.fromJson(responseString, AddressDetailResp.class);

                // A body that parses to null, or any code other than 200, ends here; codes 401 and
                // 502 first start the automatic re-login.
                if(resp == null || resp.getCode() != 200) {
                    if(resp != null && (resp.getCode() == 401 || resp.getCode() == 502)) {
                        BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                    }
                    return;
                }

                // The network callback posts the view updates to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        name.setText(resp.getData().getUserName());
                        phone.setText(resp.getData().getPhone());
                        addressRegionTv.setText(resp.getData().getAddress());
                    }
                });

            }
        });
    }

    /**
     * Posts the new address as JSON with the same login and network guard as addressEdit; no id is
     * sent.
     */
    private void addNewAddress() {

        if(BaseApplication.getLoginUserInfo() == null || !ZyUtils.getInstance().isNetConnected()) {
            return;
        }

        JSONObject item = new JSONObject();
        try {
            item.put("addressList",addressRegionTv.getText().toString());
            item.put("phone",phone.getText());
            item.put("userName",name.getText());
            item.put("isDefault",kaiguan);
            item.put("detailedAddress",addressDetail.getText().toString());
            item.put("address",address);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncHttpUtils.getInstance().postJson(this, "https://203.0.113.10:17777/appApi/addressAdd", item,  new TextHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("devlog", "addNewAddress onSuccess responseString = " + responseString);

                try {
                    JSONObject obj = new JSONObject(responseString);

                    if(!obj.has("code")) {

                    }else {
                        // Code 200 shows a fixed success message and closes the screen; other
                        // codes show the server msg and keep the form.
                        if(obj.getInt("code") == 200) {
                            com.ky.changli.utils.ToastUtils.showToast("地址添加成功");
                            finish();
                        }else {
                            com.ky.changli.utils.ToastUtils.showToast(obj.getString("msg"));
                        }
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });

    }

    private void modifyAddress() {

    }

    /**
     * Opens the shared region selector and writes only the chosen region text; this path does not
     * change the address ids.
     */
    private void doSelectRegion() {
        AddressRegionSelectUtils.getInstance().showRegionSelect(AddressDetailActivity.this, new AddressRegionSelectUtils.OnRegionSelect() {
            @Override
            public void onSelect(int regionId, String region) {
                addressRegionTv.setText(region);
            }
            @Override
            public void onCancel() {
            }
        });
    }

    /*********************************** 引用方法 *****************************************/

    /**
     * 删除指定的字符
     */
    public static String deleteString2(String str, char delStr) {
        // Builds a copy of str without any occurrence of delStr, e.g. "a,b,c" with ',' gives
        // "abc". An empty str gives "", and a null str throws NullPointerException at length().
        StringBuffer dest = new StringBuffer("");
        for (int i=0;i<str.length();i++){
            if (str.charAt(i)!=delStr){
                dest.append(str.charAt(i));
            }
        }
        return dest.toString();
    }



}
