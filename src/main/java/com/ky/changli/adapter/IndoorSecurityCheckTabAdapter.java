/*
 * Binds indoor security-check records into rows showing the client name, a hazard-level label and
 * colour, the visit time and an address. Levels "1" and "2" each get their own label and colour;
 * any other value, null included, falls into the normal case. The data list and row layout come
 * from the constructor, and the base adapter handles recycling.
 */
package com.ky.changli.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.model.response.IndoorSecurityCheckListResp;
import com.ky.changli.utils.TextUtils;

import java.util.List;

public class IndoorSecurityCheckTabAdapter extends BaseQuickAdapter<IndoorSecurityCheckListResp.IndoorSecurityCheckInfo, BaseViewHolder> {

    private List<IndoorSecurityCheckListResp.IndoorSecurityCheckInfo> list;
    private Context context;

    public IndoorSecurityCheckTabAdapter(Context context, int layoutResId, List<IndoorSecurityCheckListResp.IndoorSecurityCheckInfo> data) {
        super(layoutResId, data);
        this.list = data;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, IndoorSecurityCheckListResp.IndoorSecurityCheckInfo item) {
        TextView username = helper.getView(R.id.deal_user_name_tv);
        TextView level = helper.getView(R.id.bad_level_state_tv);
        TextView time = helper.getView(R.id.up_2_door_time_tv);
        TextView address = helper.getView(R.id.customer_address_tv);
        // The views are fetched before this check, so a null item leaves its recycled row showing
        // whatever text it last held.
        if (item == null) {
            return;
        }

        username.setText(item.clientName);

        level.setText(getBadLevelStr(item.hiddenDangerLevel));
        level.setTextColor(getStateTxtColor(item.hiddenDangerLevel));
        // A null or empty createTime leaves only the prefix label, so the text never reads "null".
        time.setText("上门时间：" + (TextUtils.isNullorEmpty(item.createTime) ? "" : item.createTime));
        address.setText(getAddress(item));
    }


    /**
     * Gives a red shade for "1", an orange shade for "2" and green for anything else, matching the
     * three cases of getBadLevelStr.
     */
    private int getStateTxtColor(String state) {
        if ("1".equals(state)) {
            return Color.parseColor("#D60000");
        } else if ("2".equals(state)) {
            return Color.parseColor("#D66A00");
        } else {
            return Color.parseColor("#00D619");
        }
    }

    /**
     * Strips every comma from addressList and appends detailedAddress, so "A,B,C" with "5" gives
     * "ABC5". An empty or null addressList gives an empty string whatever detailedAddress holds.
     */
    private String getAddress(IndoorSecurityCheckListResp.IndoorSecurityCheckInfo data) {
        if (!android.text.TextUtils.isEmpty(data.addressList)) {
            return data.addressList.replace(",", "") + data.detailedAddress;
        } else {
            return "";
        }
    }

    /**
     * Uses the same "1" and "2" codes as getStateTxtColor, so a row's label and colour always
     * agree.
     */
    private String getBadLevelStr(String state) {
        if ("1".equals(state)) {
            return "一级";
        } else if ("2".equals(state)) {
            return "二级";
        } else {
            return "正常";
        }
    }
}
