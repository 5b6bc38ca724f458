/*
 * Supplies one NewsFragment per DataDTO entry for a paged fragment adapter, with the entry's name
 * as the tab title. The base adapter holds the list as mDatas, and both overrides index into it by
 * position, so each position must be inside that list.
 */
package com.ky.changli.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ky.changli.fragment.NewsFragment;
import com.ky.changli.model.NewsLayoutBean;
import com.ky.changli.pagerview.BaseFragmentAdapter;

import java.util.List;

public class NewsNewPagerAdapter extends BaseFragmentAdapter<NewsLayoutBean.DataDTO> {
    public NewsNewPagerAdapter(@NonNull FragmentManager fm, List<NewsLayoutBean.DataDTO> lstFragments) {
        super(fm, lstFragments);
    }

    /**
     * Each call builds a fresh NewsFragment, whose arguments carry the entry's name and id under
     * the keys "name" and "id".
     */
    @Override
    protected Fragment getFragment(int position) {
        Fragment fragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", mDatas.get(position).name);
        bundle.putString("id",mDatas.get(position).id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns the same name that getFragment passes as the "name" argument, so the tab label and
     * the fragment argument agree.
     */
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mDatas.get(position).name;
    }
}
