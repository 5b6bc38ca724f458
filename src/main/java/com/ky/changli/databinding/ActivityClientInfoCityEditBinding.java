/*
 * Gives typed access to the views of the activity_client_info_city_edit layout. Either inflate
 * overload builds the tree and passes its root to bind. bind looks up each required id and either
 * throws, naming the first missing one, or calls the private constructor with all of them.
 */
package com.ky.changli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ky.changli.R;

/**
 * The class is final and only bind creates it, so a live instance always has all of its fields set
 * to views that exist.
 */
public final class ActivityClientInfoCityEditBinding implements ViewBinding {
    /**
     * bind fills this by casting the view it receives to LinearLayout, so any other root type
     * fails before the constructor runs.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText biLuBrandEt;

    @NonNull
    public final EditText brandEt;

    @NonNull
    public final TextView createCheckLog;

    @NonNull
    public final EditText detailAddressEt;

    @NonNull
    public final EditText emailEt;

    @NonNull
    public final EditText gasmeternoEt;

    @NonNull
    public final TextView gongsiTv;

    @NonNull
    public final EditText idCardEt;

    @NonNull
    public final ImageView imgPhone;

    @NonNull
    public final LinearLayout infoLl1;

    @NonNull
    public final LinearLayout infoLl2;

    @NonNull
    public final TextView regionTv;

    /**
     * The field is typed as TextView, so bind casts the view at user_city_time_et to TextView. An
     * EditText there also passes, because EditText extends TextView.
     */
    @NonNull
    public final TextView userCityTimeEt;

    @NonNull
    public final EditText userNameEt;

    @NonNull
    public final EditText userPhoneEt;

    @NonNull
    public final TextView userType;

    /**
     * The constructor is private and its only caller is bind. Its parameter order must match the
     * call there, because same-typed views can be swapped without a compile error.
     */
    private ActivityClientInfoCityEditBinding(@NonNull LinearLayout rootView,
            @NonNull EditText biLuBrandEt, @NonNull EditText brandEt,
            @NonNull TextView createCheckLog, @NonNull EditText detailAddressEt,
            @NonNull EditText emailEt, @NonNull EditText gasmeternoEt, @NonNull TextView gongsiTv,
            @NonNull EditText idCardEt, @NonNull ImageView imgPhone,
            @NonNull LinearLayout infoLl1, @NonNull LinearLayout infoLl2,
            @NonNull TextView regionTv, @NonNull TextView userCityTimeEt,
            @NonNull EditText userNameEt, @NonNull EditText userPhoneEt,
            @NonNull TextView userType) {
        this.rootView = rootView;
        this.biLuBrandEt = biLuBrandEt;
        this.brandEt = brandEt;
        this.createCheckLog = createCheckLog;
        this.detailAddressEt = detailAddressEt;
        this.emailEt = emailEt;
        this.gasmeternoEt = gasmeternoEt;
        this.gongsiTv = gongsiTv;
        this.idCardEt = idCardEt;
        this.imgPhone = imgPhone;
        this.infoLl1 = infoLl1;
        this.infoLl2 = infoLl2;
        this.regionTv = regionTv;
        this.userCityTimeEt = userCityTimeEt;
        this.userNameEt = userNameEt;
        this.userPhoneEt = userPhoneEt;
        this.userType = userType;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and no attaching, so no parent-derived LayoutParams are applied to the
     * root.
     */
    @NonNull
    public static ActivityClientInfoCityEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityClientInfoCityEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the layout's own root is returned and handed to bind. A
        // non-null parent still supplies its LayoutParams.
        View root = inflater.inflate(R.layout.activity_client_info_city_edit, parent, false);
        if (attachToParent) {
            // If attachToParent is true, parent must not be null, or addView throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityClientInfoCityEditBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Lookups run in field order and the block exits at the first null. For example, if
        // gasmeterno_et is missing, the lookups from bi_lu_brand_et through email_et succeed, then
        // the block breaks with id equal to R.id.gasmeterno_et, and the later ids are never
        // checked.
        missingId: {
            id = R.id.bi_lu_brand_et;
            EditText biLuBrandEt = (EditText) rootView.findViewById(id);
            if (biLuBrandEt == null) {
                break missingId;
            }

            id = R.id.brand_et;
            EditText brandEt = (EditText) rootView.findViewById(id);
            if (brandEt == null) {
                break missingId;
            }

            id = R.id.create_check_log;
            TextView createCheckLog = (TextView) rootView.findViewById(id);
            if (createCheckLog == null) {
                break missingId;
            }

            id = R.id.detail_address_et;
            EditText detailAddressEt = (EditText) rootView.findViewById(id);
            if (detailAddressEt == null) {
                break missingId;
            }

            id = R.id.email_et;
            EditText emailEt = (EditText) rootView.findViewById(id);
            if (emailEt == null) {
                break missingId;
            }

            id = R.id.gasmeterno_et;
            EditText gasmeternoEt = (EditText) rootView.findViewById(id);
            if (gasmeternoEt == null) {
                break missingId;
            }

            id = R.id.gongsi_tv;
            TextView gongsiTv = (TextView) rootView.findViewById(id);
            if (gongsiTv == null) {
                break missingId;
            }

            id = R.id.id_card_et;
            EditText idCardEt = (EditText) rootView.findViewById(id);
            if (idCardEt == null) {
                break missingId;
            }

            id = R.id.img_phone;
            ImageView imgPhone = (ImageView) rootView.findViewById(id);
            if (imgPhone == null) {
                break missingId;
            }

            id = R.id.info_ll_1;
            LinearLayout infoLl1 = (LinearLayout) rootView.findViewById(id);
            if (infoLl1 == null) {
                break missingId;
            }

            id = R.id.info_ll_2;
            LinearLayout infoLl2 = (LinearLayout) rootView.findViewById(id);
            if (infoLl2 == null) {
                break missingId;
            }

            id = R.id.region_tv;
            TextView regionTv = (TextView) rootView.findViewById(id);
            if (regionTv == null) {
                break missingId;
            }

            id = R.id.user_city_time_et;
            TextView userCityTimeEt = (TextView) rootView.findViewById(id);
            if (userCityTimeEt == null) {
                break missingId;
            }

            id = R.id.user_name_et;
            EditText userNameEt = (EditText) rootView.findViewById(id);
            if (userNameEt == null) {
                break missingId;
            }

            id = R.id.user_phone_et;
            EditText userPhoneEt = (EditText) rootView.findViewById(id);
            if (userPhoneEt == null) {
                break missingId;
            }

            id = R.id.user_type;
            TextView userType = (TextView) rootView.findViewById(id);
            if (userType == null) {
                break missingId;
            }

            // Reached only when all the lookups succeed; rootView is cast to match getRoot's
            // LinearLayout type.
            return new ActivityClientInfoCityEditBinding((LinearLayout) rootView, biLuBrandEt,
                    brandEt, createCheckLog, detailAddressEt, emailEt, gasmeternoEt, gongsiTv,
                    idCardEt, imgPhone, infoLl1, infoLl2, regionTv, userCityTimeEt, userNameEt,
                    userPhoneEt, userType);
        }
        // Only a break reaches this line, so id names the failed lookup, and getResourceName gives
        // its package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
