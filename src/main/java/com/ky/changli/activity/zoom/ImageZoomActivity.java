/*
 * Pages through the image URLs given in the dataBean extra with a ViewPager. It starts at
 * currentPosition and keeps a 1-based "n/total" counter up to date. Each page is an ImageView
 * created when needed and loaded by ImageLoaderUtils, and tapping any image closes the activity.
 */
package com.ky.changli.activity.zoom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.utils.ImageLoader.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图：左右翻看 dataBean 里的图片地址，从 currentPosition 那张开始，点图片关闭
 */
public class ImageZoomActivity extends BaseActivity {
    private List<String> mUrls;
    private TextView mIndexTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_zoom;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initView() {
        // A missing extra becomes an empty list, so the pager gets a count of 0 and does not fail
        // on null.
        mUrls = (List<String>) getIntent().getSerializableExtra("dataBean");
        if (mUrls == null) {
            mUrls = new ArrayList<>();
        }
        mIndexTv = findView(R.id.index_tv);
        ViewPager viewPager = findView(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so identity
                // comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A new view is built for each page created, and destroyItem removes it, so only
                // the pages the pager keeps stay in memory.
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> finish());
                ImageLoaderUtils.loadImage(ImageZoomActivity.this, mUrls.get(position), imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Undoes the addView in instantiateItem.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int position = getIntent().getIntExtra("currentPosition", 0);
        // false jumps to the start page without a scroll animation.
        viewPager.setCurrentItem(position, false);
        // Set here directly because onPageSelected does not fire when the start page is already
        // current, as with 0.
        showIndex(position);
    }

    @Override
    protected void initData() {

    }

    private void showIndex(int position) {
        // Shows positions as 1-based: position 0 of 3 images reads "1/3".
        mIndexTv.setText((position + 1) + "/" + mUrls.size());
    }
}
