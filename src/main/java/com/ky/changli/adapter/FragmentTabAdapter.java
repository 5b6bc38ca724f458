/*
 * Serves pages from a fixed fragment list handed to the base adapter, which keeps it in mDatas.
 */
package com.ky.changli.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ky.changli.pagerview.BaseFragmentAdapter;

import java.util.List;

/**
 * Pages are the given fragments, in order.
 */
public class FragmentTabAdapter extends BaseFragmentAdapter<Fragment> {

    public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }

    @Override
    protected Fragment getFragment(int position) {
        // The position indexes mDatas directly, so it must be below the list's size.
        return mDatas.get(position);
    }
}
