package com.ky.changli.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;

import com.ky.changli.model.FiveAddressBean;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 选择弹窗：单列选项、省/市/区选择、日期和时间选择。
 */
public class AddressRegionSelectUtils {

    /** A pick from a list: its position and text. A dialog closed without a pick calls onCancel. */
    public interface OnRegionSelect {
        void onSelect(int index, String text);

        void onCancel();
    }

    public interface OnTimeSelect {
        void onTimeSelect(Date date, View v);
    }

    /** Province, city and district. */
    private static final int REGION_LEVELS = 3;

    private static AddressRegionSelectUtils sInstance;

    public static synchronized AddressRegionSelectUtils getInstance() {
        if (sInstance == null) {
            sInstance = new AddressRegionSelectUtils();
        }
        return sInstance;
    }

    /**
     * Single-column picker over items.
     */
    public void showCheckSelect(Activity activity, List<String> items, OnRegionSelect callback) {
        new AlertDialog.Builder(activity)
                .setItems(items.toArray(new String[0]), (dialog, which) -> callback.onSelect(which, items.get(which)))
                .setOnCancelListener(dialog -> callback.onCancel())
                .show();
    }

    /**
     * Picks a province, then a city, then a district from the server's region list. onSelect gets
     * the position of the last pick in its list and the picked names joined by ",".
     */
    public void showRegionSelect(Activity activity, OnRegionSelect callback) {
        selectRegion(activity, "0", new ArrayList<>(), -1, callback);
    }

    /**
     * One level of the region pick; lastIndex is the position of the previous pick.
     */
    private void selectRegion(Activity activity, String parentCode, List<String> names, int lastIndex, OnRegionSelect callback) {
        BusinessHttpReqUtils.getInstance().getaddress(parentCode, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.showToast(responseString);
                callback.onCancel();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                FiveAddressBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, FiveAddressBean.class);
                if (bean == null || bean.code != 200) {
                    ToastUtils.showToast(bean == null ? "数据为空" : bean.msg);
                    callback.onCancel();
                    return;
                }
                if (activity.isFinishing()) {
                    return;
                }
                List<FiveAddressBean.DataDTO> regions = bean.data == null ? new ArrayList<>() : bean.data;
                // A region with no lower level ends the pick there.
                if (regions.isEmpty() && !names.isEmpty()) {
                    callback.onSelect(lastIndex, android.text.TextUtils.join(",", names));
                    return;
                }
                List<String> labels = new ArrayList<>();
                for (FiveAddressBean.DataDTO region : regions) {
                    labels.add(region.label);
                }
                showCheckSelect(activity, labels, new OnRegionSelect() {
                    @Override
                    public void onSelect(int index, String text) {
                        names.add(text);
                        if (names.size() < REGION_LEVELS) {
                            selectRegion(activity, regions.get(index).value, names, index, callback);
                        } else {
                            callback.onSelect(index, android.text.TextUtils.join(",", names));
                        }
                    }

                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }
                });
            }
        });
    }

    /**
     * Date picker; the date is given at 00:00:00.
     */
    public void showTimePickerOne(Activity activity, OnTimeSelect callback) {
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(activity, (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(year, month, day);
            callback.onTimeSelect(picked.getTime(), view);
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Date picker followed by a time picker; the date is given with the picked hour and minute.
     */
    public void showTimePickerTwo(Activity activity, OnTimeSelect callback) {
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(activity, (dateView, year, month, day) ->
                new TimePickerDialog(activity, (timeView, hour, minute) -> {
                    Calendar picked = Calendar.getInstance();
                    picked.clear();
                    picked.set(year, month, day, hour, minute);
                    callback.onTimeSelect(picked.getTime(), timeView);
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show(),
                now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }
}
