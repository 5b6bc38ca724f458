/*
 * Lets a staff member bind a device to a gas customer. The form is filled from several sources. A
 * user record is returned by the query screen, and an address from the map screen; each comes back
 * through onActivityResult under request code 100. Three camera scans fill the ID card, the indoor
 * QR code and the device barcode, and an NFC tag read in onNewIntent fills the tag uid. A village
 * is picked from a list fetched for the current township. The string field type records which scan
 * is in progress, so that the result under code 200 reaches the right field. Submission validates
 * every field, builds a YjDevicesUserBean and posts it as JSON.
 */
package com.ky.changli.activity.equipmentInstallation;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.activity.BaiduMapActivity;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.BaseBean;
import com.ky.changli.model.FiveAddressBean;
import com.ky.changli.model.NFCBean;
import com.ky.changli.model.SelectUserGasMeterNo;
import com.ky.changli.model.YjDevicesUserBean;
import com.ky.changli.model.ZiXingBean;
import com.ky.changli.model.address.AddressBaiduBean;
import com.ky.changli.permission.AndPermissionUtils;
import com.ky.changli.ui.DrawableTextView;
import com.ky.changli.utils.AddressRegionSelectUtils;
import com.ky.changli.utils.IDCardValidateUtils;
import com.ky.changli.utils.NfcUtils;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.Utils;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EquipmentInstallationActivity extends BaseActivity {

    private TextView tvChaxun;
    private TextView tvSubmit;
    private TextView tvShebeiCode;
    private EditText edPhone;
    private TextView tvAddress;
    private ImageView imgAddress;
    private TextView tvCun;
    private TextView tvZixing;
    private ImageView imgZixing;
    private ImageView imgBianhaoNumber;
    private TextView tvBianhaoNumben;
    private ImageView imgNumberid;
    private EditText edName;
    private EditText edNumberid;
    private EditText detailAddressEt;
    private EditText edRanqiCode;
    private EditText edGasMeterNamber;
    /**
     * Created up front so that submit can read markerLatitude before any address has been picked;
     * the map result replaces the object, and a user record only overwrites its coordinates.
     */
    private AddressBaiduBean addressBaiduBean = new AddressBaiduBean();
    /**
     * Set just before each doScan call to one of three fixed labels; it is never reset, so it only
     * describes the most recent scan.
     */
    private String type = "";
    /**
     * Stays null until a barcode scan succeeds, which blocks submission; it is sent as the device
     * id.
     */
    private String tiaoxingma=null;
    private TextView tvNfcNumben;
    private NfcAdapter nfcAdapter;
    private NfcUtils nfcUtils;
    private NFCBean nfcBean;
    private ZiXingBean ziXingBean;
    private String address = "";
    /**
     * Five region codes joined by commas (province, city, county, countryside, village). It is
     * built in getCun or copied from a user record, and submit requires it to be non-empty.
     */
    private String areaAddressCode = "";
    /**
     * Region names joined by commas and sent as the region. The map gives four parts, and picking
     * a village adds or replaces a fifth.
     */
    private String addressfour = "";


    private String provinceCode = "";

    private String cityCode = "";

    private String countyCode = "";

    private String countrysideCode = "";

    private String villageCode = "";

    private List<FiveAddressBean.DataDTO> listData = new ArrayList<>();
    /**
     * cunlist and cunCodelist are parallel: the picker position that chooses a label in cunlist is
     * the index into cunCodelist for that village's code.
     */
    private List<String> cunlist;
    private List<String> cunCodelist;

    private DrawableTextView tvShebeiType;
    private DrawableTextView tvErweima;
    private String userName;
    /**
     * Holds the user record returned by the query screen; it supplies userId on submit, and userId
     * is sent empty when no record was picked.
     */
    private SelectUserGasMeterNo.DataDTO dataDTO;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_equipment_installation;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Returns null on hardware without NFC; onResume checks for this before enabling dispatch.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        nfcUtils = new NfcUtils(this);
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.name_right, "记录", v -> {
            toActivity(new Intent(mCurActivity, EquipmentInstallationRecordActivity.class));
        }).setVisibility(View.VISIBLE);

        findTextView(R.id.page_title_tv, "员工绑定设备");

        edRanqiCode = findView(R.id.ed_ranqi_code);
        // The query screen receives the current gas code, or an empty string when the field is
        // blank, and answers under request code 100, the same code the map screen uses.
        tvChaxun = findView(R.id.tv_chaxun, v -> {
            Intent intent = new Intent(mCurActivity, EquipmentCheckActivity.class);
            if (TextUtils.isNullorEmpty(edRanqiCode.getText().toString())) {
                intent.putExtra("edRanqiCode", "");
            } else {
                intent.putExtra("edRanqiCode", edRanqiCode.getText().toString());
            }
            startActivityForResult(intent, 100);
        });

        edGasMeterNamber = findView(R.id.ed_gas_meter_namber);
        edName = findView(R.id.ed_name);
        edNumberid = findView(R.id.ed_numberid);
        imgNumberid = findView(R.id.img_numberid, v -> {
            // Each scan button asks for camera permission first and sets type inside the granted
            // callback, so an unfinished permission request leaves type unchanged.
            AndPermissionUtils.getInstance().cameraPermission(this, () -> {
                type = "身份证号";
                doScan();
            });
        });

        edPhone = findView(R.id.ed_phone);
        tvAddress = findView(R.id.ed_address);
        imgAddress = findView(R.id.img_address, v -> {
            // The map screen opens only when location permission is already granted; otherwise the
            // app's permission settings page is opened instead.
            if (XXPermissions.isGrantedPermissions(this, AndPermissionUtils.LOCATION)) {
                toActivity(new Intent(mCurActivity, BaiduMapActivity.class), 100);
            } else {
                ToastUtils.show("请打开定位权限");
                // 跳到权限设置界面
                XXPermissions.startPermissionActivity(getCurActivity(), AndPermissionUtils.LOCATION);
            }

        });
        // Villages are fetched for countrysideCode, so an area must be chosen first; the check
        // uses the area text, which both the map result and a user record fill.
        tvCun = findView(R.id.tv_cun, v -> {
            if (TextUtils.isNullorEmpty(tvAddress.getText().toString().trim())) {
                ToastUtils.show("请选择省市区县");
            } else {
                getaddress(countrysideCode);

            }
        });
        detailAddressEt = findView(R.id.detail_address_et);
        tvShebeiType = findView(R.id.tv_shebei_type, v -> {
        });
        tvShebeiCode = findView(R.id.tv_shebei_code);
        tvErweima = findView(R.id.tv_erweima);
        tvZixing = findView(R.id.tv_zixing);
        imgZixing = findView(R.id.img_zixing, v -> {
            AndPermissionUtils.getInstance().cameraPermission(this, () -> {
                type = "设备";
                doScan();
            });

        });

        imgBianhaoNumber = findView(R.id.img_bianhao_number, v -> {

            AndPermissionUtils.getInstance().cameraPermission(this, () -> {
                type = "条形码";
                doScan();
            });

        });

        findView(R.id.img_nfc, v -> {

        });
        tvNfcNumben = findView(R.id.tv_nfc_numben);

        // Field values are read and trimmed only at click time, so edits made after a scan or a
        // record fill are what get sent.
        tvSubmit = findView(R.id.tv_submit, v -> {

            String userName = edName.getText().toString().trim();
            String idCard = edNumberid.getText().toString().trim();
            String phone = edPhone.getText().toString().trim();
            String detailAddress = detailAddressEt.getText().toString().trim();
            String gasMeternumber = edGasMeterNamber.getText().toString().trim();
            String nfcNumber = tvNfcNumben.getText().toString().trim();
            String village = tvCun.getText().toString().trim();

            String areaAddress = tvAddress.getText().toString().trim();

            // The ID number is checked on its own first, so a bad ID gets its own toast before the
            // general completeness check.
            if (TextUtils.isNullorEmpty(idCard) || !IDCardValidateUtils.validate_effective(idCard)) {
                ToastUtils.show("请填写完整身份证号");
                return;
            }

            // ziXingBean is set only by a device QR scan and tiaoxingma only by a barcode scan.
            // areaAddressCode comes from a village pick or a user record, and the coordinates from
            // the map or a user record.
            if (ziXingBean == null || !Utils.CheckMobilePhoneNum(phone)
                    || TextUtils.isNullorEmpty(addressBaiduBean.markerLatitude) ||
                    TextUtils.isNullorEmpty(tiaoxingma)
                    || TextUtils.isNullorEmpty(userName) || TextUtils.isNullorEmpty(idCard)
                    || TextUtils.isNullorEmpty(phone) || TextUtils.isNullorEmpty(detailAddress)
                    || TextUtils.isNullorEmpty(gasMeternumber) || TextUtils.isNullorEmpty(nfcNumber)
                    || TextUtils.isNullorEmpty(areaAddress) || TextUtils.isNullorEmpty(village) || TextUtils.isNullorEmpty(areaAddressCode)
                    || TextUtils.isNullorEmpty(addressfour)) {

                ToastUtils.show("请填写完整内容");
                return;
            }

            // The names follow the user record's fields: jValue is the longitude and wValue the
            // latitude.
            String jValue = addressBaiduBean.markerLongitude;
            String wValue = addressBaiduBean.markerLatitude;

            YjDevicesUserBean yjDevicesUserBean = new YjDevicesUserBean();
            yjDevicesUserBean.setDeviceId(tiaoxingma);
            yjDevicesUserBean.setQrCodeId(ziXingBean.id);
            yjDevicesUserBean.type = ziXingBean.type;
            yjDevicesUserBean.userId = dataDTO != null ? dataDTO.userId : "";
            yjDevicesUserBean.setUserName(userName);
            yjDevicesUserBean.setIdCard(idCard);
            yjDevicesUserBean.setPhoneNumber(phone);
            yjDevicesUserBean.latitude = wValue;
            yjDevicesUserBean.longitude = jValue;
            yjDevicesUserBean.setRegion(addressfour);
            yjDevicesUserBean.setAreaAddressCode(areaAddressCode);
            yjDevicesUserBean.setAddress(detailAddress);
            yjDevicesUserBean.setGasMeterNumber(gasMeternumber);
            yjDevicesUserBean.setNfcId(TextUtils.isNullorEmpty(nfcNumber) ? "" : nfcNumber);
            submit(yjDevicesUserBean);

        });


    }

    /**
     * The bean is serialized by Gson and reparsed into a JSONObject, because postJson takes a
     * JSONObject.
     */
    private void submit( YjDevicesUserBean yjDevicesUserBean) {
        JSONObject obj = null;
        String json = "";


        try {
            Gson mGson = new Gson();
            json = mGson.toJson(yjDevicesUserBean);

            Log.d("lhm", "sendOrder json = " + json);
            obj = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncHttpUtils.getInstance().postJson(this, "https://203.0.113.10:17777/appApi/device/bindDevicestaff", obj, new TextHttpResponseHandler() {

            // A failed request is only logged and the loading dialog hidden; the form keeps its
            // contents so the user can retry.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ZyUtils.getInstance().insertLog("updateProjectInfo", "onFailure statusCode = " + statusCode + ", responseString = " + responseString);
                ZyUtils.getInstance().hideLoadingDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ZyUtils.getInstance().insertLog("updateProjectInfo", "onSuccess statusCode = " + statusCode + ", responseString = " + responseString);
                ZyUtils.getInstance().hideLoadingDialog();


                // On code 200 the record list opens and this screen finishes. On 401 or 502 an
                // automatic password login runs, and the user must submit again afterwards.
                BaseBean baseBean = new Gson().fromJson(responseString, BaseBean.class);
                if (baseBean != null) {
                    if (baseBean.code == 200){
                        toActivity( new Intent(mCurActivity, EquipmentInstallationRecordActivity.class));
                        ToastUtils.show(baseBean.msg);
                        finish();
                    }else if (baseBean.code == 401 || baseBean.code == 502) {
                        //先提前手动登录
                        BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                    }
                }

                // The server message is shown for every reply that parses, error codes included.
                if (baseBean != null) {
                    ToastUtils.show(baseBean.msg);
                }
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The two screens launched with code 100 are told apart by resultCode: RESULT_OK carries
        // an "address" extra and 101 carries a "list" user record.
        if (requestCode == 100) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    addressBaiduBean = (AddressBaiduBean) data.getSerializableExtra("address");
                    // The area label joins province, city and district, while addressfour also
                    // adds the town, separated by commas.
                    tvAddress.setText(addressBaiduBean.province + addressBaiduBean.city + addressBaiduBean.district);
                    addressfour = addressBaiduBean.province + "," + addressBaiduBean.city + "," + addressBaiduBean.district + "," + addressBaiduBean.town;
                    // The codes are cut from townCode, which must have at least six characters,
                    // and padded with zeros to twelve. For example, townCode "110105001" gives
                    // "110000000000", "110100000000", "110105000000" and "110105001000".
                    provinceCode = addressBaiduBean.townCode.substring(0, 2) + "0000000000";
                    cityCode = addressBaiduBean.townCode.substring(0, 4) + "00000000";
                    countyCode = addressBaiduBean.townCode.substring(0, 6) + "000000";
                    countrysideCode = addressBaiduBean.townCode + "000";
                    // The village and detail address belong to the previous township, so they are
                    // cleared and a village must be picked again.
                    detailAddressEt.setText("");
                    tvCun.setText("");
                    break;
                case 101:
                    dataDTO = (SelectUserGasMeterNo.DataDTO) data.getSerializableExtra("list");

                    // The record's gas meter number fills both the query field and the meter
                    // field.
                    edRanqiCode.setText(dataDTO.gasMeterNo);
                    edGasMeterNamber.setText(dataDTO.gasMeterNo);
                    edName.setText(dataDTO.userName);
                    edNumberid.setText(dataDTO.userIdNumber);
                    edPhone.setText(dataDTO.userTel);

                    // A record without region codes clears all address state, so submit refuses
                    // the form until an area and a village are chosen again.
                    if (TextUtils.isNullorEmpty(dataDTO.areaAddressCode)) {
                        areaAddressCode = "";
                        provinceCode = "";
                        cityCode = "";
                        countyCode = "";
                        countrysideCode = "";
                        villageCode = "";
                        tvAddress.setText("");
                        tvCun.setText("");
                        detailAddressEt.setText("");
                        addressfour = "";
                    } else {
                        areaAddressCode = dataDTO.areaAddressCode;
                        provinceCode = dataDTO.provinceCode;
                        cityCode = dataDTO.cityCode;
                        countyCode = dataDTO.countyCode;
                        countrysideCode = dataDTO.countrysideCode;
                        villageCode = dataDTO.villageCode;

                        tvAddress.setText(dataDTO.areaAddress);
                        tvCun.setText(dataDTO.village);
                        detailAddressEt.setText(dataDTO.detailAddress);
                        addressfour = dataDTO.province + "," + dataDTO.city + "," + dataDTO.county + "," + dataDTO.countryside + "," + dataDTO.village;
                    }
                    // Coordinates are taken only when the longitude is present; otherwise both are
                    // blanked, and submission then needs a map pick.
                    if (TextUtils.isNullorEmpty(dataDTO.jValue)) {
                        addressBaiduBean.markerLongitude = "";
                        addressBaiduBean.markerLatitude = "";
                    } else {
                        addressBaiduBean.markerLongitude = dataDTO.jValue;
                        addressBaiduBean.markerLatitude = dataDTO.wValue;
                    }
            }
        } else if (requestCode == 200) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // Only result_type 1 is handled; any other value leaves the form unchanged.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    Log.e("onActivityResult: ", result);
                    // The branch is chosen by the tag set just before doScan.
                    switch (type) {
                        case "身份证号":
                            edNumberid.setText(result);
                            break;
                        case "设备":
                            // A URL code keeps its id and type in the first two query pairs. For
                            // example, "...?id=AB12&type=1" gives id "AB12" and type "1". With no
                            // "?" or fewer than two pairs, substring or the array index throws,
                            // and the catch shows the error toast, keeping the code scanned before.
                            if (result.contains("http")) {
                                try {
                                    String query = result.substring(result.indexOf("?"));
                                    String[] pairs = query.split("&");
                                    String qrId = pairs[0].substring(pairs[0].indexOf("=") + 1);
                                    String qrType = pairs[1].substring(pairs[1].indexOf("=") + 1);
                                    ziXingBean = new ZiXingBean();
                                    ziXingBean.id = qrId;
                                    ziXingBean.type = qrType;

                                    if (ziXingBean.type.equals("1")) {
                                        tvZixing.setText(ziXingBean.id);
                                    } else {
                                        ToastUtils.show("扫描的不是户内的二维码，请确认后扫描");
                                    }
                                }catch (Exception e){
                                    ToastUtils.show("二维码错误");
                                }


                            } else {
                                ziXingBean = BusinessHttpReqUtils.getInstance().parseJsonObj(result, ZiXingBean.class);

                                if (ziXingBean == null) {
                                    ToastUtils.show("二维码错误");
                                    return;
                                }

                                if ("1".equals(ziXingBean.type)) {
                                    tvZixing.setText(ziXingBean.id);
                                } else {
                                    ToastUtils.show("扫描的不是户内的二维码，请确认后扫描");
                                }
                            }
                            break;
                        case "条形码":
                            // The raw barcode is kept as the device id and also shown on screen.
                            tiaoxingma = result;
                            tvShebeiCode.setText(result);
                            break;

                    }
                }
            } else {
                Toast.makeText(this, "数据为空", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Callers set type first; the result arrives in onActivityResult under request code 200.
     */
    private void doScan() {
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivityForResult(intent, 200);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Foreground dispatch sends scanned tags to onNewIntent while this screen is in front,
        // using the adapter, pending intent, filters and tech list that NfcUtils holds statically.
        if (nfcAdapter == null) {
            ToastUtils.show("此手机不支持NFC功能，请更换手机");
        } else {
            NfcUtils.mNfcAdapter
                    .enableForegroundDispatch(this, NfcUtils.mPendingIntent, NfcUtils.mIntentFilter, NfcUtils.mTechList);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if ((nfcAdapter != null) && (!nfcAdapter.isEnabled())) {
            NfcUtils.mNfcAdapter.disableForegroundDispatch(this);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any failure while reading or parsing the tag is caught and printed, leaving the
        // previously shown uid as it was.
        try {
            // The processed tag string is used only in the log line below.
            String str = NfcUtils.processTag(intent);
            String data = NfcUtils.readNFCFromTag(intent);

            // The first three characters (the text record's status byte and language code) are
            // dropped before parsing. tvNfcNumben shows the tag's uid, and that is what gets submitted.
            String json = data.substring(3);
            nfcBean = BusinessHttpReqUtils.getInstance().parseJsonObj(json, NFCBean.class);
            Log.e("nfc: ", str + "onNewIntent" + data + "substring,");
            tvNfcNumben.setText(nfcBean.uid);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void getaddress(String countrysideCode) {
        // Fetches the villages under the given countryside code and, on code 200, opens the
        // picker. On 401 or 502 it triggers an automatic login instead, and the user must tap
        // again.
        BusinessHttpReqUtils.getInstance().getaddress(countrysideCode, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ZyUtils.getInstance().hideLoadingDialog();
                ToastUtils.show(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ZyUtils.getInstance().insertLog("createNewCheckLog", "onSuccess statusCode = " + statusCode + ", responseString = " + responseString);
                ZyUtils.getInstance().hideLoadingDialog();
                FiveAddressBean fiveAddressBean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, FiveAddressBean.class);

                if (fiveAddressBean.code == 200) {
                    // listData, cunlist and cunCodelist are refilled from the same response, so
                    // index i in each refers to the same village.
                    listData.clear();
                    listData.addAll(fiveAddressBean.data);
                    cunlist = new ArrayList<>();
                    cunCodelist = new ArrayList<>();
                    cunlist.clear();
                    cunCodelist.clear();
                    for (int i = 0; i < fiveAddressBean.data.size(); i++) {
                        cunlist.add(fiveAddressBean.data.get(i).label);
                        cunCodelist.add(fiveAddressBean.data.get(i).value);
                    }
                    if (cunlist != null) {
                        getCun();
                    }
                } else if (fiveAddressBean.code == 401 || fiveAddressBean.code == 502) {
                    //先提前手动登录
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                }


            }
        });

    }

    /**
     * Shows cunlist in a picker; a cancel leaves the village and every code unchanged.
     */
    private void getCun() {
        AddressRegionSelectUtils.getInstance().showCheckSelect(this, cunlist, new AddressRegionSelectUtils.OnRegionSelect() {
            @Override
            public void onSelect(int position, String info) {
                tvCun.setText(info);
                // The position is used as an index into cunCodelist, which is filled in the same
                // order as cunlist.
                villageCode = cunCodelist.get(position);
                // For example, with township code "110105001000" and village code V, this gives
                // "110000000000,110100000000,110105000000,110105001000,V".
                areaAddressCode = provinceCode + "," + cityCode + "," + countyCode + "," + countrysideCode + "," + villageCode;
                // The village name replaces the fifth part of addressfour, if a village was already there.
                addressfour = (addressfour.split(",").length > 4 ? addressfour.substring(0, addressfour.lastIndexOf(",")) : addressfour) + "," + info;
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
