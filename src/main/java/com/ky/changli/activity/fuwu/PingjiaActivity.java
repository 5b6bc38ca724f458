/*
 * Rates a finished service order: the user gives stars and optional text, which are posted with
 * the order id from the intent, and on success the page returns RESULT_OK to its caller.
 */
package com.ky.changli.activity.fuwu;

import android.widget.EditText;
import android.widget.RatingBar;

import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.BaseBean;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * 评价服务单（"orderId" long）：打分和评价内容，成功后返回 RESULT_OK
 */
public class PingjiaActivity extends BaseActivity {
    private RatingBar ratingBar;
    private EditText contentEt;
    /**
     * Read as a long extra; -1 when the caller did not supply one.
     */
    private long orderId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pingjia;
    }

    @Override
    protected void initView() {
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, "评价");
        ratingBar = findView(R.id.rating_bar);
        contentEt = findView(R.id.remark_et);
        findView(R.id.tv_submit, v -> {
            // Blocks zero stars; any rating of at least one star goes through.
            if (ratingBar.getRating() < 1) {
                ToastUtils.show("请打分");
                return;
            }
            submit();
        });
    }

    @Override
    protected void initData() {
        orderId = getIntent().getLongExtra("orderId", -1);
    }

    private void submit() {
        RequestParams params = new RequestParams();
        params.put("orderId", "" + orderId);
        // The rating is cast to int, so a half-star value such as 3.5 is sent as "3".
        params.put("score", "" + (int) ratingBar.getRating());
        // Content is trimmed and may be empty; only the score is checked.
        params.put("content", contentEt.getText().toString().trim());
        AsyncHttpUtils.getInstance().post(BusinessHttpReqUtils.ADDCRITICISM, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("评价失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                BaseBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, BaseBean.class);
                if (bean != null && bean.code == 200) {
                    ToastUtils.show("评价成功");
                    setResult(RESULT_OK);
                    finish();
                } else if (bean != null && (bean.code == 401 || bean.code == 502)) {
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                } else {
                    // Any other outcome shows the server's msg, or a fixed failure text when the
                    // response could not be parsed.
                    ToastUtils.show(bean == null ? "评价失败" : bean.msg);
                }
            }
        });
    }
}
