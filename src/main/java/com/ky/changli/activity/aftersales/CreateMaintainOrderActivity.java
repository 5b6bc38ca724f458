/*
 * Fills in a repair order for a technician, starting from an order passed in the intent, lets them
 * pick spare parts while prices update, and posts the order as JSON. initData prefills the client
 * fields and starts a chain of three requests. The user info gives the outlet id and name, the
 * outlet id gives a department id, and the department id loads the parts list into the adapter.
 * The adapter's OnAddition and OnMinus callbacks keep mountingsPrice, totalPrice and
 * orderMountingsList in step, and the repair-type radio group moves a fixed 50 charge into or out
 * of the total. sendOrder runs only after a successful user-info response and copies this shared
 * state into orderReq.
 */
package com.ky.changli.activity.aftersales;

import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.ky.changli.R;
import com.ky.changli.adapter.OrderMountingsAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.BaseBean;
import com.ky.changli.model.req.CreateOrderReq;
import com.ky.changli.model.response.CompanyInfoResp;
import com.ky.changli.model.response.MountingsResp;
import com.ky.changli.model.response.OrderResp;
import com.ky.changli.model.response.UserInfoResp;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.ToastUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建维修单--维修人员
 */
public class CreateMaintainOrderActivity extends BaseActivity implements OrderMountingsAdapter.MoountingsCountListner {
    TextView tvAddress, tvNetPointName;
    ListView listView;
    OrderMountingsAdapter adapter;
    View layoutMountings;
    RadioGroup gpRepairType, gpIsWarrantyUser;
    TextView etvUserName, etvUserPhone, tvCreateOrder, tvTotalPrice, tvMountingsTotalPrice, tvRepairPrice;
    /**
     * Order handed over by the launching intent; it prefills the client fields and supplies the
     * orderId sent with the request.
     */
    private OrderResp.RowsDTO rowsDTO;
    /**
     * initData replaces this instance, and part entries are created as inner instances of
     * whichever request is current when a count changes.
     */
    CreateOrderReq orderReq = new CreateOrderReq();
    /**
     * Holds one entry per mountingsId with its current count; an entry is dropped when its count
     * reaches zero.
     */
    List<CreateOrderReq.Mountings> orderMountingsList = new ArrayList<>();
    UserInfoResp mUserInfoResp;
    int isWarranty = 0, repairType = 0;//是否保内，0在保，1过保；维修类型，0备件维修，1其他
    /**
     * Kept equal to mountingsPrice plus repairPrice by adjusting it on each event rather than
     * recomputing it.
     */
    double totalPrice = 0;
    /**
     * mountingsPrice adds one unit price per plus press and loses one per minus press; repairPrice
     * is either 0 or 50, set by the repair-type buttons.
     */
    double mountingsPrice, repairPrice;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_maintain_order;
    }

    @Override
    protected void initView() {
        findTextView(R.id.page_title_tv, "维修订单");
        findView(R.id.back_iv, v -> finish());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        tvAddress = findView(R.id.tv_select_address);
        tvNetPointName = findView(R.id.tv_netPoint_name);

        // Starts with an empty list that the parts request fills; passing this activity as
        // listener routes count changes to OnAddition and OnMinus.
        adapter = new OrderMountingsAdapter(this, new ArrayList<>(), this);
        listView = findView(R.id.lv_mountings_list);
        listView.setAdapter(adapter);

        layoutMountings = findView(R.id.layout_mountings);
        gpRepairType = findView(R.id.rg_modify_type);
        gpRepairType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Example: parts worth 30 with others selected gives a total of 50; switching to
                // parts gives 50 - 50 + 30 = 30; switching back gives 30 + 50 - 30 = 50.
                if (checkedId == R.id.rb_mountings) {
                    repairType = 0;
                    layoutMountings.setVisibility(View.VISIBLE);
                    repairPrice = 0;
                    tvRepairPrice.setText("¥" + repairPrice);
                    totalPrice -= 50;
                    totalPrice += mountingsPrice;
                    tvMountingsTotalPrice.setText("¥" + mountingsPrice);
                    tvTotalPrice.setText("¥" + totalPrice);
                } else if (checkedId == R.id.rb_others) {
                    repairType = 1;
                    // Hiding the parts layout leaves orderMountingsList and mountingsPrice
                    // untouched, so the chosen parts reappear when parts repair is picked again.
                    layoutMountings.setVisibility(View.GONE);
                    repairPrice = 50;
                    tvRepairPrice.setText("¥" + repairPrice);
                    tvMountingsTotalPrice.setText("¥0");
                    totalPrice += repairPrice;
                    totalPrice -= mountingsPrice;
                    tvTotalPrice.setText("¥" + totalPrice);
                }
            }
        });

        gpIsWarrantyUser = findView(R.id.rg_zaibao);
        gpIsWarrantyUser.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the yes button counts as out of warranty, value 1.
                if (checkedId == R.id.rb_zaibao_yes) {
                    isWarranty = 0;//在保
                } else {
                    isWarranty = 1;//过保
                }
            }
        });

        etvUserName = findView(R.id.etv_username);
        etvUserPhone = findView(R.id.etv_userphone);

        tvCreateOrder = findView(R.id.tv_create_order);
        tvCreateOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOrder();
            }
        });

        tvTotalPrice = findView(R.id.tv_total_price);
        tvMountingsTotalPrice = findView(R.id.tv_mountings_total_price);
        tvRepairPrice = findView(R.id.tv_repair_price);
    }

    @Override
    protected void initData() {
        // The intent must carry a serializable extra under "rowsDTO"; the client fields below read
        // from it directly.
        rowsDTO = (OrderResp.RowsDTO) getIntent().getSerializableExtra("rowsDTO");
        etvUserName.setText(TextUtils.isNullorEmpty(rowsDTO.getClientName())?"":rowsDTO.getClientName());
        etvUserPhone.setText(TextUtils.isNullorEmpty(rowsDTO.getClientTel())?"":rowsDTO.getClientTel());
        // The address line is shown only when takeAddress is non-empty, and then it is prefixed by
        // addressList and a comma.
        tvAddress.setText(TextUtils.isNullorEmpty(rowsDTO.getTakeAddress())?"":rowsDTO.addressList+","+rowsDTO.getTakeAddress());

        orderReq = new CreateOrderReq();
        // First step of the chain: user info, then department, then parts list.
        requestLoginUserInfo();
    }

    /**
     * 获取登录用户信息接口
     */
    public void requestLoginUserInfo() {
        BusinessHttpReqUtils.getInstance().requestLoginUserInfo(this, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm", "getUserInfo = " + responseString.toString());
                mUserInfoResp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, UserInfoResp.class);
                // Code 200 continues the chain; 401 or 502 calls autoPwdLogin; any other code, and
                // a network failure, leave the screen without outlet data.
                if (mUserInfoResp != null && mUserInfoResp.code == 200) {
                    Log.d("lhm", "getUserInfo = " + mUserInfoResp.toString());
                    Log.d("lhm", "getUserInfo = " + responseString);
                    // The outlet name is shown here, and the outlet id is also sent later by
                    // sendOrder.
                    tvNetPointName.setText(mUserInfoResp.data.businessOutletsName);
                    requestDeptByOutlets(mUserInfoResp.data.businessOutletsId);
                } else if (mUserInfoResp != null && (mUserInfoResp.code == 401 || mUserInfoResp.code == 502)) {
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                }
            }
        });
    }

    /**
     * 获取备件
     *
     * @param deptId
     */
    public void requestGetMountingsListForDept(int deptId) {
        RequestParams params = new RequestParams();
        // The department id goes in as a query parameter on a GET.
        params.put("deptId", deptId);
        AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777/appApi/getMountingsList", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d("lhm", "getMountingsForNetPoint fail = " + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm", "getMountingsForNetPoint success= " + responseString);
                MountingsResp mountingsResp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, MountingsResp.class);
                if (mountingsResp != null && mountingsResp.getCode() == 200) {
                    // Replaces the adapter's rows with the outlet department's parts; counts
                    // chosen before a reload stay in orderMountingsList.
                    adapter.setData(mountingsResp.getRows());
                } else if (mountingsResp != null && (mountingsResp.getCode() == 401 || mountingsResp.getCode() == 502)) {
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                }
            }
        });
    }

    /**
     * 根据网点ID查询部门
     */
    public void requestDeptByOutlets(int businessOutletsId) {
        RequestParams params = new RequestParams();
        params.put("businessOutletsId", businessOutletsId);
        AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777/appApi/getCompanyInfo", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d("lhm", "requestDeptByCompanyInfo fail = " + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm", "requestDeptByCompanyInfo success= " + responseString);
                CompanyInfoResp companyInfoResp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, CompanyInfoResp.class);
                if (companyInfoResp != null && companyInfoResp.getCode() == 200) {
                    // Passes the department id on to the last request in the chain.
                    requestGetMountingsListForDept(companyInfoResp.getData().getDeptId());
                } else if (companyInfoResp != null && (companyInfoResp.getCode() == 401 || companyInfoResp.getCode() == 502)) {
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                }
            }
        });
    }

    @Override
    public void OnAddition(int count, MountingsResp.RowsDTO obj) {
        Log.d("lhm", obj.getMountingsName() + " OnAddition = " + count);
        mountingsPrice += obj.getUnitPrice();
        tvMountingsTotalPrice.setText("¥" + mountingsPrice);
        totalPrice += obj.getUnitPrice();
        tvTotalPrice.setText("¥" + totalPrice);
        //备件增减填充
        mountingsCountChange(count, obj);
    }

    @Override
    public void OnMinus(int count, MountingsResp.RowsDTO obj) {
        Log.d("lhm", obj.getMountingsName() + " OnMinus = " + count);
        // Mirrors OnAddition: one unit price comes off both running sums, and the list then
        // records the lower count.
        mountingsPrice -= obj.getUnitPrice();
        tvMountingsTotalPrice.setText("¥" + mountingsPrice);
        totalPrice -= obj.getUnitPrice();
        tvTotalPrice.setText("¥" + totalPrice);
        //备件增减填充
        mountingsCountChange(count, obj);
    }

    /**
     * 备件增减填充
     *
     * @param count
     * @param obj
     */
    private void mountingsCountChange(int count, MountingsResp.RowsDTO obj) {
        // Built on every call but added to the list only when no entry for this mountingsId exists
        // yet.
        CreateOrderReq.Mountings mountings = orderReq.new Mountings();
        mountings.setMountingsId(obj.getMountingsId());
        mountings.setMountingsName(obj.getMountingsName());
        mountings.setUnitPrice(obj.getUnitPrice());

        // Example for one part: count 1 appends an entry with amount 1, count 2 updates that entry
        // to 2, and count 0 removes it.
        if (orderMountingsList.size() > 0) {
            boolean isContain = false;
            // An explicit iterator is used so the matching entry can be removed during the scan.
            for (Iterator<CreateOrderReq.Mountings> itr = orderMountingsList.iterator(); itr.hasNext(); ) {
                CreateOrderReq.Mountings item = itr.next();
                if (obj.getMountingsId() != item.getMountingsId()) {
                    continue;
                }

                // A zero count removes the entry so that the part is not sent.
                if (count == 0) {
                    itr.remove();
                } else {
                    item.setAmount(count);
                }

                isContain = true;
                break;
            }

            // No entry matched, so the part is appended with its current count.
            if (!isContain) {
                mountings.setAmount(count);
                orderMountingsList.add(mountings);
            }

        } else {
            mountings.setAmount(count);
            orderMountingsList.add(mountings);
        }
    }

    private void sendOrder() {
        // The outlet comes from a successful user-info response; until then there is none to send.
        if (mUserInfoResp == null || mUserInfoResp.code != 200) {
            ToastUtils.showToast("未获取到网点信息");
            return;
        }
        orderReq.setIsWarrantyUser(isWarranty);
        orderReq.setRepairType(repairType);
        // goodsCount is the number of distinct parts, not the sum of their amounts.
        orderReq.setGoodsCount(orderMountingsList.size());
        // The full parts sum is sent even when repairType is 1, though the screen shows ¥0 for
        // parts in that case.
        orderReq.setGoodsPrice(mountingsPrice);
        orderReq.setRepairPrice(repairPrice);
        // The visit price is always sent as 0.
        orderReq.setVisitPprice(0);
        orderReq.setMountingsVoList(orderMountingsList);
        orderReq.setNetPointId(mUserInfoResp.data.businessOutletsId);
        orderReq.setNetPointName(mUserInfoResp.data.businessOutletsName);
        // The request updates the order that opened this screen, identified by its orderId.
        orderReq.orderId = rowsDTO.getOrderId();

        // The request is serialized with Gson and re-parsed into a JSONObject; if parsing throws,
        // the trace is printed and the post still goes ahead with a null object.
        JSONObject jsonObject = null;
        try {
            String json = new Gson().toJson(orderReq);
            Log.d("lhm", "sendOrder json = " + json);
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts the JSON body; a transport failure only shows the generic failure toast.
        AsyncHttpUtils.getInstance().postJson(this, "https://203.0.113.10:17777/appApi/updateOrder", jsonObject, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.showToast("订单提交失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm", "create order response = " + responseString);
                BaseBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, BaseBean.class);
                // A missing body or a non-200 code shows the server's msg (or the generic text)
                // and keeps the screen open; success shows a toast and closes it.
                if (bean == null || bean.code != 200) {
                    ToastUtils.showToast(bean == null ? "订单提交失败" : bean.msg);
                    return;
                }
                ToastUtils.showToast("订单创建成功，前往订单支付页面");
                finish();
            }
        });
    }

}
