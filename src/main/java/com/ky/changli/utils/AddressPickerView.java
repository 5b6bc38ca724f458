/*
 * A cascading region picker: a tab strip above a list. initData supplies the first level's
 * options. Picking an item records it, discards every deeper pick and list, and asks the server
 * for the item's children, which become the next list. mLevels holds the lists reached so far and
 * mPicked the choice at each level, so tab i shows mPicked[i] and jumps back to level i. The sure
 * button checks that every slot of mPicked is filled before onSure, which subclasses override to
 * report fewer levels.
 */
package com.ky.changli.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.model.FiveAddressBean;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 五级地址选择：省、市、县区、乡镇、村。第一级由 initData 给出，下一级按所选一项的 value 向
 * CNAREA_LIST 查询；上方的页签回到已选过的一级。选满五级后“确定”交给 OnAddressPickerSureListener。
 */
public class AddressPickerView extends LinearLayout {

    public interface OnAddressPickerSureListener {
        void onSureClick(String address, String province_id, String city_id, String county_id, String street_id, String xzorg_id,
                         String province, String city, String county, String street, String xzorg);
    }

    /**
     * Names used in the toast sure() shows, indexed by level, so a picker may have at most five
     * levels.
     */
    private static final String[] LEVEL_NAMES = {"省", "市", "县区", "乡镇", "村"};

    private final LinearLayout mTabs;
    private final ListView mListView;
    private final ArrayAdapter<String> mAdapter;
    /**
     * Options of each level listed so far; level i + 1 comes from the item picked at level i.
     */
    private final List<List<FiveAddressBean.DataDTO>> mLevels = new ArrayList<>();
    /**
     * One slot per level, null until picked; its length fixes how many levels the picker has.
     */
    private final FiveAddressBean.DataDTO[] mPicked;
    /**
     * Index into mLevels of the list on screen; the click handler picks from that list.
     */
    private int mShownLevel;
    private OnAddressPickerSureListener mSureListener;

    public AddressPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, LEVEL_NAMES.length);
    }

    /**
     * A picker of the first levels only (a three-level one stops at 县区).
     */
    protected AddressPickerView(Context context, AttributeSet attrs, int levels) {
        super(context, attrs);
        mPicked = new FiveAddressBean.DataDTO[levels];
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        inflate(context, R.layout.layout_address_picker, this);
        mTabs = findViewById(R.id.address_tabs);
        mListView = findViewById(R.id.address_list);
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        mListView.setAdapter(mAdapter);
        // List positions match mLevels at the shown level one to one, because show fills the
        // adapter from that list in order.
        mListView.setOnItemClickListener((parent, view, position, id) -> pick(mShownLevel, mLevels.get(mShownLevel).get(position)));
        findViewById(R.id.address_sure).setOnClickListener(v -> sure());
    }

    public void setOnAddressPickerSure(OnAddressPickerSureListener listener) {
        mSureListener = listener;
    }

    /**
     * The top level (the provinces).
     */
    public void initData(List<FiveAddressBean.DataDTO> provinces) {
        mLevels.clear();
        mLevels.add(provinces);
        // Clears earlier picks so a reused picker starts over.
        for (int i = 0; i < mPicked.length; i++) {
            mPicked[i] = null;
        }
        show(0);
    }

    private void pick(int level, FiveAddressBean.DataDTO item) {
        mPicked[level] = item;
        // A new pick voids every deeper pick: with five slots, picking at level 1 nulls slots 2 to
        // 4.
        for (int i = level + 1; i < mPicked.length; i++) {
            mPicked[i] = null;
        }
        // Keeps only the lists up to this level, e.g. two lists after a pick at level 1, so the
        // reply can be appended as the next one.
        while (mLevels.size() > level + 1) {
            mLevels.remove(mLevels.size() - 1);
        }
        // The last level has nothing to load, so the same list is shown again to update its tab
        // with the pick.
        if (level + 1 == mPicked.length) {
            show(level);
            return;
        }
        // Children load asynchronously; level and item are captured for the check made when the
        // reply arrives.
        BusinessHttpReqUtils.getInstance().getaddress(item.value, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("加载失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                FiveAddressBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, FiveAddressBean.class);
                // An answer for an item that is no longer picked is dropped.
                if (bean == null || bean.code != 200 || mPicked[level] != item || mLevels.size() != level + 1) {
                    return;
                }
                // A missing data array becomes an empty list, so the next level shows no options
                // and sure() rejects its empty slot.
                mLevels.add(bean.data == null ? new ArrayList<>() : bean.data);
                show(level + 1);
            }
        });
    }

    /**
     * Lists the options of one level; the tabs show each level reached, by its picked name.
     */
    private void show(int level) {
        mShownLevel = level;
        mAdapter.clear();
        for (FiveAddressBean.DataDTO item : mLevels.get(level)) {
            mAdapter.add(item.label);
        }
        mTabs.removeAllViews();
        // One tab per listed level; the tab of the level on screen is coloured main.
        for (int i = 0; i < mLevels.size(); i++) {
            TextView tab = new TextView(getContext());
            // A listed level without a pick shows the placeholder text.
            tab.setText(mPicked[i] == null ? "请选择" : mPicked[i].label);
            tab.setTextColor(ContextCompat.getColor(getContext(), i == level ? R.color.main : R.color.black));
            tab.setPadding(20, 0, 20, 0);
            final int tabLevel = i;
            tab.setOnClickListener(v -> show(tabLevel));
            mTabs.addView(tab);
        }
    }

    private void sure() {
        for (int i = 0; i < mPicked.length; i++) {
            if (mPicked[i] == null) {
                // Stops at the first empty slot and names its level, e.g. a missing village pick
                // shows 请选择村.
                ToastUtils.show("请选择" + LEVEL_NAMES[i]);
                return;
            }
        }
        onSure(mPicked);
    }

    /**
     * All levels are picked.
     */
    protected void onSure(FiveAddressBean.DataDTO[] p) {
        if (mSureListener != null) {
            // The full address joins the five labels with no separator, followed by the five
            // values and the five labels. This reads p[0] to p[4], so a picker with fewer levels
            // must override onSure.
            mSureListener.onSureClick(p[0].label + p[1].label + p[2].label + p[3].label + p[4].label,
                    p[0].value, p[1].value, p[2].value, p[3].value, p[4].value,
                    p[0].label, p[1].label, p[2].label, p[3].label, p[4].label);
        }
    }
}
