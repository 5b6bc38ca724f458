/*
 * Shows the details of one service item received as the "item" extra: picture, name, price, and
 * two rich-text blocks for the description and the ordering instructions. The order button opens
 * the service order form with the same item object, passed as "rowsDTO". RichText rendering is
 * bound to this activity and released in onDestroy.
 */
package com.ky.changli.activity.fuwu;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.response.FuwulistResp;
import com.ky.changli.utils.ImageLoader.ImageLoaderUtils;
import com.ky.changli.utils.ZyUtils;
import com.zzhoujay.richtext.RichText;

public class FuWuListActivity extends BaseActivity {
    RelativeLayout reLeft;
    ImageView imgPictureaddress;
    TextView tvGoodsPrice;
    TextView tvServicetitle;
    TextView tvServicedescription;
    TextView tvInstructionsforplacingorders;
    TextView tvAdd;

    private FuwulistResp.RowsDTO rowsDTO;


    @Override
    protected void initView() {

        reLeft = findView(R.id.re_left, view -> {
            finish();
        });
        imgPictureaddress = findView(R.id.img_pictureaddress);
        tvGoodsPrice = findView(R.id.tv_goods_price);
        tvServicetitle = findView(R.id.tv_servicetitle);
        tvServicedescription = findView(R.id.tv_servicedescription);
        tvInstructionsforplacingorders = findView(R.id.tv_instructionsforplacingorders);
        tvAdd = findView(R.id.tv_add, view -> {
            // The button needs both a logged-in user and a network connection; if either is
            // missing, the same "请登录" toast is shown.
            if (BaseApplication.getLoginUserInfo() != null && ZyUtils.getInstance().isNetConnected()) {
                Intent intent = new Intent(getCurActivity(), EditFuwuDanActivity.class);
                intent.putExtra("rowsDTO", rowsDTO);
                startActivity(intent);
            } else {
                ToastUtils.show("请登录");
            }
        });


    }

    @Override
    protected void initData() {
        // Every field read below dereferences the item, so the extra must be present.
        rowsDTO = (FuwulistResp.RowsDTO) getIntent().getSerializableExtra("item");
        // RichText's cache directory is set before any RichText.from call on this screen.
        RichText.initCacheDir(this);

        ImageLoaderUtils.loadImage(this, rowsDTO.pictureaddress, imgPictureaddress);
        tvServicetitle.setText(rowsDTO.serviceName);
        tvGoodsPrice.setText("¥" + rowsDTO.servicePrice);
        tvServicedescription.setText(rowsDTO.instructionsforplacingorders);

        // The rich-text render goes into the description view after the plain setText above has
        // filled it, so the rendered serviceDescription is what the view ends up showing.
        RichText.from(rowsDTO.serviceDescription)
                .bind(this)
                .showBorder(false)
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                .into(tvServicedescription);

        RichText.from(rowsDTO.instructionsforplacingorders)
                .bind(this)
                .showBorder(false)
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                .into(tvInstructionsforplacingorders);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears what RichText holds for this activity, matching the bind(this) calls in initData.
        RichText.clear(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_details;
    }
}
