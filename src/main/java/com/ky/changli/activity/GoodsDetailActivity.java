/*
 * Loads one goods item or one accessory by id and shows a banner, name, price and rich-text
 * details, then offers a booking button. initData picks the endpoint by type. Each success
 * callback fills images, starts the banner and calls the matching updateView. updateView copies
 * name, price and picture into rowsDTO and only then wires the booking button, which passes
 * rowsDTO to EditFuwuDanActivity. RichText's cache is set up in initData and cleared in onDestroy.
 */
package com.ky.changli.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.activity.fuwu.EditFuwuDanActivity;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.DocInfo;
import com.ky.changli.model.response.FuwulistResp;
import com.ky.changli.model.response.MountingsInfoResp;
import com.ky.changli.model.response.ProductInfoResp;
import com.ky.changli.utils.ImageLoader.GlideImageLoader;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.zzhoujay.richtext.RichText;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Product page keyed by the intent extras "id" (a String) and "type" (default 0). Banner images
 * are collected first, then name, price and rich-text details are bound.
 */
public class GoodsDetailActivity extends BaseActivity {

    /**
     * Read from the "id" extra; it is appended to the request path and copied into
     * rowsDTO.getgasstoveId.
     */
    String id;

    /**
     * 1 selects the goods endpoint, and any other value, including the default 0, selects the
     * accessory endpoint.
     */
    int type = 0;


    TextView tvProductName;

    TextView tvSalePrice;

    TextView tvPrice;

    TextView tvRichText;

    /**
     * Banner image URLs, gathered in the order they are added by the success callbacks.
     */
    List<String> images = new ArrayList<>();

    Banner banner;

    /**
     * Kept from the goods reply; the accessory reply is held only in its callback.
     */
    private ProductInfoResp resp;

    /** What 立即预约 books, in the form EditFuwuDanActivity reads */
    private final FuwulistResp.RowsDTO rowsDTO = new FuwulistResp.RowsDTO();

