/*
 * Shows a single news item. It reads the "summaryid" extra and GETs that item from the news-info
 * endpoint. On HTTP 200 with a parsed body whose code is 200 and whose data is present, it fills
 * the page title, the issuer name and a rich-text body; any other outcome shows a load-failure
 * toast. Both callbacks hide the loading dialog and log the status and body under the tag
 * requestEmergencyDetail.
 */
package com.ky.changli.activity;

import android.view.View;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.NewsInfoBean;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.zzhoujay.richtext.RichText;

import cz.msebera.android.httpclient.Header;

public class NewsDetailActivity extends BaseActivity {
    private TextView pageTitleTv;
    private TextView titleTv;
    private TextView descTv;

    @Override
    protected void initView() {
        findView(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pageTitleTv = findView(R.id.page_title_tv);
        titleTv = findView(R.id.title_tv);
        descTv = findView(R.id.desc_tv);
        // The id is appended to the path unchanged; if the extra is absent, string concatenation
        // puts the text "null" into the URL.
        getdata(getIntent().getStringExtra("summaryid"));
    }

    private void getdata(String summaryid) {
        AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777/appApi/getNewsInfo/" + summaryid, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ZyUtils.getInstance().insertLog("requestEmergencyDetail", "onFailure statusCode = " + statusCode + ", responseString = " + responseString);
                ToastUtils.show("加载失败");
                ZyUtils.getInstance().hideLoadingDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ZyUtils.getInstance().insertLog("requestEmergencyDetail", "onSuccess statusCode = " + statusCode + ", responseString = " + responseString);
                ZyUtils.getInstance().hideLoadingDialog();
                if (statusCode == 200) {
                    NewsInfoBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, NewsInfoBean.class);
                    // Three checks must all pass: a parsed bean, a business code of 200 and
                    // non-null data; a transport status of 200 alone is not enough.
                    if (bean != null && bean.code == 200 && bean.data != null) {
                        pageTitleTv.setText(bean.data.summaryTitle);
                        // A null or empty issuer name is shown as blank text rather than passed on
                        // as null.
                        titleTv.setText(TextUtils.isNullorEmpty(bean.data.issuerName) ? "" : bean.data.issuerName);
                        // summaryDesc is rendered as rich text into descTv, with an empty string
                        // used when it is missing.
                        RichText.from(TextUtils.isNullorEmpty(bean.data.summaryDesc) ? "" : bean.data.summaryDesc)
                                .bind(this)
                                .showBorder(false)
                                .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                                .into(descTv);
                    } else {
                        ToastUtils.show("加载失败");
                    }
                } else {

                    ToastUtils.show("加载失败");
                }
            }

        });
    }

    @Override
    protected int getLayoutId() {
        // Shares the emergency-detail layout, which must provide back_iv, page_title_tv, title_tv
        // and desc_tv for initView.
        return R.layout.activity_emergency_detail;
    }

    @Override
    protected void initData() {

    }
}
