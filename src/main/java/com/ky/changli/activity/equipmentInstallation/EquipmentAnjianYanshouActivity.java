/*
 * Shows the installation acceptance form for one device and posts it to the server as either an
 * acceptance record or a rectification record. initView reads the device row and a mode string
 * from the intent, then wires the photo slots, the switches, the issue list and the signature
 * controls. initData loads any saved record through getdatayancshou, which fills the photo URLs,
 * the flags and the switches; in mode "0" it then loads the issue catalogue through
 * getGasSecurityIssues. Each photo goes takePhoto → onActivityResult → uploadLoadImg, which stores
 * the returned URL in one of five fields. The confirm button runs submit, with an optional SMS
 * check through showsubmitDialog and verificationCode before sendAcceptance, or in mode "2" runs
 * submitzhenggai and sendRectification. The "0"/"1" string flags kept in fields are what gets
 * sent, so they must stay in step with the switches.
 */
package com.ky.changli.activity.equipmentInstallation;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.activity.SuccessActivity;
import com.ky.changli.activity.my.shebei.QueryLogActivity;
import com.ky.changli.activityLifecycle.ActivityManagerUtil;
import com.ky.changli.adapter.QueryEquipmentGasSecurityIssuesAdapter;
import com.ky.changli.adapter.QueryEquipmentGasSecurityIssuescheckAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.BaseBean;
import com.ky.changli.model.EmployeeQueryUserBindingRecordBean;
import com.ky.changli.model.EueryEquipmentGasSecurityIssuesBean;
import com.ky.changli.model.QuerySecurityInspectionAndAcceptanceBean;
import com.ky.changli.model.response.UploadFileInfoResp;
import com.ky.changli.permission.AndPermissionUtils;
import com.ky.changli.ui.DrawableTextView;
import com.ky.changli.ui.dialog.CommonDialog;
import com.ky.changli.utils.ImageLoader.ImageLoaderUtils;
import com.ky.changli.utils.ImageWaterUtil;
import com.ky.changli.utils.ReClickHelper;
import com.ky.changli.utils.ScreenUtils;
import com.ky.changli.utils.SwitchButton;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.Utils;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.address.BdLocationUtil;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the selectable issue adapter's listener: when a row is ticked or unticked, the adapter
 * calls addData or addDel, and those keep datawentinew, the selection that sendAcceptance sends.
 */
public class EquipmentAnjianYanshouActivity extends BaseActivity implements QueryEquipmentGasSecurityIssuesAdapter.Listner {

    private LinearLayout  llSub, llQianzi, llDainluXianluZhenggai, llRanqiXianluZhenggai, ll_qianziqueren;
    private ImageView     imvImg, baojingOpen, ranqiOpen;
    private TextView      tvName, tvType, tvConQianzi, tvQianzi;
    private DrawableTextView tvRizhi, tvErweima;
    /**
     * Device row passed in the "data" extra. It must be present, because initView reads its
     * deviceStatus, name and picture without a null check, and every request uses its deviceId.
     */
    private EmployeeQueryUserBindingRecordBean.RowsDTO.RowsDTO1 rowsDTO1;
    /**
     * Mode from the "id" extra. "0" gives the editable form with the selectable issue list, "2"
     * sends the photos as a rectification, and any other value locks the controls once a saved
     * record is loaded. It must not be null, because initView calls id.equals.
     */
    private String        id;
    private String        count[];
    /**
     * Each String below keeps the local file path of the latest shot for one photo slot, and that
     * path is what uploadLoadImg sends; the LocalMedia beside it is only assigned in
     * onActivityResult.
     */
    private LocalMedia    imgbaojing;
    private String        imgbaojings;
    private LocalMedia    diancifa;
    private String        diancifas;
    private LocalMedia    xinpianerweima;
    private String        xinpianerweimas;
    private LocalMedia    wulianwangkongzhiqi;
    private String        wulianwangkongzhiqis;
    private LocalMedia    anzhuangtiaoshi;
    private String        anzhuangtiaoshis   = "";

    private SwitchButton  swDianluXianlu, swZhenggai, swRanqiXxianlu, swRanqiZhenggai, swWalltiles, swCtccservices, swYuanbaojingqi, swyuandiancifa;
    private String        gasFireAlarmSwitch = "0";
    private String        gasValveSwitch     = "0";
    private String        function3Switch    = "0";
    /**
     * Flags sent as "0"/"1": button1 follows the circuit switch, button2 its rectification switch,
     * button3 the gas line switch and button4 its rectification switch. A saved record overwrites
     * all four.
     */
    private String        button1            = "0";
    private String        button2            = "0";
    private String        button3            = "0";
    private String        button4            = "0";
    /**
     * Mirrors the signature checkbox; while it is "1", submit refuses to go on until
     * customerSignature holds a URL.
     */
    private String        checkBoxtype       = "0";
    private String        userSOriginalAlarm = "0";
    private String        userSOriginalSolenoidValve = "0";
    /**
     * wallTiles starts at "0" but ctccServices starts empty, so ctccServices is sent as an empty
     * string unless its switch listener has set it.
     */
    private String        wallTiles          = "0";
    private String        ctccServices       = "";

    private EditText      edDianlu;
    private RecyclerView  recyclerView;
    /**
     * Issue rows chosen for the gas line, in selection order; sendAcceptance joins their
     * equipmentProjectId values into projectOption.
     */
    private List<EueryEquipmentGasSecurityIssuesBean.RowsDTO> datawentinew = new ArrayList<>();
    private EueryEquipmentGasSecurityIssuesBean               list;
    private QueryEquipmentGasSecurityIssuescheckAdapter queryEquipmentGasSecurityIssuescheckAdapter;
    private CheckBox                                    checkBox;
    /**
     * URL of the customer's signature image, taken from the sign page's result or from the saved
     * record; empty means none.
     */
    private String                                      customerSignature         = "";
    private ImageView                                   imgBaojingqi, imgDiancifa, imgShebeiTiaoshi, imgWulianwang,
            imgHehuqianz, imgXinpianErweima;
    /**
     * Text drawn as a watermark on each new photo; it stays empty until a location result arrives.
     */
    private String                                      address                   = "";

