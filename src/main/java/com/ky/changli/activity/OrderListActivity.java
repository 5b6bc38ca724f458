/*
 * Shows the user's orders as three swipeable OrderFragment pages, built with indexes 0, 1 and 2
 * and the type string from the launching intent. Checking a radio tab moves the pager to the
 * matching page, and swiping checks the matching tab. A static helper turns a numeric order state
 * into its display label.
 */
package com.ky.changli.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ky.changli.R;
import com.ky.changli.adapter.FragmentTabAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.fragment.OrderFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity  {


    private RadioGroup mTabRg;
    private ViewPager mPager;

    /**
     * The order of this list fixes the page positions 0 to 2, which the tab listener and
     * onPageSelected both rely on.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();

    private OrderFragment allTabFragment;
    private OrderFragment payTabFragment;
    private OrderFragment commentTabFragment;
    private String type;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        type = getIntent().getStringExtra("type");

        findView(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findTextView(R.id.page_title_tv, "我的订单");

        mTabRg = findView(R.id.tab_rg);
        mTabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab ID moves the pager to a fixed page with a smooth scroll; unknown IDs
                // are ignored.
                if (checkedId == R.id.all_tab_rb) {
                    mPager.setCurrentItem(0, true);
                } else if (checkedId == R.id.tab_no_pay_rb) {
                    mPager.setCurrentItem(1, true);
                } else if (checkedId == R.id.tab_no_comment_rb) {
                    mPager.setCurrentItem(2, true);
                }
            }
        });
        mPager = findView(R.id.view_pager);
        // Each fragment receives its page index and the same type string from the intent.
        allTabFragment = new OrderFragment(0,type);
        payTabFragment = new OrderFragment(1,type);
        commentTabFragment = new OrderFragment(2,type);
        mFragmentList.add(allTabFragment);
        mFragmentList.add(payTabFragment);
        mFragmentList.add(commentTabFragment);
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), mFragmentList);
        mPager.setAdapter(tabAdapter);
        // A limit of 2 keeps both neighbours of the current page alive, so with three pages all
        // fragments stay created while swiping.
        mPager.setOffscreenPageLimit(2);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                ((RadioButton)mTabRg.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Maps states 0 to 6 to their labels; any other value returns an empty string.
     */
    public static String getOrderStatus(int processState) {
        String state="";
        switch (processState) {
            case 0:
                state="待发货";
                break;
            case 1:
                state="已签收";
                break;
            case 2:
                state="未付款";
                break;
            case 3:
                state="已取消";
                break;
            case 4:
                state="已支付";
                break;
            case 5:
                state="未接单";
                break;
            case 6:
                state="已接单";
                break;
        }
        return state;
    }
}
