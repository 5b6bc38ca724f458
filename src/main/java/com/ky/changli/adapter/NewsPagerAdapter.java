/*
 * Supplies one MsgCenterChildFragment per title string for a paged fragment adapter. The string is
 * both the tab title and the fragment's "name" argument.
 */
package com.ky.changli.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ky.changli.fragment.MsgCenterChildFragment;
import com.ky.changli.pagerview.BaseFragmentAdapter;

import java.util.List;

public class NewsPagerAdapter extends BaseFragmentAdapter<String> {

    public NewsPagerAdapter(@NonNull FragmentManager fm, List<String> lstFragments) {
        super(fm, lstFragments);
    }

    @Override
    protected Fragment getFragment(int position) {
        Fragment fragment = new MsgCenterChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", mDatas.get(position));
        // The id comes from the position, not from the data, counting from one: position 0 sends
        // "1" and position 2 sends "3".
        bundle.putString("id", (position+1)+"");
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns the raw list string, which matches the "name" argument given to the page at that
     * position.
     */
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mDatas.get(position);
    }
}
