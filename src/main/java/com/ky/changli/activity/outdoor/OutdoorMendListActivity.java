/*
 * Shows two OutdoorModifyTabFragment pages in a ViewPager linked to a TabLayout: the first is
 * built with "1" and the second with no argument. 扫一扫 opens CaptureActivity with request code 101.
 * onActivityResult turns the scanned text into a ZiXingBean through NotFindHouseActivity.parseCode
 * and hands it to searchzixing on both fragments, so the two tabs filter on the same code.
 */
package com.ky.changli.activity.outdoor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.activity.house.NotFindHouseActivity;
import com.ky.changli.adapter.FragmentTabAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.fragment.OutdoorModifyTabFragment;
import com.ky.changli.model.ZiXingBean;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 户外整改: the rectification records in two tabs, those still to rectify (status 1) and all; 扫一扫
 * shows only the records of the scanned code.
 */
public class OutdoorMendListActivity extends BaseActivity {
    /**
     * These are the same instances the pager adapter shows, so onActivityResult reaches the
     * visible pages. Their order matches the tab titles set below.
     */
    private final List<OutdoorModifyTabFragment> mFragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_outdoor_mend_list;
    }

    @Override
    protected void initView() {
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, "户外整改");
        findTextView(R.id.name_right, "扫一扫", v -> startActivityForResult(new Intent(this, CaptureActivity.class), 101))
                .setVisibility(View.VISIBLE);
        mFragments.add(new OutdoorModifyTabFragment("1"));
        mFragments.add(new OutdoorModifyTabFragment());
        ViewPager viewPager = findView(R.id.view_pager);
        // The list is copied into a List of Fragment, because a List of OutdoorModifyTabFragment
        // cannot be passed where a List of Fragment is expected.
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), new ArrayList<Fragment>(mFragments)));
        TabLayout titleTabLayout = findView(R.id.title_tab_layout);
        titleTabLayout.setupWithViewPager(viewPager);
        // The titles are set after setupWithViewPager, which builds the tabs from the adapter. Tab
        // 0 is the fragment built with "1".
        titleTabLayout.getTabAt(0).setText("待整改");
        titleTabLayout.getTabAt(1).setText("全部");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle = data == null ? null : data.getExtras();
        // Returns without a message when the request code is not 101, the data is missing, or the
        // scan did not succeed.
        if (requestCode != 101 || bundle == null || bundle.getInt(CodeUtils.RESULT_TYPE) != CodeUtils.RESULT_SUCCESS) {
            return;
        }
        // A missing result string becomes "". If parseCode returns null, a toast is shown and no
        // fragment is touched.
        ZiXingBean bean = NotFindHouseActivity.parseCode(bundle.getString(CodeUtils.RESULT_STRING, ""));
        if (bean == null) {
            ToastUtils.show("二维码错误");
            return;
        }
        for (OutdoorModifyTabFragment fragment : mFragments) {
            fragment.searchzixing(bean);
        }
    }
}
