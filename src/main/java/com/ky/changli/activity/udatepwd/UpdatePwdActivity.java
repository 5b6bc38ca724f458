/*
 * Screen for changing the signed-in user's password. The submit handler checks the three inputs on
 * the device and sends the old and new password as a PUT request. A confirmed success logs the
 * user out, sets RESULT_OK and closes the screen so the caller can react. Every other outcome
 * keeps the screen open and shows a toast.
 */
package com.ky.changli.activity.udatepwd;

import android.widget.EditText;

import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.BaseBean;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.ToastUtils;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class UpdatePwdActivity extends BaseActivity {
	private EditText oldPwd,newPwd,agenewPwd;



	@Override
	protected void initView() {
		findTextView(R.id.page_title_tv, "修改密码");
		findView(R.id.back_iv, v -> finish());
		oldPwd=findView(R.id.old_pwd);
		newPwd=findView(R.id.new_pwd);
		agenewPwd=findView(R.id.age_new_pwd);
		findView(R.id.submit_tv, v -> {
			String oldpwd = oldPwd.getText().toString().trim();
			String newpwd = newPwd.getText().toString().trim();
			String agepwd = agenewPwd.getText().toString().trim();
			// Inputs are trimmed first, so "abc " and "abc" count as matching. Any empty field, or
			// a new password that differs from the confirmation, stops here before any request is
			// sent.
			if (TextUtils.isNullorEmpty(oldpwd) || TextUtils.isNullorEmpty(newpwd) || TextUtils.isNullorEmpty(agepwd) || !newpwd.equals(agepwd)){
				ToastUtils.showRoundRectToast("请填写完整信息并核对输入密码是否正确");
				return;
			}
			RequestParams params = new RequestParams();
			params.put("oldPassword",oldpwd);
			params.put("newPassword",newpwd);
			// The reply arrives later in one of the two callbacks below. Inside the lambda, this
			// is the activity, which is passed as the request's context.
			AsyncHttpUtils.getInstance().put(this, "https://203.0.113.10:17777/system/user/profile/updatePwd", params, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					// A failed request logs the status and body, dismisses the loading dialog and
					// shows the server's raw response text as the toast.
					ZyUtils.getInstance().insertLog("createNewCheckLog",
							"onFailure statusCode = " + statusCode + ", responseString = " + responseString);
					ZyUtils.getInstance().hideLoadingDialog();
					ToastUtils.showRoundRectToast(responseString);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					ZyUtils.getInstance().insertLog("createNewCheckLog",
							"onSuccess statusCode = " + statusCode + ", responseString = " + responseString);
					ZyUtils.getInstance().hideLoadingDialog();
					// A body that cannot be parsed stops at the null check with a generic
					// data-error toast. Success needs both HTTP status 200 and a body code of 200.
					BaseBean baseBean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, BaseBean.class);
					if (baseBean == null) {
						ToastUtils.showRoundRectToast("数据异常");
						return;
					}
					if (statusCode == 200) {
						if (baseBean != null && baseBean.code == 200) {
							BusinessHttpReqUtils.getInstance().logout();
							setResult(RESULT_OK);
							finish();
						} else {
							ToastUtils.showRoundRectToast(baseBean.msg);
						}
					} else {
						// A non-200 HTTP status still shows the message parsed from the body.
						ToastUtils.showRoundRectToast(baseBean.msg);
					}
				}
			});


		});
	}

	@Override
	protected void initData() {

	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_uptate_pwd;
	}


}
