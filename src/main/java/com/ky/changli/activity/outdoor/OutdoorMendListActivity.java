package com.ky.changli.activity.outdoor;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ky.changli.R;
import com.ky.changli.adapter.FragmentTabAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.fragment.OutdoorModifyTabFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 户外整改: the rectification records in two tabs, those still to rectify (status 1) and all.
 */
public class OutdoorMendListActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_outdoor_mend_list;
    }

    @Override
    protected void initView() {
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, "户外整改");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new OutdoorModifyTabFragment("1"));
        fragments.add(new OutdoorModifyTabFragment());
        ViewPager viewPager = findView(R.id.view_pager);
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragments));
        TabLayout titleTabLayout = findView(R.id.title_tab_layout);
        titleTabLayout.setupWithViewPager(viewPager);
        titleTabLayout.getTabAt(0).setText("待整改");
        titleTabLayout.getTabAt(1).setText("全部");
    }

    @Override
    protected void initData() {
    }
}
