/*
 * Edits the town gas user details bound to a scanned QR code and submits them so the code is tied
 * to that user. initView fills the form from the bound record when there is one and wires the
 * pickers. initData loads the first address level and the company list into two fields that the
 * pickers read when tapped. submit validates the form, serializes the result of buildReq to JSON
 * and posts it to the update endpoint. Subclasses reuse the same extras through intent and add
 * fields by overriding initView and buildReq.
 */
package com.ky.changli.activity.indoor.indooruser;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.databinding.ActivityClientInfoCityEditBinding;
import com.ky.changli.model.DeptSelectBean;
import com.ky.changli.model.FiveAddressBean;
import com.ky.changli.model.SelectUserInfoBean;
import com.ky.changli.model.req.IndoorSecureAddReq;
import com.ky.changli.utils.AddressPickerView;
import com.ky.changli.utils.AddressRegionSelectUtils;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cz.msebera.android.httpclient.Header;

/**
 * 城镇天然气用户信息：扫码后填写（已绑定的码带着原信息），提交后这张二维码绑定这些用户信息。
 * 农村用户（ClientInfoRuralEditActivity）和商业、工业用户（ClientInfoEditActivity）用同一张表。
 */
public class ClientInfoCityEditActivity extends BaseActivity {
    /**
     * Bound in initView and protected so subclasses can reach the same views, such as the
     * container the enterprise form inflates into.
     */
    protected ActivityClientInfoCityEditBinding binding;
    /** 二维码已绑定的用户信息，未绑定时为 null */
    protected SelectUserInfoBean.DataDTO data;
    /**
     * Both start from the bound record and are replaced by the picker choices; buildReq sends them
     * as-is, so a field never picked and never prefilled is sent as null.
     */
    private String areaAddressCode, deptId;
    /**
     * Filled by initData and handed to the address picker each time the region field is tapped, so
     * it stays empty until the address request succeeds.
     */
    private final List<FiveAddressBean.DataDTO> provinces = new ArrayList<>();
    /**
     * Index-aligned with the names shown in the company picker, so the chosen index maps straight
     * back to a department id.
     */
    private final List<DeptSelectBean.DataDTO> deptList = new ArrayList<>();

    /**
     * bean 为 null 表示这张码还没有绑定用户。mode 调用方都传 "2"。
     */
    public static void toClientInfoCityEditActivity(BaseActivity activity, String usertype, String usertypename, SelectUserInfoBean bean,
                                                   String qrcodeId, String type, String mode) {
        activity.toActivity(intent(activity, ClientInfoCityEditActivity.class, usertype, usertypename, bean, qrcodeId, type, mode));
    }

