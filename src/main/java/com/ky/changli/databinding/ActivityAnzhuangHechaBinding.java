/*
 * Binds the views of the activity_anzhuang_hecha layout to typed final fields so callers reach
 * them without repeated lookups. Callers get an instance from inflate, which builds the view tree
 * and passes it to bind, or they call bind directly on a tree inflated elsewhere. bind resolves
 * each required view by id and stops at the first one that is absent, throwing with that id's
 * resource name, so a returned binding never holds a null field. The instance holds no other
 * state, and getRoot hands back the LinearLayout at the top of the tree.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ky.changli.R;
import com.ky.changli.utils.SwitchButton;

public final class ActivityAnzhuangHechaBinding implements ViewBinding {
  /**
   * Top of the inflated tree; bind casts the given view to LinearLayout, so a layout whose root is
   * another type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView detailAddressTv;

  /**
   * The only EditText in this binding; the info binding looks up the same id as a plain TextView.
   */
  @NonNull
  public final EditText edWenti;

  @NonNull
  public final TextView idCode;

  @NonNull
  public final ImageView imgNumberid;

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
  public final TextView titleTv;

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

  @NonNull
  public final TextView tvRanqiCode;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; it only stores the
   * references and checks nothing.
   */
  private ActivityAnzhuangHechaBinding(@NonNull LinearLayout rootView,
      @NonNull TextView detailAddressTv, @NonNull EditText edWenti, @NonNull TextView idCode,
      @NonNull ImageView imgNumberid, @NonNull RecyclerView recyclerView,
      @NonNull TextView regionTv, @NonNull SwitchButton swAllAnzhuang,
      @NonNull SwitchButton swRanqiXianlu, @NonNull SwitchButton swUserInfo,
      @NonNull TextView timeTv, @NonNull TextView titleTv, @NonNull TextView tvAddress,
      @NonNull TextView tvGasMeterNamber, @NonNull TextView tvName, @NonNull TextView tvNumberid,
      @NonNull TextView tvPhone, @NonNull TextView tvRanqiCode, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.detailAddressTv = detailAddressTv;
    this.edWenti = edWenti;
    this.idCode = idCode;
    this.imgNumberid = imgNumberid;
    this.recyclerView = recyclerView;
    this.regionTv = regionTv;
    this.swAllAnzhuang = swAllAnzhuang;
    this.swRanqiXianlu = swRanqiXianlu;
    this.swUserInfo = swUserInfo;
    this.timeTv = timeTv;
    this.titleTv = titleTv;
    this.tvAddress = tvAddress;
    this.tvGasMeterNamber = tvGasMeterNamber;
    this.tvName = tvName;
    this.tvNumberid = tvNumberid;
    this.tvPhone = tvPhone;
    this.tvRanqiCode = tvRanqiCode;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnzhuangHechaBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no parent-derived layout params are applied to the root and it stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnzhuangHechaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so the parent still supplies layout
    // params while the single add happens below.
    View root = inflater.inflate(R.layout.activity_anzhuang_hecha, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnzhuangHechaBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was missing.
    int id;
    // Each failed lookup breaks out of this labeled block past the return and reaches the throw
    // below; lookups run in field order and the first missing id wins, e.g. with both ed_wenti and
    // tv_submit absent the message names ed_wenti.
    missingId: {
      id = R.id.detail_address_tv;
      TextView detailAddressTv = rootView.findViewById(id);
      if (detailAddressTv == null) {
        break missingId;
      }

      id = R.id.ed_wenti;
      EditText edWenti = rootView.findViewById(id);
      if (edWenti == null) {
        break missingId;
      }

      id = R.id.id_code;
      TextView idCode = rootView.findViewById(id);
      if (idCode == null) {
        break missingId;
      }

      id = R.id.img_numberid;
      ImageView imgNumberid = rootView.findViewById(id);
      if (imgNumberid == null) {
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

      id = R.id.title_tv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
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

      id = R.id.tv_ranqi_code;
      TextView tvRanqiCode = rootView.findViewById(id);
      if (tvRanqiCode == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned non-null views.
      return new ActivityAnzhuangHechaBinding((LinearLayout) rootView, detailAddressTv, edWenti,
          idCode, imgNumberid, recyclerView, regionTv, swAllAnzhuang, swRanqiXianlu, swUserInfo,
          timeTv, titleTv, tvAddress, tvGasMeterNamber, tvName, tvNumberid, tvPhone, tvRanqiCode,
          tvSubmit);
    }
    // Turns the numeric id into its full resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