    @Override
    protected void initView() {
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, "商品详情");
        banner = findView(R.id.banner);
        tvProductName = findView(R.id.tv_product_name);
        tvSalePrice = findView(R.id.tv_sale_price);
        tvPrice = findView(R.id.tv_price);
        tvRichText = findView(R.id.tv_rich_text);
    }

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("type", 0);
        id = getIntent().getStringExtra("id");
        // The id goes into the booking row before any reply arrives, so the row always names this
        // item.
        rowsDTO.getgasstoveId = id;

        // RichText needs its cache folder before updateView renders; onDestroy clears what was
        // bound to this activity.
        RichText.initCacheDir(this);
        // 类型 1 为商品（首页轮播图），其余为配件
        if (type == 1) {
            reqGoodsInfo();
        } else {
            reqMountingsInfo();
        }
    }


    private void reqGoodsInfo() {
        AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777/appApi/getGoodsDetails/" + id, new TextHttpResponseHandler() {
            @Override
            public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
                Log.d("dev", "reqGoodsInfo onFailure = " + responseString);
            }

            @Override
            public void onSuccess(final int statusCode, final Header[] headers, final String responseString) {
                Log.d("dev", "reqGoodsInfo onSuccess = " + responseString);
                // Gson returns null for an empty body, which the null check below catches; any
                // code other than 200 leaves the page unfilled.
                resp = new Gson().fromJson(responseString, ProductInfoResp.class);
                if (resp != null) {
                    if (resp.getCode() == 200) {
                        // The share icon comes first, then every non-empty doc URL; e.g. an icon
                        // and two docs give three banner images.
                        if (!TextUtils.isNullorEmpty(resp.getData().getShareIconUrl())) {
                            images.add(resp.getData().getShareIconUrl());
                        }

                        if (resp.getData().getDocList() != null && resp.getData().getDocList().size() > 0) {
                            for (DocInfo docInfo : resp.getData().getDocList()) {
                                if (!android.text.TextUtils.isEmpty(docInfo.docUrl)) {
                                    images.add(docInfo.docUrl);
                                }
                            }
                        }


                        banner.setImages(images);
                        banner.setImageLoader(new GlideImageLoader());
                        // The reply can arrive after the user has left; starting the banner or
                        // binding views on a finishing or destroyed activity is skipped.
                        if (!isFinishing() && !isDestroyed()) {
                            banner
                                    .setIndicatorGravity(BannerConfig.CENTER)
                                    .start();
                            // updateView runs only while the activity is alive, so the booking
                            // button stays unwired otherwise.
                            updateView(resp);
                        }
                    }
                }
            }
        });

    }

    private void reqMountingsInfo() {
        AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777/appApi/getMountingsInfo/" + id, new TextHttpResponseHandler() {
            @Override
            public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
                Log.d("dev", "reqMountingsInfo onFailure = " + responseString);
            }

            @Override
            public void onSuccess(final int statusCode, final Header[] headers, final String responseString) {
                Log.d("dev", "reqMountingsInfo onSuccess = " + responseString);
                final MountingsInfoResp mountingsInfoResp = new Gson().fromJson(responseString, MountingsInfoResp.class);
                if (mountingsInfoResp != null) {
                    if (mountingsInfoResp.getCode() == 200) {

                        // The accessory's single picture URL is the banner's only image.
                        images.add(mountingsInfoResp.getData().getPicUrl());


                        banner.setImages(images);
                        banner.setImageLoader(new GlideImageLoader());
                        if (!isFinishing() && !isDestroyed()) {
                            banner
                                    .setIndicatorGravity(BannerConfig.CENTER)
                                    .setOnBannerListener(position -> {

                                    })
                                    .start();
                            updateView(mountingsInfoResp);
                        }
                    }
                }
            }
        });

    }

    /**
     * Maps the accessory fields onto the booking row: name, unit price as a string, and picture.
     */
    private void updateView(MountingsInfoResp resp) {
        rowsDTO.serviceName = resp.getData().getMountingsName();
        rowsDTO.servicePrice = String.valueOf(resp.getData().getUnitPrice());
        rowsDTO.pictureaddress = resp.getData().getPicUrl();
        tvProductName.setText(resp.getData().getMountingsName());
        tvSalePrice.setText("¥" + resp.getData().getUnitPrice());
        // Only one price is shown, so the second price view is hidden.
        tvPrice.setVisibility(View.GONE);
        RichText.from(resp.getData().getContent()).bind(this).showBorder(false).size(Integer.MAX_VALUE, Integer.MIN_VALUE).into(tvRichText);
        // The booking button is wired only after rowsDTO holds the item, so a tap before the reply
        // books nothing.
        bindAdd();
    }

    /**
     * Same as the accessory version, but takes the goods name, sell price and share icon.
     */
    private void updateView(ProductInfoResp resp) {
        rowsDTO.serviceName = resp.getData().getGoodsName();
        rowsDTO.servicePrice = String.valueOf(resp.getData().getSellPrice());
        rowsDTO.pictureaddress = resp.getData().getShareIconUrl();
        tvProductName.setText(resp.getData().getGoodsName());
        tvSalePrice.setText("¥" + resp.getData().getSellPrice());
        tvPrice.setVisibility(View.GONE);
        RichText.from(resp.getData().getGoodsDetails()).bind(this).showBorder(false).size(Integer.MAX_VALUE, Integer.MIN_VALUE).into(tvRichText);

        bindAdd();
    }

    /** 立即预约 books the bound item (rowsDTO) */
    private void bindAdd() {
        findView(R.id.tv_add, v -> {
            // Both a missing login and a lost connection show the same login hint and stop here.
            if (BaseApplication.getLoginUserInfo() == null || !ZyUtils.getInstance().isNetConnected()) {
                ToastUtils.show("请登录");
                return;
            }

            Intent intent = new Intent(getCurActivity(), EditFuwuDanActivity.class);
            // rowsDTO travels as an Intent extra, so FuwulistResp.RowsDTO must be Serializable or
            // Parcelable for this overload.
            intent.putExtra("rowsDTO", rowsDTO);
            startActivity(intent);

        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the rich text bound to this activity after the base class has torn down.
        RichText.clear(this);
    }
}
