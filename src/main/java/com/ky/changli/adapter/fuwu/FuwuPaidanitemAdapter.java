/*
 * Binds each dispatch-order row to a card showing the appointment time, service name, address and
 * remark. A remark that TextUtils reports as null or empty is replaced by a placeholder. A null
 * row returns before any text is set.
 */
package com.ky.changli.adapter.fuwu;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.R;
import com.ky.changli.model.fuwu.FuwuYonghuListBean;
import com.ky.changli.utils.TextUtils;

import java.util.List;

public class FuwuPaidanitemAdapter extends BaseQuickAdapter<FuwuYonghuListBean.RowsDTO, BaseViewHolder> {
    private List<FuwuYonghuListBean.RowsDTO> list;
    private Context context;
    PingjiaListner listner;

    public FuwuPaidanitemAdapter(Context context, int layout, List<FuwuYonghuListBean.RowsDTO> list, PingjiaListner listner) {
        super(layout, list);
        this.list = list;
        this.context = context;
        this.listner =listner;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final FuwuYonghuListBean.RowsDTO rowsDTO) {
        TextView tv_pay_time =baseViewHolder.getView(R.id.tv_pay_time);

        TextView tv_pay_price =baseViewHolder.getView(R.id.tv_pay_price);
        TextView tv_remker =baseViewHolder.getView(R.id.tv_remker);
        TextView tv_address =baseViewHolder.getView(R.id.tv_address);
        if (rowsDTO == null) {
            return;
        }
        tv_pay_time.setText(rowsDTO.timeOfAppointment);

        // Shows "暂无备注" when the remark is null or empty, instead of a blank field.
        tv_remker.setText(TextUtils.isNullorEmpty(rowsDTO.remark)?"暂无备注":rowsDTO.remark);
        tv_pay_price.setText(rowsDTO.serviceName);
        tv_address.setText(rowsDTO.address);


    }

    public interface PingjiaListner {
        void OnPingjia(FuwuYonghuListBean.RowsDTO rowsDTO);
    }
}