    private ImageView                                   imgBaojingqiDel, imgDaincifaDel, imgXinpianErweimaDel, imgWulainwangDel, imgShebeiTiaoshiDel, imgKehuqianziDel;
    /**
     * Server URLs of the five photos, from the saved record or from uploads made on this page;
     * submit and submitzhenggai both need all five to be non-empty.
     */
    private String                                      alarmInstallationPhotos, solenoidValve, installationPhotoOfChipQrCode, photosOfIotControllerInstallation, installationAndDebuggingPhotos;
    /**
     * Saved acceptance record, null until getdatayancshou succeeds; getGasSecurityIssues and
     * sendAcceptance read databean.data, so both rely on this request having finished first.
     */
    private QuerySecurityInspectionAndAcceptanceBean    databean;
    private QueryEquipmentGasSecurityIssuesAdapter queryEquipmentGasSecurityIssuesAdapter;
    /**
     * Built on demand by showsubmitDialog and set back to null by hideEditDialog, so each new show
     * builds a fresh dialog.
     */
    private CommonDialog                                mEditDialog;
    private MyHandler                                   myHandler;
    /**
     * Phone number read from the dialog; it is used in the SMS request path and sent with the
     * acceptance when the signature box is ticked.
     */
    private String                                      verifyphonenumber         = "";
    private TextView                                    tvYanzhengma;
    /**
     * Seconds left in the SMS resend countdown run by MyHandler; it goes back to 60 when the count
     * ends.
     */
    private int                                         resend                    = 60;
    private String photoOfChipQrCodeRectification;
    private String alarmInstallationPhotosRectification;
    private String rectificationPhotos;
    private String solenoidValveRectification;
    private String photosOfRectificationOfIotControllers;

