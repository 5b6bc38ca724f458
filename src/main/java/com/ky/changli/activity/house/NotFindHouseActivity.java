/*
 * Shows the no-contact visit records of one household area as three pages, one
 * NotFindHouseFragment per visit step, with one tab each. Only one page is visible at a time.
 * selectStep shows it, colours its tab and records the step in mStep. A scan through
 * CaptureActivity comes back in onActivityResult and goes through parseCode. A readable result is
 * kept in mScanned and handed to all three fragments. The "新增" action opens
 * IndoorUnseenDelActivity with the current step, plus the scanned id and type when a code has been
 * read.
 */
package com.ky.changli.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.fragment.NotFindHouseFragment;
import com.ky.changli.model.ZiXingBean;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * 入户不遇：第一、二、三次上门各一页 NotFindHouseFragment 记录列表；扫用户二维码只看这一户的记录；在当前一页新增一条
 * 入户不遇记录（带上扫过的二维码）。
 */
public class NotFindHouseActivity extends BaseActivity {
    /**
     * Index i holds the fragment for visit step i+1. The tabs, show/hide and scan handling all
     * address these same three instances, so they must be the ones added to fl_content.
     */
    private final NotFindHouseFragment[] mFragments = {new NotFindHouseFragment(1), new NotFindHouseFragment(2), new NotFindHouseFragment(3)};
    private final TextView[] mTabs = new TextView[3];
    /**
     * This is the step sent as isStep when adding a record. It is changed only by selectStep, so
     * it always matches the visible page.
     */
    private int mStep = 1;
    /**
     * Holds the last successfully parsed code. It stays set for every later "新增" until another
     * scan replaces it, and it is never cleared.
     */
    private ZiXingBean mScanned;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_not_find_house;
    }

    @Override
    protected void initView() {
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, "入户不遇");
        findTextView(R.id.name_right, "新增", v -> {
            Intent intent = new Intent(this, IndoorUnseenDelActivity.class).putExtra("isStep", mStep);
            if (mScanned != null) {
                intent.putExtra("qrcodeId", mScanned.id).putExtra("type", mScanned.type);
            }
            toActivity(intent);
        }).setVisibility(View.VISIBLE);
        findView(R.id.scan_tv, v -> startActivityForResult(new Intent(this, CaptureActivity.class), 101));
        int[] tabIds = {R.id.tab_1_tv, R.id.tab_2_tv, R.id.tab_3_tv};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 转屏重建时系统恢复的旧页面都是第一次上门，换成新的三页
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            transaction.remove(restored);
        }
        for (int i = 0; i < mFragments.length; i++) {
            int step = i + 1;
            // Builds each label from the character at index i, so i = 1 gives "第二次上门". mTabs is
            // filled here before the selectStep(1) call below, which reads every entry of it.
            mTabs[i] = findTextView(tabIds[i], "第" + "一二三".charAt(i) + "次上门", v -> selectStep(step));
            transaction.add(R.id.fl_content, mFragments[i]);
        }
        transaction.commit();
        // This show/hide transaction is committed after the add transaction above. The fragment
        // manager runs them in that order, so the fragments exist before they are hidden.
        selectStep(1);
    }

    /**
     * Steps are 1-based, while mFragments and mTabs are 0-based, hence the i + 1 comparisons. The
     * matching tab gets the main colour and the others black.
     */
    private void selectStep(int step) {
        mStep = step;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            mTabs[i].setTextColor(getColor(i + 1 == step ? R.color.main : R.color.black));
            if (i + 1 == step) {
                transaction.show(mFragments[i]);
            } else {
                transaction.hide(mFragments[i]);
            }
        }
        transaction.commit();
    }

    @Override
    protected void initData() {
    }

    /** 用户二维码是 JSON {id,type}，或第 1、2 个参数为 id、type 的网址；读不出时 null */
    public static ZiXingBean parseCode(String text) {
        if (!text.contains("http")) {
            return BusinessHttpReqUtils.getInstance().parseJsonObj(text, ZiXingBean.class);
        }
        String[] split = text.substring(text.indexOf("?") + 1).split("&");
        ZiXingBean bean = new ZiXingBean();
        bean.id = split[0].substring(split[0].indexOf("=") + 1);
        bean.type = split.length > 1 ? split[1].substring(split[1].indexOf("=") + 1) : null;
        return bean;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle = data == null ? null : data.getExtras();
        // Results for other request codes, results without extras, such as a cancelled scan, and
        // non-success scan results are all ignored.
        if (requestCode != 101 || bundle == null || bundle.getInt(CodeUtils.RESULT_TYPE) != CodeUtils.RESULT_SUCCESS) {
            return;
        }
        ZiXingBean bean = parseCode(bundle.getString(CodeUtils.RESULT_STRING, ""));
        if (bean == null) {
            ToastUtils.show("二维码错误");
        } else {
            mScanned = bean;
            // The same bean goes to all three pages, not only the visible one, so each visit step
            // receives the scanned household.
            for (NotFindHouseFragment fragment : mFragments) {
                fragment.searchzixing(bean);
            }
        }
    }
}
