/*
 * Creates one record fragment per tab label, passing the label as name and the tab index as id,
 * which the fragment sends as its bindingStatus filter. getPageTitle supplies the label that the
 * tab strip shows.
 */
package com.ky.changli.activity.equipmentInstallation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ky.changli.pagerview.BaseFragmentAdapter;

import java.util.List;

public class EquipmentInstallationRecordPagerAdapter extends BaseFragmentAdapter<String> {
    public EquipmentInstallationRecordPagerAdapter(FragmentManager fm, List<String> datas) {
        super(fm, datas);
    }

    @Override
    protected Fragment getFragment(int pos) {
        EquipmentInstallationRecordFragment fragment = new EquipmentInstallationRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", mDatas.get(pos));
        // The index becomes text, so the third tab, for example, gets "2".
        bundle.putString("id", pos + "");
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return mDatas.get(position);
    }
}