    /**
     * Asks once for the current location. Only a result of network location type fills address;
     * any other result type leaves address as it was and shows a toast asking the user to turn on
     * location. A null result is ignored.
     */
    private void myLocation() {
        try {
            BdLocationUtil.getInstance().requestLocation(new BdLocationUtil.MyLocationListener() {
                @Override
                public void myLocation(BDLocation bdLocation) {
                    if (bdLocation == null) return;
                    if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                        address = bdLocation.getAddress().address;
                    } else {
                        ToastUtils.show("请打开定位功能");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_anjian_yanshou;
    }

    @Override
    protected void initView() {
        if (XXPermissions.isGrantedPermissions(this, AndPermissionUtils.LOCATION)) {
            //开启
            myLocation();
        } else {
            ToastUtils.show("请打开定位权限");
            XXPermissions.startPermissionActivity(getCurActivity(), AndPermissionUtils.LOCATION);
        }

        // The handler is created here, on the main thread, before the dialog's code button can
        // post countdown messages to it.
        myHandler = new MyHandler();
        rowsDTO1 = (EmployeeQueryUserBindingRecordBean.RowsDTO.RowsDTO1) getIntent().getSerializableExtra("data");
        id = getIntent().getStringExtra("id");
        llSub = findView(R.id.ll_sub);
        // Request code 1000 returns the signature URL to onActivityResult.
        tvQianzi = findView(R.id.tv_qianzi, v -> startActivityForResult(new Intent(mCurActivity, AnjianyanshouClientSignActivity.class), 1000));
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, "设备安装");
        imvImg = findView(R.id.imv_img);
        tvName = findView(R.id.tv_name);
        tvType = findView(R.id.tv_type);
        // Maps the status code to a label and colour: "2" alarm, "0" offline, "1" online, "3" and
        // "999" fault. Any other value leaves the label as the layout set it.
        String deviceStatus = rowsDTO1.deviceStatus;
        switch (deviceStatus) {
            case "2":
                tvType.setText("报警");
                tvType.setTextColor(ContextCompat.getColor(this, R.color.red));
                break;
            case "0":
                tvType.setText("离线");
                tvType.setTextColor(ContextCompat.getColor(this, R.color.gray));
                break;
            case "1":
                tvType.setText("在线");
                tvType.setTextColor(ContextCompat.getColor(this, R.color.main));
                break;
            case "3":
            case "999":
                tvType.setText("故障");
                tvType.setTextColor(ContextCompat.getColor(this, R.color.guzhang));
                break;
        }

        // The alarm command "01" is sent only while the device reports status "2"; in any other
        // state the tap does nothing. Success reloads the saved record.
        baojingOpen = findViewById(R.id.baojing_open, v -> {
            RequestParams params = new RequestParams();
            if (rowsDTO1 != null) {
                if (rowsDTO1.deviceStatus.equals("2")) {
                    params.put("deviceId", rowsDTO1.ctwingDeviceId);
                    params.put("typeOfCommandIssued", "01");
                    sendCommand(params, "baojing");
                }
            }
        });
        // The gas command "06" is sent for every status except "0" (offline); on success the reply
        // is only shown as a toast.
        ranqiOpen = findViewById(R.id.ranqi_open, v -> {
            RequestParams params = new RequestParams();
            if (rowsDTO1 != null) {
                if (!rowsDTO1.deviceStatus.equals("0")) {
                    Log.e("initView: ", rowsDTO1.ctwingDeviceId);
                    params.put("deviceId", rowsDTO1.ctwingDeviceId);
                    params.put("typeOfCommandIssued", "06");
                    sendCommand(params, "ranqi");
                }
            }
        });
        tvRizhi = findView(R.id.tv_rizhi, v -> {
            if (rowsDTO1 != null) {
                Intent intent = new Intent(this, QueryLogActivity.class);
                intent.putExtra("deviceId", rowsDTO1.deviceId);
                toActivity(intent);
            }
        });
        // Request codes 100 to 104 name the five photo slots; onActivityResult uses them to choose
        // the path field, the preview view and the upload slot 1 to 5.
        imgBaojingqi = findView(R.id.img_baojingqi, v -> takePhoto(100));
        imgBaojingqiDel = findView(R.id.img_baojingqi_del);
        imgBaojingqiDel.setVisibility(View.GONE);
        imgDiancifa = findView(R.id.img_diancifa, v -> takePhoto(101));
        imgDaincifaDel = findView(R.id.img_daincifa_del);
        imgDaincifaDel.setVisibility(View.GONE);
        imgXinpianErweima = findView(R.id.img_xinpian_erweima, v -> takePhoto(102));
        imgXinpianErweimaDel = findView(R.id.img_xinpian_erweima_del);
        imgXinpianErweimaDel.setVisibility(View.GONE);
        imgWulianwang = findView(R.id.img_wulianwang, v -> takePhoto(103));
        imgWulainwangDel = findView(R.id.img_wulainwang_del);
        imgWulainwangDel.setVisibility(View.GONE);
        imgShebeiTiaoshi = findView(R.id.img_shebei_tiaoshi, v -> takePhoto(104));
        imgShebeiTiaoshiDel = findView(R.id.img_shebei_tiaoshi_del);
        imgShebeiTiaoshiDel.setVisibility(View.GONE);
        swDianluXianlu = findView(R.id.sw_dianlu_xianlu);
        llDainluXianluZhenggai = findView(R.id.ll_dainlu_xianlu_zhenggai);
        swZhenggai = findView(R.id.sw_zhenggai);
        edDianlu = findView(R.id.ed_dianlu);
        swYuanbaojingqi = findView(R.id.sw_yuanbaojingqi);
        // Keeps userSOriginalAlarm as "1" or "0" to match the switch; sendAcceptance sends it as
        // it stands.
        swYuanbaojingqi.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                Log.e("onCheckedChanged: ", "" + isChecked);
                if (isChecked) {
                    userSOriginalAlarm = "1";
                } else {
                    userSOriginalAlarm = "0";
                }
            }
        });
        swyuandiancifa = findView(R.id.sw_yuandiancifa);
        swyuandiancifa.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                Log.e("onCheckedChanged: ", "" + isChecked);
                if (isChecked) {
                    userSOriginalSolenoidValve = "1";
                } else {
                    userSOriginalSolenoidValve = "0";
                }
            }
        });

        // Turning the circuit switch on shows its rectification panel. Turning it off hides the
        // panel and resets button1, but leaves button2 and swZhenggai unchanged.
        swDianluXianlu.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                Log.e("onCheckedChanged: ", "" + isChecked);
                if (isChecked) {
                    button1 = "1";
                    llDainluXianluZhenggai.setVisibility(View.VISIBLE);
                } else {
                    button1 = "0";
                    llDainluXianluZhenggai.setVisibility(View.GONE);
                }
            }
        });
        // button2 follows the circuit rectification switch.
        swZhenggai.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    button2 = "1";
                } else {
                    button2 = "0";
                }
            }
        });
        swRanqiXxianlu = findView(R.id.sw_ranqi_xianlu);
        ll_qianziqueren = findView(R.id.ll_qianziqueren);
        llRanqiXianluZhenggai = findView(R.id.ll_ranqi_xianlu_zhenggai);
        swRanqiZhenggai = findView(R.id.sw_ranqi_zhenggai);
        // button4 follows the gas rectification switch; the gas line switch also resets it when
        // turned off.
        swRanqiZhenggai.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    button4 = "1";
                } else {
                    button4 = "0";
                }
            }
        });
        // wallTiles follows this switch, and this listener is the only place in this class that
        // changes it.
        swWalltiles = findView(R.id.sw_walltiles);
        swWalltiles.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                Log.e("onCheckedChanged: ", "" + isChecked);
                if (isChecked) {
                    wallTiles = "1";
                } else {
                    wallTiles = "0";
                }
            }
        });
        swCtccservices = findView(R.id.sw_ctccservices);
        // ctccServices is written only by this listener, so it stays empty until the switch is
        // toggled or its state is set in a way that fires the listener.
        swCtccservices.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                Log.e("onCheckedChanged: ", "" + isChecked);
                if (isChecked) {
                    ctccServices = "1";
                } else {
                    ctccServices = "0";
                }
            }
        });

        recyclerView = findView(R.id.recyclerView);
        // Two-column vertical grid, used for both adapters below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Mode "0" gets the tickable adapter with this activity as its listener. Every other mode
        // gets an adapter with no listener, later filled with the saved projectIssues. The
        // tickable adapter, and so the code that refreshes it, exists only in mode "0".
        if (id.equals("0")) {
            queryEquipmentGasSecurityIssuesAdapter = new QueryEquipmentGasSecurityIssuesAdapter(this, R.layout.item_queryequipmentgascecurityissues, new ArrayList<>(), this);
            recyclerView.setAdapter(queryEquipmentGasSecurityIssuesAdapter);
        } else {
            queryEquipmentGasSecurityIssuescheckAdapter = new QueryEquipmentGasSecurityIssuescheckAdapter(this, R.layout.item_queryequipmentgascecurityissueschakan, new ArrayList<>());
            recyclerView.setAdapter(queryEquipmentGasSecurityIssuescheckAdapter);
        }
        swRanqiXxianlu.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    llRanqiXianluZhenggai.setVisibility(View.VISIBLE);
                    button3 = "1";
                } else {
                    llRanqiXianluZhenggai.setVisibility(View.GONE);
                    button3 = "0";
                    button4 = "0";
                    // Turning the gas line off also turns its rectification switch off and empties
                    // the issue selection, so a later submit does not send stale issues.
                    swRanqiZhenggai.setChecked(false);
                    datawentinew.clear();
                    // list is the catalogue loaded by getGasSecurityIssues, only in
                    // mode "0" and once that request has finished; until then there is no row to untick.
                    if (list != null) {
                        // Every catalogue row is unticked and the adapter is redrawn, so the list
                        // on screen agrees with the now empty datawentinew.
                        for (int i = 0; i < list.rows.size(); i++) {
                            list.rows.get(i).ischenck = false;
                        }
                        queryEquipmentGasSecurityIssuesAdapter.setList(list.rows);
                        queryEquipmentGasSecurityIssuesAdapter.notifyDataSetChanged();
                    }
                }
                Log.e("swRanqiXxianlu: ", "" + button3);
            }
        });
        checkBox = findView(R.id.checkbox);
        llQianzi = findView(R.id.ll_qianzi);
        imgHehuqianz = findView(R.id.img_hehuqianz);
        imgKehuqianziDel = findView(R.id.img_kehuqianzi_del);
        imgKehuqianziDel.setVisibility(View.GONE);
        // Ticking the box shows the signature row and the sign button; unticking hides them. The
        // URL already kept in customerSignature stays, but sendAcceptance sends it only while the
        // box is ticked.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBoxtype = "1";
                    llQianzi.setVisibility(View.VISIBLE);
                    tvQianzi.setVisibility(View.VISIBLE);
                } else {
                    checkBoxtype = "0";
                    llQianzi.setVisibility(View.GONE);
                    tvQianzi.setVisibility(View.GONE);
                }
            }
        });
        // Mode "2" sends a rectification; every other mode calls submit, which goes on only in
        // mode "0".
        tvConQianzi = findView(R.id.tv_con_qianzi, v -> {
            if ("2".equals(id)) {
                submitzhenggai();
            } else {
                submit();
            }
        });
        ImageLoaderUtils.loadImage(this, rowsDTO1.devicePicture, imvImg);
        tvName.setText(rowsDTO1.deviceName);
    }

    /**
     * 整改的点击
     */
    private void submitzhenggai() {
        // Rectification needs all five photo URLs, whether loaded from the saved record or
        // uploaded on this page. The loading dialog is shown here and hidden in sendRectification's
        // callbacks.
        if (!TextUtils.isNullorEmpty(alarmInstallationPhotos) && !TextUtils.isNullorEmpty(solenoidValve) && !TextUtils.isNullorEmpty(installationPhotoOfChipQrCode) && !TextUtils.isNullorEmpty(photosOfIotControllerInstallation) && !TextUtils.isNullorEmpty(installationAndDebuggingPhotos)) {
            ZyUtils.getInstance().showLoadingDialog(this, " 提交中");

            sendRectification();
        } else {
            ToastUtils.show("请确认是否所有整改照片拍照完毕");
        }
    }

    @Override
    protected void initData() {
        getdatayancshou(rowsDTO1.deviceId);
    }

    public interface UploadAllImgCallback {
        void onUploadSuccess();
    }

    //查询设备安装验收
    private void getdatayancshou(String deviceId) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("deviceId", deviceId);
        // GET with the deviceId. On failure, the raw response text is shown as a toast.
        AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777/appApi/device/querySecurityInspectionAndAcceptance", httpParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ZyUtils.getInstance().insertLog("createNewCheckLog", "onFailure statusCode = " + statusCode + ", responseString = " + responseString);
                ZyUtils.getInstance().hideLoadingDialog();
                ToastUtils.show(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ZyUtils.getInstance().insertLog("createNewCheckLog", "QUERYSECURITYINSPECTIONANDACCEPTANCE = " + statusCode + ", responseString = " + responseString);
                ZyUtils.getInstance().hideLoadingDialog();
                // A null data field in the reply means no record is saved yet, and the else branch
                // below handles that case.
                databean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, QuerySecurityInspectionAndAcceptanceBean.class);
                if (databean.data != null) {
                    // Any mode other than "0" and "2" shows the saved record as read-only by
                    // disabling every photo slot, switch, the checkbox and the text field.
                    if (!"2".equals(id) && !"0".equals(id)) {
                        imgBaojingqi.setEnabled(false);
                        imgDiancifa.setEnabled(false);
                        imgXinpianErweima.setEnabled(false);
                        imgWulianwang.setEnabled(false);
                        imgShebeiTiaoshi.setEnabled(false);
                        swYuanbaojingqi.setEnabled(false);
                        swyuandiancifa.setEnabled(false);
                        swZhenggai.setEnabled(false);
                        swDianluXianlu.setEnabled(false);
                        swRanqiXxianlu.setEnabled(false);
                        checkBox.setEnabled(false);
                        edDianlu.setEnabled(false);
                        swRanqiZhenggai.setEnabled(false);
                        swWalltiles.setEnabled(false);
                        swCtccservices.setEnabled(false);
                    }
                    Log.e("onSuccessid0: ", id);
                    // Saved photos are shown in their slots, and their URLs are copied to the
                    // fields so the all-photos check in submit passes without new shots.
                    ImageLoaderUtils.loadImage(mCurActivity, databean.data.alarmInstallationPhotos, imgBaojingqi);
                    ImageLoaderUtils.loadImage(mCurActivity, databean.data.solenoidValve, imgDiancifa);
                    ImageLoaderUtils.loadImage(mCurActivity, databean.data.installationPhotoOfChipQrCode, imgXinpianErweima);
                    ImageLoaderUtils.loadImage(mCurActivity, databean.data.photosOfIotControllerInstallation, imgWulianwang);
                    ImageLoaderUtils.loadImage(mCurActivity, databean.data.installationAndDebuggingPhotos, imgShebeiTiaoshi);
                    alarmInstallationPhotos = databean.data.alarmInstallationPhotos;
                    solenoidValve = databean.data.solenoidValve;
                    installationPhotoOfChipQrCode = databean.data.installationPhotoOfChipQrCode;
                    photosOfIotControllerInstallation = databean.data.photosOfIotControllerInstallation;
                    installationAndDebuggingPhotos = databean.data.installationAndDebuggingPhotos;
                    // wallTiles and ctccServices are not copied here; their fields change only
                    // through the switch listeners that setChecked may trigger below.
                    userSOriginalAlarm = databean.data.userSOriginalAlarm;
                    userSOriginalSolenoidValve = databean.data.userSOriginalSolenoidValve;
                    button1 = databean.data.button1;
                    button2 = databean.data.button2;
                    button3 = databean.data.button3;
                    button4 = databean.data.button4;
                    // The fields above are assigned before the switches are set, so the switch
                    // state and the value sent by sendAcceptance both start from the saved record.
                    swDianluXianlu.setChecked(!TextUtils.isNullorEmpty(databean.data.button1) && databean.data.button1.equals("1"));
                    swYuanbaojingqi.setChecked(!TextUtils.isNullorEmpty(databean.data.userSOriginalAlarm) && databean.data.userSOriginalAlarm.equals("1"));
                    swyuandiancifa.setChecked(!TextUtils.isNullorEmpty(databean.data.userSOriginalSolenoidValve) && databean.data.userSOriginalSolenoidValve.equals("1"));
                    // The circuit rectification panel, its switch and the issue text are restored
                    // only when button1 is "1". An empty saved issue text is shown as "无".
                    if (!TextUtils.isNullorEmpty(databean.data.button1) && databean.data.button1.equals("1")) {
                        llDainluXianluZhenggai.setVisibility(View.VISIBLE);
                        swZhenggai.setChecked(!TextUtils.isNullorEmpty(databean.data.button2) && databean.data.button2.equals("1"));
                        edDianlu.setText(TextUtils.isNullorEmpty(databean.data.circuitissues) ? "无" : databean.data.circuitissues);
                    }
                    swRanqiXxianlu.setChecked(!TextUtils.isNullorEmpty(databean.data.button3) && databean.data.button3.equals("1"));
                    if (!TextUtils.isNullorEmpty(databean.data.button3) && databean.data.button3.equals("1")) {
                        llRanqiXianluZhenggai.setVisibility(View.VISIBLE);
                        swRanqiZhenggai.setChecked(!TextUtils.isNullorEmpty(databean.data.button4) && databean.data.button4.equals("1"));
                    }
                    swWalltiles.setChecked(!TextUtils.isNullorEmpty(databean.data.wallTiles) && databean.data.wallTiles.equals("1"));
                    swCtccservices.setChecked(!TextUtils.isNullorEmpty(databean.data.ctccServices) && databean.data.ctccServices.equals("1"));

                    // A saved signature ticks the box and reuses its URL, so submit's signature
                    // check is already met.
                    if (!TextUtils.isNullorEmpty(databean.data.customerSignature)) {
                        checkBox.setChecked(true);
                        llQianzi.setVisibility(View.VISIBLE);
                        customerSignature = databean.data.customerSignature;
                        ImageLoaderUtils.loadImage(mCurActivity, databean.data.customerSignature, imgHehuqianz);
                    }
                    // Modes "0" and "2" show the submit row and hide the sign button; every other
                    // mode hides the submit row, so the form cannot be sent.
                    if ("2".equals(id) || "0".equals(id)) {
                        tvQianzi.setVisibility(View.GONE);
                        llSub.setVisibility(View.VISIBLE);
                        Log.e("onSuccessid1: ", id);
                    } else {
                        Log.e("onSuccessid2: ", id);
                        llSub.setVisibility(View.GONE);
                    }

                    // Mode "0" goes on to load the catalogue, which merges the saved issues into
                    // it; other modes show the saved issues directly in the read-only adapter.
                    if (id.equals("0")) {
                        getGasSecurityIssues();
                    } else {
                        queryEquipmentGasSecurityIssuescheckAdapter.setList(databean.data.projectIssues == null ? null : databean.data.projectIssues);
                        queryEquipmentGasSecurityIssuescheckAdapter.notifyDataSetChanged();
                    }
                } else {
                    // With no saved record, only mode "0" loads the catalogue; in other modes the
                    // list stays empty.
                    if (id.equals("0")) {
                        getGasSecurityIssues();
                    }
                }
            }
        });
    }

    /**
     * 查询问题集合
     */
    private void getGasSecurityIssues() {
        RequestParams httpParams = new RequestParams();
        httpParams.put("deviceId", rowsDTO1.deviceId);
        // GET of every issue that can be chosen for this device. The reply replaces list.
        AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777/appApi/device/queryEquipmentGasSecurityIssues", httpParams, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ZyUtils.getInstance().insertLog("createNewCheckLog", "onFailure statusCode = " + statusCode + ", responseString = " + responseString);
                ZyUtils.getInstance().hideLoadingDialog();
                ToastUtils.show(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ZyUtils.getInstance().insertLog("createNewCheckLog", "onSuccess statusCode = " + statusCode + ", responseString = " + responseString);
                ZyUtils.getInstance().hideLoadingDialog();
                list = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, EueryEquipmentGasSecurityIssuesBean.class);
                // databean is set by getdatayancshou before this request starts, so saved issues
                // can be merged into the fresh catalogue here. With no saved record or no saved
                // issues, every row stays unchecked. A reload starts the selection afresh.
                datawentinew.clear();
                if (databean.data != null && databean.data.projectIssues!=null) {
                    // Example: saved issues with ids "B" then "A" and catalogue rows A, B, C leave
                    // rows A and B ticked, row C unticked, and datawentinew equal to [B, A].
                    for (int i = 0; i < databean.data.projectIssues.size(); i++) {
                        String equipmentProjectIds = databean.data.projectIssues.get(i).equipmentProjectId;
                        Log.e("onSuccess1: ", equipmentProjectIds);
                        for (int j = 0; j < list.rows.size(); j++) {
                            Log.e("onSuccess2: ", list.rows.get(j).equipmentProjectId);
                            if (equipmentProjectIds.equals(list.rows.get(j).equipmentProjectId)) {
                                list.rows.get(j).ischenck = true;
                                // Rebuilds the saved issue selection. Each saved projectIssues
                                // entry is matched to a catalogue row by equipmentProjectId, that
                                // row is flagged ischenck so the adapter draws it checked, and it
                                // is appended to datawentinew so the selection keeps the saved
                                // order; a saved issue missing from the catalogue is skipped.
                                datawentinew.add(list.rows.get(j));
                            }
                        }
                    }
                }
                // The whole catalogue, with its ischenck flags, is handed to the tickable adapter;
                // this runs only in mode "0", the only mode where that adapter exists.
                queryEquipmentGasSecurityIssuesAdapter.setList(list.rows);
                queryEquipmentGasSecurityIssuesAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * ReClickHelper drops quick repeat taps. The camera result, compressed to quality 50 and
     * cropped square, comes back to onActivityResult under the given slot code.
     */
    private void takePhoto(int requestCode) {
        if (!ReClickHelper.clickEnable()) {
            return;
        }

        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .isCompress(true)
                .compressQuality(50)//图片压缩后输出质量
                .glideOverride(100, 100)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1000) {
            //客户签字
            customerSignature = data.getStringExtra("url");
            ImageLoaderUtils.loadImage(this, customerSignature, imgHehuqianz);
        } else if (requestCode == 1001) {
            //提交
            setResult(RESULT_OK);
            finish();
        }
        String imgPath = getImgPath(data);
        if (imgPath == null) return;
        // The first media item of the result is the one the watermark is drawn from and shown in
        // the slot's view.
        LocalMedia localMedia = PictureSelector.obtainMultipleResult(data).get(0);
        switch (requestCode) {
            // Each slot keeps the local path, draws the address in the lower left of its preview,
            // and uploads the path. The slot's URL field changes only when the upload succeeds.
            case 100: //报警器
                imgbaojings = imgPath;
                imgbaojing = new LocalMedia();
                ImageWaterUtil.drawTextToLeftBottom(EquipmentAnjianYanshouActivity.this, address, localMedia, imgBaojingqi);
                uploadLoadImg(imgbaojings, 1);
                break;
            case 101: //电磁阀
                diancifas = imgPath;
                diancifa = new LocalMedia();
                ImageWaterUtil.drawTextToLeftBottom(EquipmentAnjianYanshouActivity.this, address, localMedia, imgDiancifa);
                uploadLoadImg(diancifas, 2);
                break;
            case 102: //芯片二维码
                xinpianerweimas = imgPath;
                xinpianerweima = new LocalMedia();
                ImageWaterUtil.drawTextToLeftBottom(EquipmentAnjianYanshouActivity.this, address, localMedia, imgXinpianErweima);
                uploadLoadImg(xinpianerweimas, 3);
                break;
            case 103: //物联网控制器
                wulianwangkongzhiqis = imgPath;
                wulianwangkongzhiqi = new LocalMedia();
                ImageWaterUtil.drawTextToLeftBottom(EquipmentAnjianYanshouActivity.this, address, localMedia, imgWulianwang);
                uploadLoadImg(wulianwangkongzhiqis, 4);
                break;
            case 104: //设备调试
                anzhuangtiaoshis = imgPath;
                anzhuangtiaoshi = new LocalMedia();
                ImageWaterUtil.drawTextToLeftBottom(EquipmentAnjianYanshouActivity.this, address, localMedia, imgShebeiTiaoshi);
                uploadLoadImg(anzhuangtiaoshis, 5);
                break;
        }

    }

    /**
     * Chooses the path to upload: the compressed file if there is one, else the real path when it
     * is non-empty, else the plain path. Returns null when the result holds no media.
     */
    private String getImgPath(Intent data) {
        List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
        if (images != null && images.size() != 0) {
            LocalMedia media = images.get(0);
            String imgPath = "";
            if (media.isCompressed()) {
                imgPath = media.getCompressPath();
            } else {
                imgPath = !TextUtils.isNullorEmpty(media.getRealPath()) ? media.getRealPath() : media.getPath();
            }
            return imgPath;
        }

        return null;
    }

    /**
     * 提交
     */
    private void showsubmitDialog() {
        if (!ActivityManagerUtil.getInstance().isActivityDestroy(this)) {
            if (mEditDialog == null) {
                WeakReference<FragmentActivity> activityWeakReference = new WeakReference<>(this);
                mEditDialog = CommonDialog.create(activityWeakReference.get()
                        .getSupportFragmentManager()).setLayoutRes(R.layout.dialog_submit_yanshou) // 设置dialog布局文件
                        .setViewListener(((v, baseDialog) -> {
                            // The view callback checks that the activity still exists and is not
                            // finishing before it wires any control.
                            if (activityWeakReference == null || activityWeakReference.get() == null || activityWeakReference.get().isFinishing())
                                return;
                            TextView pageTitleTv = v.findViewById(R.id.page_title_tv);
                            pageTitleTv.setText("确认提交");
                            EditText etPhone = v.findViewById(R.id.phone_et);
                            // The phone box starts with the device owner's number, and the user
                            // can change it before asking for a code.
                            etPhone.setText(rowsDTO1.phoneNumber);
                            EditText codeEt = v.findViewById(R.id.code_et);
                            v.findViewById(R.id.ok_erreo).setOnClickListener(v1 -> {
                                hideEditDialog();
                            });
                            tvYanzhengma = v.findViewById(R.id.tv_yanzhengma);
                            tvYanzhengma.setOnClickListener(v1 -> {
                                // The number is stored before it is checked, so sendSmsCode builds
                                // its request from what the box holds at this moment.
                                verifyphonenumber = etPhone.getText().toString().trim();
                                if (TextUtils.isNullorEmpty(etPhone.getText().toString().trim()) || !Utils.CheckMobilePhoneNum(etPhone.getText().toString().trim())) {
                                    ToastUtils.show("请填写完整的手机号");
                                    return;
                                }
                                sendSmsCode();
                                // The first message starts the 60-second resend countdown in
                                // MyHandler; it is posted whether or not the SMS request later
                                // succeeds.
                                myHandler.sendEmptyMessage(0);
                            });
                            TextView tvSubmit = v.findViewById(R.id.tv_submit);
                            tvSubmit.setOnClickListener(v1 -> {
                                String code = codeEt.getText().toString().trim();
                                if (TextUtils.isNullorEmpty(code)) {
                                    ToastUtils.show("验证码不能为空");
                                    return;
                                }
                                // The number is read again at submit time, so the number sent with
                                // the acceptance is the one in the box now, not the one the code
                                // was sent to.
                                verifyphonenumber = etPhone.getText().toString().trim();
                                if (TextUtils.isNullorEmpty(verifyphonenumber) || !Utils.CheckMobilePhoneNum(verifyphonenumber)) {
                                    ToastUtils.show("请填写完整的手机号");
                                    return;
                                }
                                // The loading dialog shown here is hidden by verificationCode on
                                // error, or by sendAcceptance when verification passes.
                                ZyUtils.getInstance().showLoadingDialog(this, " 提交中");
                                verificationCode(verifyphonenumber, code);
                            });
                        })).setDialogAnimationRes(R.style.Center_Zoom_Dialog) // 设置dialog动画，不需要则不传
                        .setGravity(Gravity.CENTER) // 设置dialog对其方式，不需要则不传
                        .setOnDismissListener(dialog -> {
                            hideEditDialog();
                        }).setDialogWidth(ScreenUtils.dp2px(300)) // dialog宽度
                        .setDimAmount(0.2f) // 设置背景半透明
                        .setCancelOutside(false) //dialog以外是否可以取消
                        .setKeyBackDismiss(false) // dialog是否可以按下返回键取消
                        .setTag("Editialog") // 设置tag
                ;
            }
            if (mEditDialog.isShowing()) {
                return;
            }
            mEditDialog.show();
        }


    }

    /**
     * Posts the phone number and the code the user typed; only a 200 reply goes on to post the
     * acceptance.
     */
    private void verificationCode(String phoneNumber, String code) {
        RequestParams params = new RequestParams();
        params.put("phoneCode", phoneNumber);
        params.put("code", code);
        AsyncHttpUtils.getInstance().post("https://203.0.113.10:17777/appApi/verificationCode", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ZyUtils.getInstance().insertLog("requestListData", "onFailure statusCode = " + statusCode + ", errorResponse = " + responseString
                + ", throwable = " + throwable.getMessage());
                // A transport failure closes both the dialog and the loading indicator, so the
                // user must open the dialog again to retry.
                ToastUtils.show("获取列表数据失败：" + throwable.getMessage());
                hideEditDialog();
                ZyUtils.getInstance().hideLoadingDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("getconstructionTeamStatistics", "requestListData onSuccess rsp = " + responseString);
                BaseBean baseBean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, BaseBean.class);
                // On 200 the loading dialog stays up, because sendAcceptance hides it when the acceptance
                // request completes. On 401 or 502 the dialog is closed and an automatic login is
                // started instead.
                if (baseBean.code == 200) {
                    sendAcceptance();
                } else if (baseBean.code == 401 || baseBean.code == 502) {
                    hideEditDialog();
                    ZyUtils.getInstance().hideLoadingDialog();
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                } else {
                    hideEditDialog();
                    ZyUtils.getInstance().hideLoadingDialog();
                    ToastUtils.show(baseBean.msg);
                }
            }
        });
    }

    /**
     * Returns silently when no user is logged in or there is no network. The checks then run in
     * order: issues chosen if the gas line is on, a signature if the box is ticked, then all five
     * photo URLs. For example, button3 "1" with nothing selected stops at the first toast. Only
     * mode "0" posts; a ticked box goes through the SMS dialog first, otherwise the acceptance is
     * posted straight away.
     */
    private void submit() {
        if (BaseApplication.getLoginUserInfo() != null) {
            if (!ZyUtils.getInstance().isNetConnected()) {
                return;
            }

            if ("1".equals(button3) && datawentinew.isEmpty()) {
                ToastUtils.show("至少选择一项问题选项");
                return;
            }

            if ("1".equals(checkBoxtype) && TextUtils.isNullorEmpty(customerSignature)) {
                ToastUtils.show("请让用户签字");
                return;
            }

            if (!TextUtils.isNullorEmpty(alarmInstallationPhotos) && !TextUtils.isNullorEmpty(solenoidValve) && !TextUtils.isNullorEmpty(installationPhotoOfChipQrCode) && !TextUtils.isNullorEmpty(photosOfIotControllerInstallation) && !TextUtils.isNullorEmpty(installationAndDebuggingPhotos)) {
                if ("0".equals(id)) {
                    if (checkBox.isChecked()) {
                        showsubmitDialog();
                    } else {
                        ZyUtils.getInstance().showLoadingDialog(this, " 提交中");
                        sendAcceptance();
                    }
                }
            } else {
                ToastUtils.show("请确认是否所有安装照片拍照完毕");
            }


        }
    }

    /**
     * Joins the selected issue ids with commas, so ids "3", "7", "9" give "3,7,9", one id gives
     * just that id and an empty selection gives "".
     */
    private void sendAcceptance() {
        String projectOption = "";
        if (datawentinew != null) {
            if (datawentinew.size() == 1) {
                projectOption = datawentinew.get(0).equipmentProjectId;
            } else {
                for (int i = 0; i < datawentinew.size(); i++) {
                    if (i == 0) {
                        projectOption = datawentinew.get(i).equipmentProjectId;
                    } else {
                        projectOption = projectOption + "," + datawentinew.get(i).equipmentProjectId;
                    }

                }
            }
        }
        String deviceId = rowsDTO1.deviceId;
        String userName = rowsDTO1.userName;
        // The circuit issue text is sent as typed and trimmed, even when the circuit switch is
        // off.
        String circuitissues = edDianlu.getText().toString().trim();
        // With no saved record, id1 is null; org.json's put with a null value drops the key, so
        // the body has no id at all in that case.
        String id1 = "";
        if (databean.data == null) {
            id1 = null;
        } else {
            id1 = databean.data.id;
        }
        JSONObject params = new JSONObject();
        Log.e("submit1: ", button3 + ",");
        try {
            params.put("wallTiles", wallTiles);
            params.put("ctccServices", ctccServices);
            params.put("alarmInstallationPhotos", alarmInstallationPhotos);
            params.put("id", id1);
            params.put("userSOriginalAlarm", userSOriginalAlarm);
            params.put("userSOriginalSolenoidValve", userSOriginalSolenoidValve);
            params.put("button1", button1);
            params.put("button2", button2);
            params.put("button3", button3);
            params.put("button4", button4);
            params.put("circuitissues", TextUtils.isNullorEmpty(circuitissues) ? "" : circuitissues);
            // The signature URL and the verified phone number are sent only while the box is
            // ticked; otherwise both go as empty strings.
            params.put("customerSignature", checkBox.isChecked() ? customerSignature : "");
            params.put("deviceId", deviceId);
            params.put("installationAndDebuggingPhotos", installationAndDebuggingPhotos);
            params.put("installationPhotoOfChipQrCode", installationPhotoOfChipQrCode);
            params.put("photosOfIotControllerInstallation", photosOfIotControllerInstallation);
            params.put("projectOption", projectOption);
            params.put("solenoidValve", solenoidValve);
            params.put("userName", userName);
            params.put("verifyphonenumber", checkBox.isChecked() ? verifyphonenumber : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("SECURITYINSPECTIONAN: ", params.toString());
        AsyncHttpUtils.getInstance().postJson(this, "https://203.0.113.10:17777/appApi/device/securityInspectionAndAcceptance", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ZyUtils.getInstance().hideLoadingDialog();
                hideEditDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm", "SECURITYINSPECTIONAN = " + responseString);
                BaseBean data = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, BaseBean.class);
                ZyUtils.getInstance().hideLoadingDialog();
                ToastUtils.show(data.msg);
                hideEditDialog();
                if (data != null) {
                    // On 200 the success page opens with request code 1001, and this page then
                    // finishes from onActivityResult. 401 or 502 starts an automatic login.
                    if (data.code == 200) {
                        startActivityForResult(new Intent(mCurActivity, SuccessActivity.class), 1001);
                    } else if (data.code == 401 || data.code == 502) {
                        BusinessHttpReqUtils.getInstance().autoPwdLogin(getApplicationContext());
                    }
                }
            }
        });
    }

    /**
     * 上传图片
     *
     * @param pos  1--报警器 2--电磁阀 3--芯片二维码 4--物联网控制器 5--设备调试
     */
    private void uploadLoadImg(String path, int pos) {
        // Each upload shows its own loading dialog, and both callbacks hide it.
        ZyUtils.getInstance().showLoadingDialog(this, "上传中");
        BusinessHttpReqUtils.getInstance().uploadFile(new File(path), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ZyUtils.getInstance().insertLog("uploadLoadImg", "onFailure statusCode = " + statusCode + ", responseString" + " = " + responseString);
                ToastUtils.show("上传文件失败：" + responseString);
                ZyUtils.getInstance().hideLoadingDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ZyUtils.getInstance().insertLog("uploadLoadImg", "onSuccess statusCode = " + statusCode + ", response =" + " " + responseString);
                UploadFileInfoResp upload = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, UploadFileInfoResp.class);
                ZyUtils.getInstance().hideLoadingDialog();
                // On 200 the returned URL goes into the field for slot pos. After a failed upload,
                // the slot keeps its previous URL even though the preview already shows the new
                // shot.
                if (upload != null && upload.code == 200) {
                    switch (pos) {
                        case 1:
                            alarmInstallationPhotos = upload.url;
                            break;
                        case 2:
                            solenoidValve = upload.url;
                            break;
                        case 3:
                            installationPhotoOfChipQrCode = upload.url;
                            break;
                        case 4:
                            photosOfIotControllerInstallation = upload.url;
                            break;
                        case 5:
                            installationAndDebuggingPhotos = upload.url;
                            break;
                    }
                } else if (upload.code == 401 || upload.code == 502) {
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                } else {
                    ToastUtils.show("上传文件失败");
                    ZyUtils.getInstance().hideLoadingDialog();
                }
            }
        });
    }

    /**
     * Sends the five current photo URLs under rectification keys with only the deviceId; no record
     * id or switch flags are included.
     */
    private void sendRectification() {
        JSONObject params = new JSONObject();
        try {
            params.put("alarmInstallationPhotosRectification", alarmInstallationPhotos);
            params.put("solenoidValveRectification", solenoidValve);
            params.put("deviceId", rowsDTO1.deviceId);
            params.put("photoOfChipQrCodeRectification", installationPhotoOfChipQrCode);
            params.put("photosOfRectificationOfIotControllers", photosOfIotControllerInstallation);
            params.put("rectificationPhotos", installationAndDebuggingPhotos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("SECURITYINSPECTIONAN: ", params.toString());
        AsyncHttpUtils.getInstance().postJson(this, "https://203.0.113.10:17777/appApi/device/securityInspectionAndRectification", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ZyUtils.getInstance().hideLoadingDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm", "SECURITYINSPECTIONAN = " + responseString);
                BaseBean data = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, BaseBean.class);
                ZyUtils.getInstance().hideLoadingDialog();
                ToastUtils.show(data.msg);
                hideEditDialog();
                if (data != null) {
                    // Unlike an acceptance, a successful rectification finishes this page at once
                    // with RESULT_OK and opens no success page.
                    if (data.code == 200) {
                        //提交
                        setResult(RESULT_OK);
                        finish();
                    } else if (data.code == 401 || data.code == 502) {
                        BusinessHttpReqUtils.getInstance().autoPwdLogin(getApplicationContext());
                    }
                }
            }
        });
    }

    @Override
    public void addData(EueryEquipmentGasSecurityIssuesBean.RowsDTO chan) {
        if (datawentinew != null && datawentinew.size() == 0) {
            datawentinew.add(chan);
        } else {
            if (datawentinew != null && datawentinew.size() > 0) {
                if (datawentinew.size() > 0) {
                    Log.e("addDatanew: ", "" + datawentinew.get(0).equipmentProjectId);
                    if (!datawentinew.get(0).equipmentProjectId.equals(chan.equipmentProjectId)) {
                        Log.e("addData: ", "" + chan.equipmentProjectId + ",,," + datawentinew.get(0).equipmentProject);
                        datawentinew.add(chan);
                    }

                }
            }
        }
        Log.e("addData1: ", "" + datawentinew.size());
    }

    @Override
    public void addDel(EueryEquipmentGasSecurityIssuesBean.RowsDTO chan) {
        if (datawentinew != null && datawentinew.size() > 0) {
            Iterator<EueryEquipmentGasSecurityIssuesBean.RowsDTO> iterator = datawentinew.iterator();
            while (iterator.hasNext()) {
                EueryEquipmentGasSecurityIssuesBean.RowsDTO dto = iterator.next();
                Log.e("addDelnew: ", "" + dto.equipmentProjectId);
                Log.e("addDelnew: ", "" + chan.equipmentProjectId);
                if (dto.equipmentProjectId.equals(chan.equipmentProjectId)) {
                    Log.e("addDel: ", "" + dto.equipmentProjectId + ",,," + chan.equipmentProject);
                    iterator.remove();
                }
            }
        }
        Log.e("addData: ", "" + datawentinew.size());
    }

    /**
     * dismissAllowingStateLoss also closes the dialog after the activity state has been saved.
     * Clearing the field makes the dialog's own dismiss listener, which calls this again, a no-op,
     * and makes the next showsubmitDialog build a new dialog.
     */
    private void hideEditDialog() {
        if (mEditDialog != null) {
            mEditDialog.dismissAllowingStateLoss();
            mEditDialog = null;
        }
    }

    /**
     * 获取验证码
     */
    private void sendSmsCode() {
        // GET with the phone number appended to the path. Both results are only logged, and the
        // countdown already started does not depend on them.
        AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777/appApi/getSmsCode/" + verifyphonenumber, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d("lhm", "sendSmsCode onFailure = " + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm", "sendSmsCode onSuccess = " + responseString);
            }
        });
    }

    /**
     * Runs the resend countdown on the main thread. Each message disables the button, shows the
     * seconds left, counts down one and posts the next message a second later. Starting from 60,
     * the label runs 60 down to 1, and the next message turns the button back on and resets the
     * count to 60.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (resend <= 0) {
                tvYanzhengma.setText("获取验证码");
                tvYanzhengma.setEnabled(true);
                resend = 60;
            } else {
                tvYanzhengma.setEnabled(false);
                tvYanzhengma.setText("重新发送(" + resend + ")");
                resend -= 1;
                myHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }

    /**
     * 发送命令
     */
    private void sendCommand(RequestParams parms, String name) {
        // Posts the device id and command code as form fields; name picks the follow-up after a
        // 200 reply.
        AsyncHttpUtils.getInstance().post("https://203.0.113.10:17777/appApi/device/equipmentSwitch", parms, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d("lhm", "getProduct onFailure responseString = " + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm", "getProduct onSuccess responseString = " + responseString);
                // The reply is parsed with Gson directly; a null parse result ends the callback
                // without any toast.
                BaseBean basemodel = new Gson().fromJson(responseString, BaseBean.class);
                if (basemodel == null) return;
                ToastUtils.show(basemodel.msg);
                // On 200 the server's message is shown and then "发送成功". Only the alarm command
                // reloads the saved record, since getdatayancshou redraws the whole form from it.
                if (basemodel.code == 200) {
                    ToastUtils.show("发送成功");
                    switch (name) {
                        case "baojing":
                            //需要重新查询
                            getdatayancshou(rowsDTO1.deviceId);
                            break;
                        case "ranqi":
                            break;
                    }
                } else if (basemodel.code == 401 || basemodel.code == 502) {
                    // 401 or 502 starts an automatic login instead of showing an error.
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                } else {
                    ToastUtils.show(basemodel.msg);
                }
            }
        });

    }
}
