package com.ky.changli.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.fragment.NotFindHouseFragment;
import com.ky.changli.model.ZiXingBean;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

/**
 * 入户不遇：NotFindHouseFragment 的记录列表；扫用户二维码只看这一户的记录；新增一条入户不遇记录。
 */
public class NotFindHouseActivity extends BaseActivity {
    private NotFindHouseFragment mFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_not_find_house;
    }

    @Override
    protected void initView() {
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, "入户不遇");
        findTextView(R.id.name_right, "新增", v -> IndoorUnseenDelActivity.toAddActivity(this, 0)).setVisibility(View.VISIBLE);
        findView(R.id.scan_tv, v -> startActivityForResult(new Intent(this, CaptureActivity.class), 101));
        mFragment = new NotFindHouseFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, mFragment).commit();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle = data == null ? null : data.getExtras();
        if (requestCode != 101 || bundle == null || bundle.getInt("result_type") != 1) {
            return;
        }
        // 二维码是 JSON {id,type}，或第 1、2 个参数为 id、type 的网址
        String text = bundle.getString("result_string", "");
        ZiXingBean bean;
        if (!text.contains("http")) {
            bean = BusinessHttpReqUtils.getInstance().parseJsonObj(text, ZiXingBean.class);
        } else {
            String[] split = text.substring(text.indexOf("?") + 1).split("&");
            bean = new ZiXingBean();
            bean.id = split[0].substring(split[0].indexOf("=") + 1);
            bean.type = split.length > 1 ? split[1].substring(split[1].indexOf("=") + 1) : null;
        }
        if (bean == null) {
            ToastUtils.show("二维码错误");
        } else {
            mFragment.searchzixing(bean);
        }
    }
}
