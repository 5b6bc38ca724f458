/*
 * Shows a record screen with four status tabs, each backed by a pager page, and animates the tab
 * headers as the selection moves. setupTabs, called from initData, reads nameList and both views
 * that initView sets up, so initView must run first. setupTabs attaches the pager adapter, links
 * the tab strip to the pager, and replaces each tab's default view with an inflated custom header.
 * The selection listener and changeSelect then scale the header up or down over 200 ms and switch
 * its text between black and gray.
 */
package com.ky.changli.activity.equipmentInstallation;

import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class EquipmentInstallationRecordActivity extends BaseActivity {
    private TabLayout titleTabLayout;
    private ViewPager viewPager;
    /**
     * Tab labels in display order; the pager adapter and the custom-header loop both take their
     * count from this list, so its size sets the number of pages and tabs.
     */
    private List<String> nameList = new ArrayList<>();
    /**
     * Shared by addTabLayout and the listener, this holds whichever header text they touched last
     * and stays tied to no single tab.
     */
    private TextView title;

    @Override
    protected void initView() {
        findView(R.id.back_iv, v -> {
            finish();
        });
        findTextView(R.id.page_title_tv,"记录");
        // Four status labels; through the pager adapter, the index of each label becomes that
        // page's bindingStatus filter.
        nameList.add("待确认");
        nameList.add("已确认");
        nameList.add("需整改");
        nameList.add("已合格");
        viewPager = findView(R.id.view_pager);
        titleTabLayout = findView(R.id.title_tab_layout);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fuwu_jilu;
    }

    @Override
    protected void initData() {
        setupTabs();
    }

    private void setupTabs() {
        EquipmentInstallationRecordPagerAdapter pagerAdapter = new EquipmentInstallationRecordPagerAdapter(getSupportFragmentManager(), nameList);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count (4), so every page stays alive while the user switches
        // tabs instead of being rebuilt and reloaded.
        viewPager.setOffscreenPageLimit(nameList.size());
        // Creates one tab per page from getPageTitle; this must run before the loop below, which
        // calls getTabAt on those tabs.
        titleTabLayout.setupWithViewPager(viewPager);
        titleTabLayout.addOnTabSelectedListener(tabSelectedListener);
        for (int i = 0; i < nameList.size(); i++) {
            // Each default tab view is swapped for a custom header, so the listener and
            // changeSelect can find that header through getCustomView.
            titleTabLayout.getTabAt(i).setCustomView(addTabLayout(i, nameList.get(i)));
        }

    }

    /**
     * Builds one tab header. Tab 0 starts at scale 1.1 with black text to match the pager's first
     * page, and the others start at 1.0 with the layout's own text color.
     */
    private View addTabLayout(int num, String content) {
        View view = LayoutInflater.from(this).inflate(R.layout.tablayout_view, null);
        title = view.findViewById(R.id.text_view);
        title.setText(content);
        if (num == 0) {
            view.setScaleY(1.1f);
            view.setScaleX(1.1f);
            title.setTextColor(ContextCompat.getColor(this, R.color.black));
        } else {
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
        }
        return view;
    }

    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Scale is handled by changeSelect and color by the lines below, so the selected
            // header both grows and turns black.
            changeSelect(tab, true);
            View customView=tab.getCustomView();
            title = customView.findViewById(R.id.text_view);
            //选中了tab的逻辑
            if (customView != null && title instanceof TextView) {
                title.setTextColor(ContextCompat.getColor(getCurActivity(),R.color.black));
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // The header that loses selection shrinks back and turns gray, the reverse of
            // onTabSelected.
            changeSelect(tab, false);
            View customView=tab.getCustomView();
            title = customView.findViewById(R.id.text_view);
            //未选中tab的逻辑
            if (customView != null && title instanceof TextView) {
                title.setTextColor(ContextCompat.getColor(getCurActivity(),R.color.gray_slate));
            }
        }
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    /**
     * Animates the header's scale on both axes over 200 ms: a selection runs from 1.0 to 1.1 and
     * any other call from 1.1 to 1.0, the same two scales that addTabLayout sets at start.
     */
    private void changeSelect(TabLayout.Tab tab, boolean isSelected) {
        //获得当前的自定义view
        final View customView = tab.getCustomView();
        if (isSelected && customView != null) {
            //当前要选中的view，需要进行放大
            ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 1.1f);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame writes one value to both X and Y, so the header grows or shrinks
                    // evenly, with no stretching.
                    float scale = (float) animation.getAnimatedValue();
                    customView.setScaleX(scale);
                    customView.setScaleY(scale);
                }
            });
            animator.setDuration(200);//播放时长200毫秒
            animator.start();//开始播放动画
        } else {
            //取消选中，需要缩小
            ValueAnimator animator = ValueAnimator.ofFloat(1.1f, 1.0f);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float scale = (float) animation.getAnimatedValue();
                    customView.setScaleX(scale);
                    customView.setScaleY(scale);

                }
            });
            animator.setDuration(200);//播放时长200毫秒
            animator.start();//开始播放动画

        }
    }
}
