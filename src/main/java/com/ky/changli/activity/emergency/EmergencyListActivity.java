/*
 * Shows a paged list of emergency records filtered by type, reusing the news row adapter and the
 * news detail page. BasePageListActivity drives the paging and calls back here for the title,
 * request URL, extra parameters and row adapter. The launcher puts the type and an optional title
 * into the intent, and those callbacks read them back.
 */
package com.ky.changli.activity.emergency;

import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ky.changli.activity.NewsDetailActivity;
import com.ky.changli.adapter.NewsAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.base.BasePageListActivity;
import com.ky.changli.model.NewsListBean;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 应急记录: paged list of the emergency records of one type (the home menu passes 1-5), titled with the
 * menu's name; a record opens as an article in NewsDetailActivity.
 */
public class EmergencyListActivity extends BasePageListActivity<NewsListBean.RowsDTO> {

    public EmergencyListActivity() {
        super(NewsListBean.RowsDTO.class);
    }

    public static void toEmergencyListActivity(BaseActivity activity, int type) {
        // Passes a null title, so pageTitle falls back to 应急记录.
        toEmergencyListActivity(activity, type, null);
    }

    /** title: the home menu's name, as the list is titled */
    public static void toEmergencyListActivity(BaseActivity activity, int type, String title) {
        Intent intent = new Intent(activity, EmergencyListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        activity.toActivity(intent);
    }

    @Override
    protected String pageTitle() {
        String title = getIntent().getStringExtra("title");
        return title == null ? "应急记录" : title;
    }

    @Override
    protected String listUrl() {
        return "https://203.0.113.10:17777/appApi/emergency/list";
    }

    @Override
    protected void putParams(RequestParams params) {
        // A missing type extra defaults to 1, so a bare launch still requests type 1 records.
        params.put("emergencyType", getIntent().getIntExtra("type", 1));
    }

    @Override
    protected BaseQuickAdapter<NewsListBean.RowsDTO, BaseViewHolder> createAdapter() {
        NewsAdapter emergencyAdapter = new NewsAdapter(getCurActivity(), new ArrayList<>());
        emergencyAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getCurActivity(), NewsDetailActivity.class);
            // summaryId is concatenated into a String, so 42 is sent as "42" under the key
            // summaryid.
            intent.putExtra("summaryid", emergencyAdapter.getItem(position).summaryId + "");
            toActivity(intent);
        });
        return emergencyAdapter;
    }
}
