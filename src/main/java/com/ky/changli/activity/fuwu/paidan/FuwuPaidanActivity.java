/*
 * Shows the worker's service orders in four swipeable tabs, one per order status; the tab index is
 * the status value, e.g. tab 2 lists 待评价 orders. The pager adapter builds a page per name, and
 * TabLayout takes its titles from it.
 */
package com.ky.changli.activity.fuwu.paidan;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ky.changli.R;
import com.ky.changli.adapter.fuwu.FuwuPaidanPagerAdapter;
import com.ky.changli.base.BaseActivity;

import java.util.Arrays;
import java.util.List;

/**
 * 服务派单（员工）：服务单按状态分页签，页签位置即订单状态 0 待服务、1 待付款、2 待评价、3 已完成。
 */
public class FuwuPaidanActivity extends BaseActivity {
    private final List<String> nameList = Arrays.asList("待服务", "待付款", "待评价", "已完成");

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fuwu_jilu;
    }

    @Override
    protected void initView() {
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, "服务派单");
        ViewPager viewPager = findView(R.id.view_pager);
        TabLayout titleTabLayout = findView(R.id.title_tab_layout);
        viewPager.setAdapter(new FuwuPaidanPagerAdapter(getSupportFragmentManager(), nameList));
        // Keeps all four pages alive so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(nameList.size());
        titleTabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {
    }
}
