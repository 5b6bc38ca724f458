/*
 * Builds one record-list fragment for each tab title. Each fragment gets the title as "name" and a
 * one-based position string as "id". The same list entry is reused as the page title.
 */
package com.ky.changli.adapter.fuwu;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ky.changli.fragment.fuwu.FuwuJiluFragment;
import com.ky.changli.pagerview.BaseFragmentAdapter;

import java.util.List;

public class FuwuJiluPagerAdapter extends BaseFragmentAdapter<String> {

    public FuwuJiluPagerAdapter(FragmentManager fm, List<String> datas) {
        super(fm, datas);
    }

    @Override
    protected Fragment getFragment(int position) {
        Fragment fragment = new FuwuJiluFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name",mDatas.get(position));
        // Turns the zero-based position into a one-based string, so position 0 is sent as "1" and
        // position 2 as "3".
        bundle.putString("id",""+(position+1));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mDatas.get(position);
    }
}