    /**
     * The one place that sets the extras, so all three user pages read the same keys; the bean
     * travels as a Serializable and is read back with getSerializableExtra.
     */
    static Intent intent(BaseActivity activity, Class<?> cls, String usertype, String usertypename, SelectUserInfoBean bean,
                         String qrcodeId, String type, String mode) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("usertype", usertype);
        intent.putExtra("usertypename", usertypename);
        intent.putExtra("bean", bean);
        intent.putExtra("qrcodeId", qrcodeId);
        intent.putExtra("type", type);
        intent.putExtra("mode", mode);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_client_info_city_edit;
    }

    @Override
    protected void initView() {
        // Binds the first child of the content frame, which is the layout from getLayoutId.
        binding = ActivityClientInfoCityEditBinding.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, "用户信息");
        binding.userType.setText(getIntent().getStringExtra("usertypename"));
        SelectUserInfoBean bean = (SelectUserInfoBean) getIntent().getSerializableExtra("bean");
        data = bean == null ? null : bean.data;
        // Prefills only when the code is already bound; the codes are copied too, so resubmitting
        // without touching the pickers still sends the old company and region.
        if (data != null) {
            binding.userNameEt.setText(data.userName);
            binding.userPhoneEt.setText(data.userTel);
            binding.idCardEt.setText(data.userIdNumber);
            binding.gasmeternoEt.setText(data.gasMeterNo);
            binding.brandEt.setText(data.brandName);
            binding.biLuBrandEt.setText(data.furnaceCode);
            binding.emailEt.setText(data.userEmail);
            binding.gongsiTv.setText(data.deptName);
            binding.regionTv.setText(data.areaAddress);
            binding.detailAddressEt.setText(data.detailAddress);
            binding.userCityTimeEt.setText(data.useDate);
            deptId = data.deptId;
            areaAddressCode = data.areaAddressCode;
        }
        // Dials whatever number is typed at tap time, not the number that was prefilled.
        binding.imgPhone.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + binding.userPhoneEt.getText().toString().trim()))));
        binding.userCityTimeEt.setOnClickListener(v -> pickDate(binding.userCityTimeEt));
        binding.gongsiTv.setOnClickListener(v -> {
            // Names are rebuilt on each tap from deptList, so a tap before the company request
            // returns shows an empty list.
            List<String> names = new ArrayList<>();
            for (DeptSelectBean.DataDTO dept : deptList) {
                names.add(dept.label);
            }
            AddressRegionSelectUtils.getInstance().showCheckSelect(this, names, new AddressRegionSelectUtils.OnRegionSelect() {
                @Override
                public void onSelect(int index, String text) {
                    deptId = deptList.get(index).id;
                    binding.gongsiTv.setText(text);
                }

                @Override
                public void onCancel() {
                }
            });
        });
        binding.regionTv.setOnClickListener(v -> {
            PopupWindow popupWindow = new PopupWindow(this);
            View inflate = LayoutInflater.from(this).inflate(R.layout.pop_address_picker, null, false);
            AddressPickerView addressPickerView = inflate.findViewById(R.id.apvAddress);
            // The five names and the five ids are each joined with commas in the same order; for
            // ids 1, 2, 3, 4 and 5 the code becomes "1,2,3,4,5".
            addressPickerView.setOnAddressPickerSure((address, province_id, city_id, county_id, street_id, xzorg_id, province, city, county, street, xzorg) -> {
                binding.regionTv.setText(province + "," + city + "," + county + "," + street + "," + xzorg);
                areaAddressCode = province_id + "," + city_id + "," + county_id + "," + street_id + "," + xzorg_id;
                popupWindow.dismiss();
            });
            addressPickerView.initData(provinces);
            popupWindow.setContentView(inflate);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.showAsDropDown(binding.regionTv);
        });
        binding.createCheckLog.setOnClickListener(v -> submit());
    }

    /**
     * Shared with the subclass so every date field uses the same picker and the zero-padded
     * year-month-day pattern.
     */
    protected void pickDate(TextView tv) {
        AddressRegionSelectUtils.getInstance().showTimePickerOne(this, (date, view) ->
                tv.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date)));
    }

    @Override
    protected void initData() {
        // Asks for parent "0", the top level of the address tree; the picker loads the lower
        // levels itself.
        BusinessHttpReqUtils.getInstance().getaddress("0", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                FiveAddressBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, FiveAddressBean.class);
                // A failed or non-200 response leaves the list as it was, with no message shown.
                if (bean != null && bean.code == 200 && bean.data != null) {
                    provinces.clear();
                    provinces.addAll(bean.data);
                }
            }
        });
        AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.DEPTSELECT, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                DeptSelectBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, DeptSelectBean.class);
                if (bean != null && bean.code == 200 && bean.data != null) {
                    deptList.clear();
                    deptList.addAll(bean.data);
                }
            }
        });
    }

    /**
     * 表上的用户信息；商业、工业用户再补上企业信息。
     */
    protected IndoorSecureAddReq buildReq() {
        // The QR code id, code type and user type come from the extras, not from the form.
        IndoorSecureAddReq req = new IndoorSecureAddReq();
        req.qrcodeId = getIntent().getStringExtra("qrcodeId");
        req.type = getIntent().getStringExtra("type");
        req.userType = getIntent().getStringExtra("usertype");
        req.clientName = binding.userNameEt.getText().toString().trim();
        req.clientTel = binding.userPhoneEt.getText().toString().trim();
        req.userIdNumber = binding.idCardEt.getText().toString().trim();
        req.gasMeterNo = binding.gasmeternoEt.getText().toString().trim();
        req.brandName = binding.brandEt.getText().toString().trim();
        req.furnaceCode = binding.biLuBrandEt.getText().toString().trim();
        req.email = binding.emailEt.getText().toString().trim();
        req.deptId = deptId;
        // Unlike the typed fields this is not trimmed, and it holds whatever the label shows,
        // prefilled or chosen.
        req.deptName = binding.gongsiTv.getText().toString();
        req.address = areaAddressCode;
        req.addressList = binding.regionTv.getText().toString();
        req.detailedAddress = binding.detailAddressEt.getText().toString().trim();
        req.useDate = binding.userCityTimeEt.getText().toString();
        // The meter id and the two values exist only on an already bound record, so a first
        // binding leaves them unset.
        if (data != null) {
            req.gasMeterNoId = data.gasMeterNoId;
            req.jValue = data.jValue;
            req.wValue = data.wValue;
        }
        return req;
    }

    private void submit() {
        IndoorSecureAddReq req = buildReq();
        // The address check is on the region code string, so the region must be prefilled or
        // picked even when the detail address is filled.
        if (TextUtils.isNullorEmpty(req.clientName) || TextUtils.isNullorEmpty(req.clientTel)
                || TextUtils.isNullorEmpty(req.address) || TextUtils.isNullorEmpty(req.detailedAddress)) {
            ToastUtils.show("请填写完整信息");
            return;
        }
        JSONObject json = null;
        try {
            // Gson output is wrapped in a JSONObject because submitJson takes JSON; a parse error
            // leaves json null and is only logged.
            json = new JSONObject(new Gson().toJson(req));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The page closes only after the server accepts the update.
        submitJson(BusinessHttpReqUtils.INDOORUPDATE, json, "提交中...", () -> {
            ToastUtils.show("提交成功");
            finish();
        });
    }
}
