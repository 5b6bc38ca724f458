/*
 * Binds one service-record row to one of two layouts, chosen by the tagId fixed at construction.
 * When tagId is "3" the row shows an inspection record: time, a danger-level label and colour,
 * meter number, client and inspector. Any other tagId shows a service order: its name, appointment
 * time, and a status label and colour taken from orderStatus. Only status 2 reveals the evaluate
 * button, whose tap passes the row to the PingjiaListner given to the constructor.
 */
package com.ky.changli.adapter.fuwu;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.model.fuwu.FuwuYonghuListBean;

import java.util.List;

public class FuwuJliluitemAdapter extends BaseQuickAdapter<FuwuYonghuListBean.RowsDTO, BaseViewHolder> {
    private List<FuwuYonghuListBean.RowsDTO> list;
    private Context context;
    /**
     * Receives the row when its evaluate button is tapped; convert calls it without a null check,
     * so it must be supplied.
     */
    PingjiaListner listner;
    /**
     * Compared only with "3"; any other value, null included, selects the service-order layout.
     */
    private String tagId;

    public FuwuJliluitemAdapter(Context context, int layout, List<FuwuYonghuListBean.RowsDTO> list, String tagId, PingjiaListner listner) {
        super(layout, list);
        this.list = list;
        this.context = context;
        this.listner =listner;
        this.tagId = tagId;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final FuwuYonghuListBean.RowsDTO rowsDTO) {
        LinearLayout llType2 = baseViewHolder.getView(R.id.ll_type2);
        LinearLayout llType1 = baseViewHolder.getView(R.id.ll_type1);

        TextView tv_time =baseViewHolder.getView(R.id.tv_time);
        TextView tv_type =baseViewHolder.getView(R.id.tv_type);

        TextView tv_name1 =baseViewHolder.getView(R.id.tv_name1);
        TextView tv_weizhi =baseViewHolder.getView(R.id.tv_weizhi);

        LinearLayout ll_pingjia =baseViewHolder.getView(R.id.ll_pingjia);
        // Hidden at the start of every bind because rows are recycled; case 2 of the switch below
        // is the only place that shows it again.
        ll_pingjia.setVisibility(View.GONE);
        TextView tv_pingjia =baseViewHolder.getView(R.id.tv_pingjia);

        TextView tv_time2 =baseViewHolder.getView(R.id.tv_time2);
        TextView tv_type2 =baseViewHolder.getView(R.id.tv_type2);

        TextView tv_ranqi_code2= baseViewHolder.getView(R.id.tv_ranqi_code2);
        TextView tv_gongsi_name2 = baseViewHolder.getView(R.id.tv_gongsi_name2);
        TextView tv_anjian_name2 = baseViewHolder.getView(R.id.tv_anjian_name2);
        // Runs after the view lookups, so a null row leaves the recycled views showing their
        // previous content.
        if (rowsDTO == null) {
            return;
        }
        // Exactly one of the two layouts is made visible in each branch, so a recycled row never
        // shows both.
        if("3".equals(tagId)){
            llType1.setVisibility(View.GONE);
            llType2.setVisibility(View.VISIBLE);
            tv_time2.setText(rowsDTO.createTime);
            // The level is concatenated into a string before the lookup, so a level of 1 becomes
            // "1" and is labelled "一级"; any level other than 1 or 2 falls through to "正常".
            tv_type2.setText(getBadLevelStr(""+rowsDTO.hiddenDangerLevel));
            tv_type2.setTextColor(getStateTxtColor(""+rowsDTO.hiddenDangerLevel));

            tv_ranqi_code2.setText(rowsDTO.gasMeterNo);
            tv_gongsi_name2.setText(rowsDTO.clientName);
            tv_anjian_name2.setText(rowsDTO.checkPersonName);
        }else{
            llType1.setVisibility(View.VISIBLE);
            llType2.setVisibility(View.GONE);
            tv_name1.setText("维修项目名称：");
            tv_weizhi.setText(rowsDTO.serviceName);
            tv_time.setText(rowsDTO.timeOfAppointment);
            String statetag = "";

            // Statuses 0 and 5 share the same label. A status outside 0 to 5 leaves the label as
            // the empty string.
            if (rowsDTO.orderStatus == 0||rowsDTO.orderStatus == 5) {
                statetag = "待服务";
            } else if (rowsDTO.orderStatus == 1) {
                statetag = "待付款";
            } else if (rowsDTO.orderStatus == 2) {
                statetag = "待评价";
            } else if (rowsDTO.orderStatus == 3) {
                statetag = "已完成";
            } else if (rowsDTO.orderStatus == 4) {
                statetag = "已取消";
            }
            tv_type.setText(statetag);
            switch (rowsDTO.orderStatus) {
                case 1:
                    tv_type.setTextColor(ContextCompat.getColor(context, R.color.red));
                    // 待付款
                    break;
                case 2:
                    ll_pingjia.setVisibility(View.VISIBLE);
                    tv_type.setTextColor(ContextCompat.getColor(context, R.color.main));
                    // 待评价
                    break;
                case 3:
                    tv_type.setTextColor(ContextCompat.getColor(context, R.color.main));

                    // 已完成
                    break;
                case 4:
                    tv_type.setTextColor(ContextCompat.getColor(context, R.color.red));

                    // 已取消
                    break;
                // Case 0 has no break and falls through to case 5, so both statuses get the same
                // colour.
                case 0:
                    // 待服务
                case 5:
                    // 待服务
                    tv_type.setTextColor(ContextCompat.getColor(context, R.color.black));

                    break;
            }
            tv_pingjia.setText("去评价");
            // The listener is replaced on every bind, so it always captures the row currently
            // bound to this view, even after recycling.
            tv_pingjia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listner.OnPingjia(rowsDTO);
                }
            });


        }




    }

    /**
     * Maps "1" and "2" to their own colours; every other string gets the third colour.
     */
    private int getStateTxtColor(String badLevel) {
        if ("1".equals(badLevel)) {
            return Color.parseColor("#D60000");
        } else if ("2".equals(badLevel)) {
            return Color.parseColor("#D66A00");
        } else {
            return Color.parseColor("#00D619");
        }
    }

    private String getBadLevelStr(String badLevel) {
        if ("1".equals(badLevel)) {
            return "一级";
        } else if ("2".equals(badLevel)) {
            return "二级";
        } else {
            return "正常";
        }
    }

    public interface PingjiaListner {
        void OnPingjia(FuwuYonghuListBean.RowsDTO rowsDTO);
    }
}
