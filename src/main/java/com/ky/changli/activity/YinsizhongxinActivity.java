/*
 * Lists four legal documents. Each row opens WebActivity with its own title and a URL constant
 * from BusinessHttpReqUtils.
 */
package com.ky.changli.activity;

import android.view.ViewGroup;

import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.databinding.ActivityYinsizhongxinBinding;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.x5Webview.WebActivity;

/**
 * 隐私中心：服务协议、隐私政策、个人信息收集授权书、第三方信息共享清单
 */
public class YinsizhongxinActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yinsizhongxin;
    }

    @Override
    protected void initView() {
        // Binds to the layout already shown in the content frame, taken as that frame's first
        // child, instead of inflating a new copy, so the click listeners land on the rows that are
        // visible.
        ActivityYinsizhongxinBinding binding = ActivityYinsizhongxinBinding.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        findTextView(R.id.page_title_tv, "隐私中心");
        findView(R.id.back_iv, v -> finish());
        binding.yonghuRl.setOnClickListener(v -> WebActivity.toWebActivity(this, "用户服务协议", BusinessHttpReqUtils.FUWU));
        binding.yinsiRl.setOnClickListener(v -> WebActivity.toWebActivity(this, "隐私政策", BusinessHttpReqUtils.YINSI));
        binding.gerenxinxiRl.setOnClickListener(v -> WebActivity.toWebActivity(this, "个人信息收集及授权同意书", BusinessHttpReqUtils.GERENXINXI));
        binding.disanfangRl.setOnClickListener(v -> WebActivity.toWebActivity(this, "第三方信息共享清单", BusinessHttpReqUtils.DISANFANG));
    }

    @Override
    protected void initData() {

    }
}
