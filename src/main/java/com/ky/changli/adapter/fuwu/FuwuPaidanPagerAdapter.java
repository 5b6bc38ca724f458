/*
 * Builds one dispatch-list fragment for each tab title. Each fragment gets the title as "name" and
 * its position as an int "id". The title list also supplies the page titles.
 */
package com.ky.changli.adapter.fuwu;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ky.changli.fragment.fuwu.FuwuPaidanFragment;
import com.ky.changli.pagerview.BaseFragmentAdapter;

import java.util.List;

public class FuwuPaidanPagerAdapter extends BaseFragmentAdapter<String> {

    public FuwuPaidanPagerAdapter(FragmentManager fm, List<String> datas) {
        super(fm, datas);
    }

    @Override
    protected Fragment getFragment(int position) {
        Fragment fragment = new FuwuPaidanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name",mDatas.get(position));
        // Stored as a zero-based int, unlike FuwuJiluPagerAdapter, which stores a one-based
        // string.
        bundle.putInt("id",position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mDatas.get(position);
    }
}
