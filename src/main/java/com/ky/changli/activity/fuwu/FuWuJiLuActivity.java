/*
 * Shows three service record lists, repair, cleaning and safety check, as pages of a ViewPager
 * linked to a TabLayout. The tab names are fixed in initView, handed to the pager adapter in
 * setupTabs, and each tab gets an inflated custom view. The selection listener then animates the
 * chosen tab's view up to 1.1 scale and back to 1.0 when it is left, and recolours its text. The
 * title field is shared scratch state, reassigned by every custom view inflation and by every
 * listener call.
 */
package com.ky.changli.activity.fuwu;

import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ky.changli.R;
import com.ky.changli.adapter.fuwu.FuwuJiluPagerAdapter;
import com.ky.changli.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FuWuJiLuActivity extends BaseActivity {
    private List<String> nameList = new ArrayList<>();
    private ViewPager viewPager;
    private TabLayout titleTabLayout;
    private TextView title;

    @Override
    protected void initView() {
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, "服务记录");
        // The order of these names sets both the tab order and the page order, because the same
        // list feeds the adapter and the custom-view loop.
        nameList.add("维修记录");
        nameList.add("清洗记录");
        nameList.add("安检记录");
        viewPager = findView(R.id.view_pager);
        titleTabLayout = findView(R.id.title_tab_layout);


    }

    @Override
    protected void initData() {
        setupTabs();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fuwu_jilu;
    }

    private void setupTabs() {
        FuwuJiluPagerAdapter adapter = new FuwuJiluPagerAdapter(getSupportFragmentManager(), nameList);
        viewPager.setAdapter(adapter);
        //设置页面缓存，避免来回切换重复生成页面
        viewPager.setOffscreenPageLimit(nameList.size());
        //viewpager和tablelayout 绑定
        titleTabLayout.setupWithViewPager(viewPager);
        //设置监听
        titleTabLayout.addOnTabSelectedListener(tabSelectedListener);
        // Custom views are attached only after setupWithViewPager, since that call creates the
        // tabs that getTabAt returns.
        for (int i = 0; i < nameList.size(); i++) {
            titleTabLayout.getTabAt(i).setCustomView(addTabLayout(i, nameList.get(i)));
        }

    }

    /**
     * Selecting scales the tab up and turns its text black. Leaving a tab scales it back down and
     * turns its text gray slate. Reselecting an already selected tab changes nothing.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            changeSelect(tab, true);
            View customView = tab.getCustomView();
            title = customView.findViewById(R.id.text_view);
            if (customView != null && (title instanceof TextView)) {
                title.setTextColor(ContextCompat.getColor(getCurActivity(), R.color.black));
            }

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            changeSelect(tab, false);
            View customView = tab.getCustomView();
            title = customView.findViewById(R.id.text_view);
            if (customView != null && (title instanceof TextView)) {
                title.setTextColor(ContextCompat.getColor(getCurActivity(), R.color.gray_slate));
            }


        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Inflates one tab's view with its name. The first tab starts at 1.1 scale with black text so
     * that it already looks selected, and the others start at normal scale with the layout's own
     * text colour.
     */
    private View addTabLayout(int position, String item) {
        View view = LayoutInflater.from(this).inflate(R.layout.tablayout_view, null);
        title = view.findViewById(R.id.text_view);
        title.setText(item);
        if (position == 0) {
            view.setScaleY(1.1f);
            view.setScaleX(1.1f);
            title.setTextColor(ContextCompat.getColor(this, R.color.black));
        } else {
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
        }
        return view;
    }

    /**
     * 改变tabItem的大小
     *
     * @param tab  选中的item
     * @param isSelected true为选中， false为未选中
     */
    private void changeSelect(TabLayout.Tab tab, boolean isSelected) {
        View customView = tab.getCustomView();
        if (isSelected && customView != null) {
            // The animation runs from 1.0 to 1.1 over 200 ms and sets both axes to the same value,
            // so the tab grows evenly; the branch below runs the reverse from 1.1 to 1.0.
            ValueAnimator va = ValueAnimator.ofFloat(1.0f, 1.1f);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float scale = (float) animation.getAnimatedValue();
                    customView.setScaleX(scale);
                    customView.setScaleY(scale);
                }
            });
            va.setDuration(200);
            va.start();

        } else {
            ValueAnimator va = ValueAnimator.ofFloat(1.1f, 1.0f);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float scale = (float) animation.getAnimatedValue();
                    customView.setScaleX(scale);
                    customView.setScaleY(scale);
                }
            });
            va.setDuration(200);
            va.start();
        }
    }
}
