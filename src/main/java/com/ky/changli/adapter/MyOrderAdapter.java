/*
 * Binds order rows that show the service point, client contact, total price, item count, status
 * text and a nested list of ordered parts, and it toggles action panels by order status. The pay
 * button sends the order code and price to a pay endpoint, and when the JSON reply has code 200
 * its msg is passed with the code to Order2PayListner. The nested list uses a MountingsAdapter
 * whose height is set to the sum of its items, so the whole list shows inside the row.
 * endpointName decides whether a status-6 panel opens the maintain-order screen.
 */
package com.ky.changli.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.activity.OrderListActivity;
import com.ky.changli.activity.aftersales.CreateMaintainOrderActivity;
import com.ky.changli.model.response.OrderResp;
import com.ky.changli.utils.ImageLoader.ImageLoaderUtils;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderAdapter extends BaseQuickAdapter<OrderResp.RowsDTO, BaseViewHolder> {
    List<OrderResp.RowsDTO> list;
    /**
     * This receives the order number after a successful pay request; it may be null, and reqToPay
     * checks for that before calling it.
     */
    Order2PayListner listner;
    private Context mContext;
    /**
     * Compared with "getOrderList" in convert; any other name turns on the click handler for the
     * status-6 panel.
     */
    private String endpointName;


    /**
     * This constructor leaves mContext, endpointName and listner null, while convert uses both
     * mContext and endpointName; only the five-argument constructor gives convert what it needs.
     */
    public MyOrderAdapter(int layoutResId) {
        super(layoutResId);
    }

    public MyOrderAdapter(Context context, int layoutResId, List<OrderResp.RowsDTO> list, Order2PayListner listner, String name) {
        super(layoutResId, list);
        this.list = list;
        this.mContext = context;
        this.listner = listner;
        this.endpointName = name;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderResp.RowsDTO item) {
        // Each view found here is used without a null check, so the row layout must contain every
        // one of these ids.
        TextView goodsPrice = helper.findView(R.id.tv_goods_price);
        TextView goodsCount = helper.findView(R.id.tv_goods_count);
        TextView netPointName = helper.findView(R.id.tv_netPoint_name);
        TextView statusTv = helper.findView(R.id.tv_order_status);
        ListView listView = helper.findView(R.id.lv_order_detail);
        TextView cancelOrderBtn = helper.findView(R.id.tv_cancle_order);
        TextView toPay = helper.findView(R.id.tv_to_pay);
        TextView tousu = helper.findView(R.id.tv_tousu);
        TextView comment = helper.findView(R.id.tv_comment);

        TextView name = helper.findView(R.id.tv_name);
        TextView phone = helper.findView(R.id.tv_phone);
        TextView address = helper.findView(R.id.tv_address);

        // The complaint and comment buttons only show a toast; their listeners are set again on
        // every bind.
        tousu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show("功能研发中...");
            }
        });

        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show("功能研发中...");
            }
        });

        toPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener captures the item from this bind, and a later bind of a recycled
                // row replaces it with a listener for the new item.
                String code = item.getOrderCode();
                double price = item.getGoodsPrice();

                reqToPay(code, price);
            }
        });

        // The service-point name is passed through toString, and null shows as an empty string.
        netPointName.setText(item.getNetPointName() == null ? "" : item.getNetPointName().toString());

        name.setText(TextUtils.isNullorEmpty(item.getClientName()) ? "" : "姓名：" + item.getClientName());
        phone.setText(TextUtils.isNullorEmpty(item.getClientTel()) ? "" : "电话：" + item.getClientTel());
        // The address shows only when takeAddress is non-empty, and then reads as addressList, a
        // comma and takeAddress, so "Zone A" and "Room 3" give "地址：Zone A,Room 3".
        address.setText(TextUtils.isNullorEmpty(item.getTakeAddress()) ? "" : "地址：" + item.addressList + "," + item.getTakeAddress());

        View doneview = helper.findView(R.id.order_done);
        View notdoneview = helper.findView(R.id.order_not_done);
        View notinfoview = helper.findView(R.id.order_not_info);
        View tojiage = helper.findView(R.id.re_jiage);

        // The done panel is hidden for every status, because nothing in this method makes it
        // visible.
        doneview.setVisibility(View.GONE);

        // 2 shows only order_not_done, and 5 and 6 show only order_not_info. 1, 4 and any other
        // value hide all three views.
        switch (item.getOrderStatus()) {
            case 1:
                notinfoview.setVisibility(View.GONE);
                tojiage.setVisibility(View.GONE);
                notdoneview.setVisibility(View.GONE);
                break;
            case 2:
                notdoneview.setVisibility(View.VISIBLE);
                notinfoview.setVisibility(View.GONE);
                tojiage.setVisibility(View.GONE);
                break;
            case 4:
                notdoneview.setVisibility(View.GONE);
                notinfoview.setVisibility(View.GONE);
                tojiage.setVisibility(View.GONE);
                break;
            case 5:
                notdoneview.setVisibility(View.GONE);
                notinfoview.setVisibility(View.VISIBLE);
                tojiage.setVisibility(View.GONE);
                break;
            case 6:
                notinfoview.setVisibility(View.VISIBLE);
                tojiage.setVisibility(View.GONE);
                notdoneview.setVisibility(View.GONE);
                break;
            default:
                notdoneview.setVisibility(View.GONE);
                notinfoview.setVisibility(View.GONE);
                tojiage.setVisibility(View.GONE);
                break;
        }

        // The status-6 handler is wired only when the endpoint name is not "getOrderList".
        if (endpointName.equals("getOrderList")) {

        } else {
            if (item.getOrderStatus() == 6) {
                notinfoview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("onClick: ", endpointName);
                        Intent intent = new Intent(mContext, CreateMaintainOrderActivity.class);
                        intent.putExtra("rowsDTO", item);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // Clearing the listener keeps a recycled row that once held a status-6 order from
                // opening the maintain screen for a different order.
                notinfoview.setOnClickListener(null);
            }
        }
        goodsPrice.setText("总金额 ¥ " + item.getGoodsPrice());
        // The goods_count string resource is used as a format pattern filled with the item count.
        goodsCount.setText(String.format(mContext.getResources().getString(R.string.goods_count), item.getGoodsCount()));
        // The status label comes from the static code-to-text mapping in OrderListActivity.
        statusTv.setText(OrderListActivity.getOrderStatus(item.getOrderStatus()));

        // A new nested adapter is built on every bind over this order's parts list.
        MountingsAdapter mountingsAdapter = new MountingsAdapter(mContext, item.getMountingsVoList());
        listView.setAdapter(mountingsAdapter);

        // This must run after setAdapter, because the height is measured from the adapter that was
        // just set.
        setListViewHeightBasedOnChildren(listView);

    }

    /**
     * Sends orderCode and price as GET parameters, and a failure is only logged. The msg field of
     * a reply with code 200 is taken as the order number for the listener; a missing code, any
     * other code or a JSON parse error ends with nothing but logging.
     */
    private void reqToPay(final String code, double price) {
        RequestParams params = new RequestParams();
        params.put("orderCode", code);
        params.put("price", Double.valueOf(price));

        AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777/appApi/createOrderPay", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d("lhm", "reqToPay onFailure = " + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm", "reqToPay onSuccess = " + responseString);
                try {
                    JSONObject rst = new JSONObject(responseString);
                    if (rst.has("code")) {
                        if (rst.getInt("code") == 200) {
                            String orderno = rst.getString("msg");
                            if (listner != null) {
                                listner.OnOrder2Pay(orderno, code);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
   * 修改Listview高度
   * */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter set, the ListView height is left as it is.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目

            // Each item view is built fresh with no recycled view and measured with unspecified
            // specs (0, 0), so it reports its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);  // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度
        }
        System.out.println("aaa===" + totalHeight);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // 子项总高度加上 (getCount()-1) 条分隔行的高度，得到整个ListView完整显示需要的高度
        params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
        // For example, three items of 100 px each with a 2 px divider give 300 + 2 × 2 = 304 px.
        listView.setLayoutParams(params);
    }

    /**
     * Implemented by the screen that starts payment and called from the success handler of
     * reqToPay with the returned order number and the order code.
     */
    public interface Order2PayListner {
        void OnOrder2Pay(String orderno, String code);
    }

    /**
     * Lists one order's parts, inflating a new row view on each getView call and ignoring
     * convertView, and shows each part's picture, name, unit price and amount from the list it was
     * given.
     */
    public class MountingsAdapter extends BaseAdapter {
        Context context;
        List<OrderResp.RowsDTO.MountingsVoListDTO> list;

        public MountingsAdapter(Context context, List<OrderResp.RowsDTO.MountingsVoListDTO> mountingsVoList) {
            this.context = context;
            this.list = mountingsVoList;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_order_img, null);

            OrderResp.RowsDTO.MountingsVoListDTO bean = list.get(position);

            ImageView imvOrderImg = view.findViewById(R.id.imv_order_img);
            // The picture loads only when picUrl is non-null; because every row view is new, a
            // skipped load leaves the layout's default image.
            if (bean.getPicUrl() != null) {
                ImageLoaderUtils.loadImage(context, list.get(position).getPicUrl().toString(), imvOrderImg);
            }

            TextView tvGoodsName = view.findViewById(R.id.tv_goods_name);
            TextView tvGoodsPrice = view.findViewById(R.id.tv_goods_price);
            TextView tvGoodsCount = view.findViewById(R.id.tv_goods_count);

            tvGoodsName.setText(bean.getMountingsName());
            // With a unit price of 12.5 and an amount of 2, the row shows "¥ 12.5" and "x 2".
            tvGoodsPrice.setText("¥ " + bean.getUnitPrice());
            tvGoodsCount.setText("x " + bean.getAmount());
            return view;
        }
    }
}
