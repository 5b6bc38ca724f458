/*
 * A three-level variant of the cascading picker. It builds the parent with three slots, so picking
 * stops at the third level. It overrides onSure to report those three picks to its own listener
 * type.
 */
package com.ky.changli.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.ky.changli.model.FiveAddressBean;

/**
 * 三级地址选择：省、市、县区，即 AddressPickerView 的前三级。
 */
public class AddressThreePickerView extends AddressPickerView {

    /**
     * Separate from the parent's listener: because onSure here does not call super, a listener set
     * through the parent's setter is never called.
     */
    public interface OnAddressPickerSureListener {
        void onSureClick(String fullAddress, String provinceId, String cityId, String districtId,
                         String province, String city, String district);
    }

    private OnAddressPickerSureListener mSureListener;

    public AddressThreePickerView(Context context, AttributeSet attrs) {
        super(context, attrs, 3);
    }

    public void setOnAddressPickerSure(OnAddressPickerSureListener listener) {
        mSureListener = listener;
    }

    @Override
    protected void onSure(FiveAddressBean.DataDTO[] p) {
        if (mSureListener != null) {
            mSureListener.onSureClick(p[0].label + p[1].label + p[2].label, p[0].value, p[1].value, p[2].value,
                    p[0].label, p[1].label, p[2].label);
        }
    }
}
