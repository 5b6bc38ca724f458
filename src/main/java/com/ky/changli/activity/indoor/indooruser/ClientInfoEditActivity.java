/*
 * Enterprise variant of the user info page for commercial and industrial users. initView runs the
 * town page setup, then inflates an enterprise form into the shared container, finds its fields
 * and prefills them from the bound record. buildReq adds those fields to the request built by the
 * parent, so the parent's submit sends both halves in one update.
 */
package com.ky.changli.activity.indoor.indooruser;

import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.SelectUserInfoBean;
import com.ky.changli.model.req.IndoorSecureAddReq;

/**
 * 商业、工业用户信息：用户信息之外还有企业信息（企业名称、流量计、计量设备、用途、供气方式、设备、改造日期）。
 */
public class ClientInfoEditActivity extends ClientInfoCityEditActivity {
    /**
     * Found after the enterprise layout is inflated, so they are null until initView runs.
     */
    private EditText companyNameEt, flowmeterBrandEt, flowmeterModelEt, meteringNoEt, purposeEt, gasSupplyModeEt, equipmentEt;
    private TextView transformationTimeTv;

    /**
     * name 是页面标题（用户类型名称）。
     */
    public static void toClientInfoEditActivity(BaseActivity activity, String usertype, String usertypename, SelectUserInfoBean bean,
                                                String qrcodeId, String type, String mode, String name) {
        // Adds the page title under "name" on top of the shared extras.
        activity.toActivity(intent(activity, ClientInfoEditActivity.class, usertype, usertypename, bean, qrcodeId, type, mode)
                .putExtra("name", name));
    }

    @Override
    protected void initView() {
        // Must run first: it binds the layout and sets data, which the steps below depend on.
        super.initView();
        // Overwrites the fixed title set by the parent.
        findTextView(R.id.page_title_tv, getIntent().getStringExtra("name"));
        // Attaching to binding.infoLl2 makes the enterprise fields searchable by id in the lines
        // below.
        LayoutInflater.from(this).inflate(R.layout.layout_client_info_company, binding.infoLl2, true);
        companyNameEt = findView(R.id.company_name_et);
        flowmeterBrandEt = findView(R.id.flowmeter_brand_et);
        flowmeterModelEt = findView(R.id.flowmeter_model_et);
        meteringNoEt = findView(R.id.metering_no_et);
        purposeEt = findView(R.id.purpose_et);
        gasSupplyModeEt = findView(R.id.gas_supply_mode_et);
        equipmentEt = findView(R.id.equipment_et);
        // The change date uses the parent's picker, writing straight into the tapped view.
        transformationTimeTv = findView(R.id.transformation_time_tv, v -> pickDate((TextView) v));
        if (data != null) {
            companyNameEt.setText(data.companyName);
            flowmeterBrandEt.setText(data.flowmeterBrand);
            flowmeterModelEt.setText(data.flowmeterModel);
            meteringNoEt.setText(data.meteringEquipmentNo);
            purposeEt.setText(data.purpose);
            gasSupplyModeEt.setText(data.gasSupplyMode);
            equipmentEt.setText(data.equipment);
            transformationTimeTv.setText(data.transformationTime);
        }
    }

    @Override
    protected IndoorSecureAddReq buildReq() {
        // Keeps every field the parent fills and validates; the enterprise fields are extra and
        // unchecked.
        IndoorSecureAddReq req = super.buildReq();
        req.companyName = companyNameEt.getText().toString().trim();
        req.flowmeterBrand = flowmeterBrandEt.getText().toString().trim();
        req.flowmeterModel = flowmeterModelEt.getText().toString().trim();
        req.meteringEquipmentNo = meteringNoEt.getText().toString().trim();
        req.purpose = purposeEt.getText().toString().trim();
        req.gasSupplyMode = gasSupplyModeEt.getText().toString().trim();
        req.equipment = equipmentEt.getText().toString().trim();
        req.transformationTime = transformationTimeTv.getText().toString();
        return req;
    }
}
