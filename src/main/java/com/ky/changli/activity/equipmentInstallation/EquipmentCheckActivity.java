/*
 * Looks up gas meter account rows by meter number and shows them in a checkbox list. It returns
 * the one checked row to the caller with result code 101. The query button sends the trimmed input
 * with user type "1", and a non-empty 200 reply replaces the adapter rows. Checkbox toggles call
 * back into addData and addDel, which keep SelectUserGasListNew and dataDTO in step. Submit works
 * only while that list holds an entry. The input is prefilled from the "edRanqiCode" extra.
 */
package com.ky.changli.activity.equipmentInstallation;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.SelectUserGasMeterNo;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.YincangJianpan;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EquipmentCheckActivity extends BaseActivity implements EquipmentCheckAdapter.Listner {
    private TextView tvSubmit,tvChaxun;
    private EditText edNumberid;
    private RecyclerView recyclerView;
    private EquipmentCheckAdapter mAdapter;
    private int mCurListCnt;
    private SelectUserGasMeterNo.DataDTO dataDTO;
    private SelectUserGasMeterNo selectUserGasMeterNo;
    /**
     * Holds at most one entry, because addData clears the list before adding. Its size is what the
     * submit button tests. dataDTO refers to the same object, and that object is what gets
     * returned.
     */
    private ArrayList<SelectUserGasMeterNo.DataDTO> SelectUserGasListNew=new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_equipment_check;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The extra may be absent; a null or empty value leaves the input blank.
        String edRanqiCode = getIntent().getStringExtra("edRanqiCode");
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, "户号查询");
        SelectUserGasListNew=new ArrayList<>();
        edNumberid=findView(R.id.ed_numberid);
        //燃气编号输入框的值
        if(TextUtils.isNullorEmpty(edRanqiCode)){
            edNumberid.setText("");
        }else{
            edNumberid.setText(edRanqiCode);
        }
        tvSubmit=findView(R.id.tv_submit,v -> {
            // Submit checks the list, not dataDTO; addDel empties both together. The result code
            // is 101, not RESULT_OK, so the caller must match 101.
            if(SelectUserGasListNew.size()>0){
                Intent intent = new Intent();
                intent.putExtra("list", dataDTO);
                setResult(101,intent);
                finish();
            }else{
                ToastUtils.show("请选中所要查询的信息");
            }
        });
        tvChaxun=findView(R.id.tv_chaxun,v -> {
            if(TextUtils.isNullorEmpty(edNumberid.getText().toString().trim())){
                ToastUtils.show("请填写想要查询的表号");
            }else{
                //隐藏键盘
                YincangJianpan.yinchangjianpan(getCurActivity(), findView(R.id.ly));
                // The keyboard is hidden first. The number is trimmed, and the user type is always
                // "1" from this screen.
                getinfor(edNumberid.getText().toString().trim(),"1");
            }
        });
        recyclerView = findView(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with an empty list. This activity is passed as the Listner, so
        // checkbox changes reach addData and addDel.
        mAdapter = new EquipmentCheckAdapter(this, R.layout.equipmentinstallation_check_item, new ArrayList<SelectUserGasMeterNo.DataDTO>(),this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    //查询户号信息
    private void getinfor(String number,String usertype) {
        Log.e("createNewCheckLog: ", number+","+usertype);
        // The number and the user type are encoded with Uri.encode and sent as query parameters on
        // a POST request.
        AsyncHttpUtils.getInstance().post("https://203.0.113.10:17777/appApi/selectUserGasMeterNoAccurate?gasMeterNo=" + Uri.encode(number) + "&userType="+Uri.encode(usertype), new TextHttpResponseHandler() {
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
                selectUserGasMeterNo = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, SelectUserGasMeterNo.class);
                int listCnt = 0;
                // listCnt is the size of data, or 0 when data is null.
                if(selectUserGasMeterNo.data!=null){
                    listCnt =selectUserGasMeterNo.data.size();
                }

                if (selectUserGasMeterNo.code == 200){
                    // Only code 200 with non-empty data replaces the rows and clears the previous
                    // selection. Empty data shows the server message and keeps the old list on
                    // screen.
                    if(selectUserGasMeterNo.data != null && selectUserGasMeterNo.data.size() != 0) {
                        List<SelectUserGasMeterNo.DataDTO> rows = listCnt == 0 ? new ArrayList<SelectUserGasMeterNo.DataDTO>() : selectUserGasMeterNo.data;
                        // A new result list drops the row checked in the previous one.
                        SelectUserGasListNew.clear();
                        mAdapter.setList(rows);
                        mCurListCnt = listCnt;
                        if (mCurListCnt == 0) {
                            showEmptyView();
                        }
                    }else {
                        ToastUtils.show(selectUserGasMeterNo.msg);
                    }
                }else if (selectUserGasMeterNo.code == 401 || selectUserGasMeterNo.code == 502){
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                }else{
                    ToastUtils.show(selectUserGasMeterNo.msg);
                }

            }
        });
    }

    /**
     * 显示空布局
     */
    private void showEmptyView() {
        // The adapter's backing list is cleared in place before the empty layout is set and the
        // list is redrawn.
        mAdapter.getData().clear();
        mAdapter.setEmptyView(R.layout.layout_empty_data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void addData(SelectUserGasMeterNo.DataDTO obj) {
        // The list is replaced rather than appended to, so checking a second row leaves only the
        // latest one selected here. Only this record is updated; the earlier row's ischenck flag
        // is left as the adapter set it.
        dataDTO=obj;
        if(SelectUserGasListNew!=null&&SelectUserGasListNew.size()==0){
            SelectUserGasListNew.add(obj);
        }else if(SelectUserGasListNew!=null&&SelectUserGasListNew.size()>0){
            SelectUserGasListNew.clear();
            SelectUserGasListNew.add(obj);
        }
    }

    @Override
    public void addDel(SelectUserGasMeterNo.DataDTO obj) {
        if(SelectUserGasListNew!=null&&SelectUserGasListNew.size()>0){
            for (Iterator<SelectUserGasMeterNo.DataDTO> it = SelectUserGasListNew.iterator(); it.hasNext();){
                SelectUserGasMeterNo.DataDTO user = it.next();
                // Rows are matched by gasMeterNoId. A match also clears dataDTO, so submit has
                // nothing to return until another row is checked.
                if(user.gasMeterNoId == obj.gasMeterNoId){
                    it.remove();
                    dataDTO=null;
                }
            }
        }
    }
}
