/*
 * Builds a pager adapter with one page per element of mDatas. getItem hands each position to the
 * subclass's getFragment.
 */
package com.ky.changli.pagerview;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per item of mDatas; subclasses make the page's fragment from its position.
 */
public abstract class BaseFragmentAdapter<T> extends FragmentPagerAdapter {
    protected List<T> mDatas;

    public BaseFragmentAdapter(FragmentManager fm, List<T> datas) {
        super(fm);
        mDatas = datas;
    }

    protected abstract Fragment getFragment(int position);

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public int getCount() {
        // mDatas is kept by reference, so the count follows the list, and the pager sees a change
        // only after notifyDataSetChanged. A null list throws here.
        return mDatas.size();
    }
}
