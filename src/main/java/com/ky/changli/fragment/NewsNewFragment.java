/*
 * Fetches the list of news categories from the server, then builds a ViewPager with one page per
 * category and a TabLayout whose tabs are replaced with inflated custom views. initData starts the
 * request, and the success callback fills the name and id lists, installs the pager adapter, links
 * the tabs and attaches the selection listener. Selecting a tab animates its view up to 1.1 scale
 * and turns its text black; unselecting shrinks it to 1.0 and turns it gray. The title field is
 * shared and is overwritten by each tab inflate and each listener call.
 */
package com.ky.changli.fragment;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ky.changli.R;
import com.ky.changli.adapter.NewsNewPagerAdapter;
import com.ky.changli.base.BaseFragment;
import com.ky.changli.model.NewsLayoutBean;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class NewsNewFragment extends BaseFragment {

    private ViewPager viewPager;
    private TabLayout titleTabLayout;
    private TextView title;
    /**
     * Category names in server order; index i is the label of tab i.
     */
    private List<String> nameList = new ArrayList<>();
    /**
     * Category ids kept parallel to nameList; filled here but not read in this class.
     */
    private List<String> idList = new ArrayList<>();
    private NewsLayoutBean newsLayoutBean;

    @Override
    protected void initView(View rootView) {
        findTextView(R.id.page_title_tv, "新闻");
        viewPager = findView(R.id.view_pager);
        titleTabLayout = findView(R.id.title_tab_layout);
    }

    @Override
    protected void initData() {
        setupTabs();

    }

    @Override
    protected int layoutId() {
        return R.layout.layout_newslist_new_fragment;
    }


    /**
     * The request runs asynchronously and all pager and tab setup happens in the success callback;
     * onFailure is empty, so on failure the pager keeps no adapter and no tabs are shown.
     */
    private void setupTabs() {
        BusinessHttpReqUtils.getInstance().getnewsType(getContext(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm", "getUserInfo = " + responseString.toString());
                newsLayoutBean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, NewsLayoutBean.class);
                // Tabs are only built when the parsed response has at least one category.
                if(newsLayoutBean != null && newsLayoutBean.data != null && newsLayoutBean.data.size()>0){
                    // Each successful response appends to both lists rather than replacing them.
                    for(int j= 0;j<newsLayoutBean.data.size();j++){
                        nameList.add(newsLayoutBean.data.get(j).name);
                        idList.add(newsLayoutBean.data.get(j).id);
                    }
                    NewsNewPagerAdapter pagerAdapter = new NewsNewPagerAdapter(getChildFragmentManager(), newsLayoutBean.data);
                    viewPager.setAdapter(pagerAdapter);
                    // An offscreen limit equal to the category count keeps every category page
                    // alive once created, e.g. 5 categories give a limit of 5.
                    viewPager.setOffscreenPageLimit(nameList.size());
                    // setupWithViewPager creates one tab per adapter page, so it must run before
                    // the getTabAt loop below or those tabs would not exist yet.
                    titleTabLayout.setupWithViewPager(viewPager);
                    titleTabLayout.addOnTabSelectedListener(tabSelectedListener);
                    for(int i = 0;i<nameList.size();i++){
                        TabLayout.Tab content = titleTabLayout.getTabAt(i);
                        // Replaces the default tab view; index i matches both the tab position and
                        // nameList.
                        content.setCustomView(addTabLayout(i,nameList.get(i)));
                    }
                }

            }
        });

    }
    /**
     * Pairs the scale animation from changeSelect with a text color switch on the tab's custom
     * view.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            changeSelect(tab, true);
            View contentview = tab.getCustomView();
            // Looks up the label inside the tab's custom view and stores it in the shared title
            // field.
            title = contentview.findViewById(R.id.text_view);
            if (contentview != null && (title instanceof TextView)) {
                title.setTextColor(ContextCompat.getColor(getContext(), (R.color.black)));
               }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            changeSelect(tab, false);
            View contentview = tab.getCustomView();
            title = contentview.findViewById(R.id.text_view);
            if (contentview != null && (title instanceof TextView)) {
                title.setTextColor(ContextCompat.getColor(getContext(), (R.color.gray_slate)));

            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };
    /**
     * Inflates one tab view and sets its label; position 0 starts at 1.1 scale with black text
     * because the first tab begins selected and no selection event fires for it, while other
     * positions start at 1.0 with the layout's own text color.
     */
    private View addTabLayout(int position, String itemData) {
        View indicator;
        if (position == 0) {
            indicator = LayoutInflater.from(getContext()).inflate(R.layout.tablayout_view, null);
            title = indicator.findViewById(R.id.text_view);
            title.setText(itemData);
            indicator.setScaleY(1.1F);
            indicator.setScaleX(1.1F);
            title.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        } else {
            indicator = LayoutInflater.from(getContext()).inflate(R.layout.tablayout_view, null);
            title = indicator.findViewById(R.id.text_view);
            title.setText(itemData);
            indicator.setScaleX(1.0F);
            indicator.setScaleY(1.0F);

        }
        return indicator;
    }

    /**
     * Runs a 200 ms scale animation on the tab's custom view: 1.0 to 1.1 when selected, 1.1 to 1.0
     * when unselected; a null custom view takes the shrink branch.
     */
    private void changeSelect(TabLayout.Tab tab, boolean isChecked) {
        View customView = tab.getCustomView();
        if ((!isChecked) || customView == null) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.1F, 1.0F);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {

                    // Each frame applies the current interpolated value to both axes so the view
                    // scales evenly, e.g. halfway through a grow the value is about 1.05.
                    float currentAnimatorValue = (float) valueAnimator.getAnimatedValue();
                    customView.setScaleX(currentAnimatorValue);
                    customView.setScaleY(currentAnimatorValue);

                }
            });
            valueAnimator.setDuration(200);
            valueAnimator.start();

        } else {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0F, 1.1F);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {

                    float currentAnimatorValue = (float) valueAnimator.getAnimatedValue();
                    customView.setScaleX(currentAnimatorValue);
                    customView.setScaleY(currentAnimatorValue);
                }
            });
            valueAnimator.setDuration(200);
            valueAnimator.start();

        }


    }
}
