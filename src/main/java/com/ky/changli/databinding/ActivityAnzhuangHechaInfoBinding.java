/*
 * Binds the views of the activity_anzhuang_hecha_info layout to typed final fields, following the
 * same inflate-then-bind path as the binding for activity_anzhuang_hecha. It resolves fourteen
 * required views plus the root. ed_wenti is typed as a TextView here, not an EditText, and there
 * are no fields for img_numberid, title_tv, tv_ranqi_code or tv_submit. bind either returns a
 * binding with every field non-null or throws NullPointerException naming the first id it could
 * not find.
 */
package com.ky.changli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ky.changli.R;
import com.ky.changli.utils.SwitchButton;

public final class ActivityAnzhuangHechaInfoBinding implements ViewBinding {
  /**
   * Set from the view passed to bind, cast to LinearLayout, so the layout root must be a
   * LinearLayout or bind throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView detailAddressTv;

  /**
   * Looked up as a TextView, so the layout may declare ed_wenti as any TextView subclass, EditText
   * included.
   */
  @NonNull
  public final TextView edWenti;

  @NonNull
  public final TextView idCode;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView regionTv;

  @NonNull
  public final SwitchButton swAllAnzhuang;

  @NonNull
  public final SwitchButton swRanqiXianlu;

  @NonNull
  public final SwitchButton swUserInfo;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvGasMeterNamber;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNumberid;

  @NonNull
  public final TextView tvPhone;

  /**
   * Private; only bind creates instances, and only after all fourteen lookups have succeeded.
   */
  private ActivityAnzhuangHechaInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView detailAddressTv, @NonNull TextView edWenti, @NonNull TextView idCode,
      @NonNull RecyclerView recyclerView, @NonNull TextView regionTv,
      @NonNull SwitchButton swAllAnzhuang, @NonNull SwitchButton swRanqiXianlu,
      @NonNull SwitchButton swUserInfo, @NonNull TextView timeTv, @NonNull TextView tvAddress,
      @NonNull TextView tvGasMeterNamber, @NonNull TextView tvName, @NonNull TextView tvNumberid,
      @NonNull TextView tvPhone) {
    this.rootView = rootView;
    this.detailAddressTv = detailAddressTv;
    this.edWenti = edWenti;
    this.idCode = idCode;
    this.recyclerView = recyclerView;
    this.regionTv = regionTv;
    this.swAllAnzhuang = swAllAnzhuang;
    this.swRanqiXianlu = swRanqiXianlu;
    this.swUserInfo = swUserInfo;
    this.timeTv = timeTv;
    this.tvAddress = tvAddress;
    this.tvGasMeterNamber = tvGasMeterNamber;
    this.tvName = tvName;
    this.tvNumberid = tvNumberid;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnzhuangHechaInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnzhuangHechaInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the parent can supply layout params without adding the root
    // twice.
    View root = inflater.inflate(R.layout.activity_anzhuang_hecha_info, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, otherwise a NullPointerException
      // is thrown here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnzhuangHechaInfoBinding bind(@NonNull View rootView) {
    // Tracks the current lookup's id so the error after a break reports exactly the view that was
    // missing.
    int id;
    // A failed lookup breaks out of this block, skipping the return; lookups run in field order,
    // so only the first absent id is reported.
    missingId: {
      id = R.id.detail_address_tv;
      TextView detailAddressTv = rootView.findViewById(id);
      if (detailAddressTv == null) {
        break missingId;
      }

      id = R.id.ed_wenti;
      TextView edWenti = rootView.findViewById(id);
      if (edWenti == null) {
        break missingId;
      }

      id = R.id.id_code;
      TextView idCode = rootView.findViewById(id);
      if (idCode == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.region_tv;
      TextView regionTv = rootView.findViewById(id);
      if (regionTv == null) {
        break missingId;
      }

      id = R.id.sw_all_anzhuang;
      SwitchButton swAllAnzhuang = rootView.findViewById(id);
      if (swAllAnzhuang == null) {
        break missingId;
      }

      id = R.id.sw_ranqi_xianlu;
      SwitchButton swRanqiXianlu = rootView.findViewById(id);
      if (swRanqiXianlu == null) {
        break missingId;
      }

      id = R.id.sw_user_info;
      SwitchButton swUserInfo = rootView.findViewById(id);
      if (swUserInfo == null) {
        break missingId;
      }

      id = R.id.time_tv;
      TextView timeTv = rootView.findViewById(id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_gas_meter_namber;
      TextView tvGasMeterNamber = rootView.findViewById(id);
      if (tvGasMeterNamber == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_numberid;
      TextView tvNumberid = rootView.findViewById(id);
      if (tvNumberid == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view.
      return new ActivityAnzhuangHechaInfoBinding((LinearLayout) rootView, detailAddressTv,
          edWenti, idCode, recyclerView, regionTv, swAllAnzhuang, swRanqiXianlu, swUserInfo, timeTv,
          tvAddress, tvGasMeterNamber, tvName, tvNumberid, tvPhone);
    }
    // Resolves the id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
