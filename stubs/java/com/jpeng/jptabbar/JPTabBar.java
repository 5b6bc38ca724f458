// Stand-in for JPTabBar (com.jpeng.jptabbar), which the registry does not serve: a row of tabs
// (icon, title and a badge) read from the hosting Activity's @Titles, @NorIcons and @SeleIcons
// fields. A tap selects the tab and turns the ViewPager to its page, and turning the pager
// selects the tab, unless the listener keeps the current one. A tap on a badge dismisses it.
// There is no middle button.
package com.jpeng.jptabbar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jpeng.jptabbar.anno.NorIcons;
import com.jpeng.jptabbar.anno.SeleIcons;
import com.jpeng.jptabbar.anno.Titles;

import java.lang.reflect.Field;

/**
 * Reads none of the XML attributes in attrs, so the fixed grey and blue title colours, 24dp icons
 * and 12sp titles here stand in for the colours and sizes that JPTabBar takes from its layout
 * attributes.
 */
public class JPTabBar extends LinearLayout {
    private static final int NORMAL_COLOR = 0xFF888888;
    private static final int SELECTED_COLOR = 0xFF1E6FD9;

    private int[] mTitles = new int[0];
    private int[] mNormalIcons = new int[0];
    private int[] mSelectedIcons = new int[0];
    private ImageView[] mIcons;
    private TextView[] mTitleViews;
    private TextView[] mBadges;
    private ViewPager mPager;
    private boolean mPageAnimate;
    private OnTabSelectListener mTabListener;
    private BadgeDismissListener mDismissListener;
    private int mSelected = -1;

    public JPTabBar(Context context) {
        this(context, null);
    }

    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        readTabs(context);
        int count = mTitles.length;
        mIcons = new ImageView[count];
        mTitleViews = new TextView[count];
        mBadges = new TextView[count];
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < count; i++) {
            final int index = i;
            FrameLayout tab = new FrameLayout(context);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(VERTICAL);
            content.setGravity(Gravity.CENTER);
            mIcons[i] = new ImageView(context);
            content.addView(mIcons[i], new LayoutParams((int) (24 * density), (int) (24 * density)));
            mTitleViews[i] = new TextView(context);
            mTitleViews[i].setText(mTitles[i]);
            mTitleViews[i].setTextSize(12);
            content.addView(mTitleViews[i]);
            tab.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

            TextView badge = new TextView(context);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.RED);
            background.setCornerRadius(8 * density);
            badge.setBackground(background);
            badge.setTextColor(Color.WHITE);
            badge.setTextSize(10);
            badge.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
            badge.setVisibility(GONE);
            // A tap hides the badge in this stub, whereas JPTabBar's badge is dismissed by
            // dragging it away.
            badge.setOnClickListener(v -> {
                hideBadge(index);
                if (mDismissListener != null) {
                    mDismissListener.onDismiss(index);
                }
            });
            tab.addView(badge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
            mBadges[i] = badge;

            tab.setOnClickListener(v -> select(index));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        showSelected(0);
    }

    /** Reads the tab arrays from the annotated fields of the Activity that holds this bar. */
    private void readTabs(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return;
        }
        try {
            for (Field field : context.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                if (field.isAnnotationPresent(Titles.class)) {
                    mTitles = (int[]) field.get(context);
                } else if (field.isAnnotationPresent(NorIcons.class)) {
                    mNormalIcons = (int[]) field.get(context);
                } else if (field.isAnnotationPresent(SeleIcons.class)) {
                    mSelectedIcons = (int[]) field.get(context);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void showSelected(int index) {
        mSelected = index;
        for (int i = 0; i < mTitles.length; i++) {
            boolean selected = i == index;
            int[] icons = selected ? mSelectedIcons : mNormalIcons;
            if (i < icons.length) {
                mIcons[i].setImageResource(icons[i]);
            }
            mTitleViews[i].setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    /** A tab chosen by a tap or by turning the pager; the listener may keep the current one. */
    private void select(int index) {
        if (mTabListener != null && mTabListener.onInterruptSelect(index)) {
            if (mPager != null && mSelected >= 0) {
                mPager.setCurrentItem(mSelected, false);
            }
            return;
        }
        setSelectTab(index);
    }

    /** The colours change at once, so there is no gradient to turn on. */
    public void setGradientEnable(boolean enable) {
    }

    public void setPageAnimateEnable(boolean enable) {
        mPageAnimate = enable;
    }

    public void setContainer(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != mSelected) {
                    select(position);
                }
            }
        });
    }

    public void setDismissListener(BadgeDismissListener listener) {
        mDismissListener = listener;
    }

    public void setTabListener(OnTabSelectListener listener) {
        mTabListener = listener;
    }

    public void setSelectTab(int index) {
        showSelected(index);
        if (mPager != null) {
            mPager.setCurrentItem(index, mPageAnimate);
        }
        if (mTabListener != null) {
            mTabListener.onTabSelect(index);
        }
    }

    /**
     * This stub always returns null, whereas JPTabBar returns the middle view when one is set in
     * the layout.
     */
    public View getMiddleView() {
        return null;
    }

    public void showBadge(int position, String text) {
        mBadges[position].setText(text);
        mBadges[position].setVisibility(VISIBLE);
    }

    public void hideBadge(int position) {
        mBadges[position].setVisibility(GONE);
    }
}
