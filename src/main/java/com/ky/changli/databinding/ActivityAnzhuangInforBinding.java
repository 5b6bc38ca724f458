/*
 * Holds typed references to the views with IDs in the activity_anzhuang_infor layout, whose root
 * must be a LinearLayout. Callers either inflate the layout through one of the two inflate
 * overloads or pass an already inflated root to bind, and both routes end in bind. That method
 * looks up each of the 36 child views by ID and hands them, with the root, to the private
 * constructor. A finished instance therefore has no null view fields, and its fields point at the
 * live views of the layout it was bound to.
 */
package com.ky.changli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ky.changli.R;

/**
 * Each public field is final and is set once in the constructor, so a binding always points at the
 * one view tree it was created from.
 */
public final class ActivityAnzhuangInforBinding implements ViewBinding {
  /**
   * Top view of the bound layout; bind casts the passed view to LinearLayout, so getRoot returns
   * the exact object that was bound.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field below is found by ID in bind and is non-null once construction finishes, because
   * bind throws before calling the constructor if any lookup fails.
   */
  @NonNull
  public final TextView addressRegionTv;

  @NonNull
  public final RadioButton allNo;

  @NonNull
  public final RadioButton allYes;

  @NonNull
  public final TextView detailAddressTv;

  @NonNull
  public final EditText edDianlu;

  @NonNull
  public final EditText edWeianzhuangshebei;

  @NonNull
  public final TextView idCardValueTv;

  @NonNull
  public final ImageView imgHehuqianz;

  @NonNull
  public final TextView isBindingQrcode;

  @NonNull
  public final TextView isInitLevel;

  @NonNull
  public final LinearLayout llAll;

  @NonNull
  public final LinearLayout llDainluXianluZhenggai;

  @NonNull
  public final LinearLayout llDegnji;

  @NonNull
  public final LinearLayout llQianzi;

  @NonNull
  public final LinearLayout llRanqiXianluZhenggai;

  @NonNull
  public final LinearLayout llSub;

  @NonNull
  public final LinearLayout llZixing;

  @NonNull
  public final TextView phoneTv;

  /**
   * The two RecyclerViews, picListView and recyclerView, show nothing until the caller gives each
   * its own adapter and layout manager.
   */
  @NonNull
  public final RecyclerView picListView;

  /**
   * Looked up by R.id.ratingBar, a camelCase ID, unlike the snake_case IDs of most other fields
   * here.
   */
  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RadioGroup rgAll;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvCizhuan;

  @NonNull
  public final TextView tvConQianzi;

  @NonNull
  public final TextView tvDianlu;

  @NonNull
  public final TextView tvDianluZhenggai;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvQianzi;

  @NonNull
  public final TextView tvRanqi;

  @NonNull
  public final TextView tvRanqiCode;

  @NonNull
  public final TextView tvRanqizhenggai;

  @NonNull
  public final TextView tvShuangqi;

  @NonNull
  public final TextView tvYanchangxian;

  @NonNull
  public final TextView tvZifeishebei;

  @NonNull
  public final TextView wuliancodeTv;

  /**
   * Private, so instances come only from bind; it stores each reference without checking it and
   * relies on bind having rejected nulls already.
   */
  private ActivityAnzhuangInforBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addressRegionTv, @NonNull RadioButton allNo, @NonNull RadioButton allYes,
      @NonNull TextView detailAddressTv, @NonNull EditText edDianlu,
      @NonNull EditText edWeianzhuangshebei, @NonNull TextView idCardValueTv,
      @NonNull ImageView imgHehuqianz, @NonNull TextView isBindingQrcode,
      @NonNull TextView isInitLevel, @NonNull LinearLayout llAll,
      @NonNull LinearLayout llDainluXianluZhenggai, @NonNull LinearLayout llDegnji,
      @NonNull LinearLayout llQianzi, @NonNull LinearLayout llRanqiXianluZhenggai,
      @NonNull LinearLayout llSub, @NonNull LinearLayout llZixing, @NonNull TextView phoneTv,
      @NonNull RecyclerView picListView, @NonNull RatingBar ratingBar,
      @NonNull RecyclerView recyclerView, @NonNull RadioGroup rgAll, @NonNull TextView tvAll,
      @NonNull TextView tvCizhuan, @NonNull TextView tvConQianzi, @NonNull TextView tvDianlu,
      @NonNull TextView tvDianluZhenggai, @NonNull TextView tvName, @NonNull TextView tvQianzi,
      @NonNull TextView tvRanqi, @NonNull TextView tvRanqiCode, @NonNull TextView tvRanqizhenggai,
      @NonNull TextView tvShuangqi, @NonNull TextView tvYanchangxian,
      @NonNull TextView tvZifeishebei, @NonNull TextView wuliancodeTv) {
    this.rootView = rootView;
    this.addressRegionTv = addressRegionTv;
    this.allNo = allNo;
    this.allYes = allYes;
    this.detailAddressTv = detailAddressTv;
    this.edDianlu = edDianlu;
    this.edWeianzhuangshebei = edWeianzhuangshebei;
    this.idCardValueTv = idCardValueTv;
    this.imgHehuqianz = imgHehuqianz;
    this.isBindingQrcode = isBindingQrcode;
    this.isInitLevel = isInitLevel;
    this.llAll = llAll;
    this.llDainluXianluZhenggai = llDainluXianluZhenggai;
    this.llDegnji = llDegnji;
    this.llQianzi = llQianzi;
    this.llRanqiXianluZhenggai = llRanqiXianluZhenggai;
    this.llSub = llSub;
    this.llZixing = llZixing;
    this.phoneTv = phoneTv;
    this.picListView = picListView;
    this.ratingBar = ratingBar;
    this.recyclerView = recyclerView;
    this.rgAll = rgAll;
    this.tvAll = tvAll;
    this.tvCizhuan = tvCizhuan;
    this.tvConQianzi = tvConQianzi;
    this.tvDianlu = tvDianlu;
    this.tvDianluZhenggai = tvDianluZhenggai;
    this.tvName = tvName;
    this.tvQianzi = tvQianzi;
    this.tvRanqi = tvRanqi;
    this.tvRanqiCode = tvRanqiCode;
    this.tvRanqizhenggai = tvRanqizhenggai;
    this.tvShuangqi = tvShuangqi;
    this.tvYanchangxian = tvYanchangxian;
    this.tvZifeishebei = tvZifeishebei;
    this.wuliancodeTv = wuliancodeTv;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to LinearLayout, so callers get the root's
   * real type without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached
   * anywhere; the caller must add it or set it as content.
   */
  @NonNull
  public static ActivityAnzhuangInforBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false so that inflate returns the layout root itself rather
   * than the parent, while still passing parent so the inflater can build the root's layout params
   * from it. When attachToParent is true, parent must be non-null, because addView is then called
   * on it directly.
   */
  @NonNull
  public static ActivityAnzhuangInforBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_anzhuang_infor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching before bind does not change the lookups, since findViewById searches only the root
    // and its descendants.
    return bind(root);
  }

  /**
   * Looks up the required views in a fixed order, from address_region_tv to wuliancode_tv, and
   * stops at the first one that is missing. The labeled block lets any failed lookup jump past the
   * constructor call to the error path.
   */
  @NonNull
  public static ActivityAnzhuangInforBinding bind(@NonNull View rootView) {
    // Declared outside the block so its last value survives the break and names the view that
    // could not be found.
    int id;
    missingId: {
      // Each step assigns id before its lookup; if address_region_tv is absent, the break leaves
      // id equal to R.id.address_region_tv and the exception names that resource.
      id = R.id.address_region_tv;
      TextView addressRegionTv = rootView.findViewById(id);
      if (addressRegionTv == null) {
        break missingId;
      }
      id = R.id.all_no;
      RadioButton allNo = rootView.findViewById(id);
      if (allNo == null) {
        break missingId;
      }
      id = R.id.all_yes;
      RadioButton allYes = rootView.findViewById(id);
      if (allYes == null) {
        break missingId;
      }
      id = R.id.detail_address_tv;
      TextView detailAddressTv = rootView.findViewById(id);
      if (detailAddressTv == null) {
        break missingId;
      }
      id = R.id.ed_dianlu;
      EditText edDianlu = rootView.findViewById(id);
      if (edDianlu == null) {
        break missingId;
      }
      id = R.id.ed_weianzhuangshebei;
      EditText edWeianzhuangshebei = rootView.findViewById(id);
      if (edWeianzhuangshebei == null) {
        break missingId;
      }
      id = R.id.id_card_value_tv;
      TextView idCardValueTv = rootView.findViewById(id);
      if (idCardValueTv == null) {
        break missingId;
      }
      id = R.id.img_hehuqianz;
      ImageView imgHehuqianz = rootView.findViewById(id);
      if (imgHehuqianz == null) {
        break missingId;
      }
      id = R.id.is_binding_qrcode;
      TextView isBindingQrcode = rootView.findViewById(id);
      if (isBindingQrcode == null) {
        break missingId;
      }
      id = R.id.is_init_level;
      TextView isInitLevel = rootView.findViewById(id);
      if (isInitLevel == null) {
        break missingId;
      }
      // Container LinearLayouts are required just like leaf views, so a layout that drops any of
      // them fails here.
      id = R.id.ll_all;
      LinearLayout llAll = rootView.findViewById(id);
      if (llAll == null) {
        break missingId;
      }
      id = R.id.ll_dainlu_xianlu_zhenggai;
      LinearLayout llDainluXianluZhenggai = rootView.findViewById(id);
      if (llDainluXianluZhenggai == null) {
        break missingId;
      }
      id = R.id.ll_degnji;
      LinearLayout llDegnji = rootView.findViewById(id);
      if (llDegnji == null) {
        break missingId;
      }
      id = R.id.ll_qianzi;
      LinearLayout llQianzi = rootView.findViewById(id);
      if (llQianzi == null) {
        break missingId;
      }
      id = R.id.ll_ranqi_xianlu_zhenggai;
      LinearLayout llRanqiXianluZhenggai = rootView.findViewById(id);
      if (llRanqiXianluZhenggai == null) {
        break missingId;
      }
      id = R.id.ll_sub;
      LinearLayout llSub = rootView.findViewById(id);
      if (llSub == null) {
        break missingId;
      }
      id = R.id.ll_zixing;
      LinearLayout llZixing = rootView.findViewById(id);
      if (llZixing == null) {
        break missingId;
      }
      id = R.id.phone_tv;
      TextView phoneTv = rootView.findViewById(id);
      if (phoneTv == null) {
        break missingId;
      }
      id = R.id.pic_list_view;
      RecyclerView picListView = rootView.findViewById(id);
      if (picListView == null) {
        break missingId;
      }
      id = R.id.ratingBar;
      RatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.rg_all;
      RadioGroup rgAll = rootView.findViewById(id);
      if (rgAll == null) {
        break missingId;
      }
      id = R.id.tv_all;
      TextView tvAll = rootView.findViewById(id);
      if (tvAll == null) {
        break missingId;
      }
      id = R.id.tv_cizhuan;
      TextView tvCizhuan = rootView.findViewById(id);
      if (tvCizhuan == null) {
        break missingId;
      }
      id = R.id.tv_con_qianzi;
      TextView tvConQianzi = rootView.findViewById(id);
      if (tvConQianzi == null) {
        break missingId;
      }
      id = R.id.tv_dianlu;
      TextView tvDianlu = rootView.findViewById(id);
      if (tvDianlu == null) {
        break missingId;
      }
      id = R.id.tv_dianlu_zhenggai;
      TextView tvDianluZhenggai = rootView.findViewById(id);
      if (tvDianluZhenggai == null) {
        break missingId;
      }
      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }
      id = R.id.tv_qianzi;
      TextView tvQianzi = rootView.findViewById(id);
      if (tvQianzi == null) {
        break missingId;
      }
      id = R.id.tv_ranqi;
      TextView tvRanqi = rootView.findViewById(id);
      if (tvRanqi == null) {
        break missingId;
      }
      id = R.id.tv_ranqi_code;
      TextView tvRanqiCode = rootView.findViewById(id);
      if (tvRanqiCode == null) {
        break missingId;
      }
      id = R.id.tv_ranqizhenggai;
      TextView tvRanqizhenggai = rootView.findViewById(id);
      if (tvRanqizhenggai == null) {
        break missingId;
      }
      id = R.id.tv_shuangqi;
      TextView tvShuangqi = rootView.findViewById(id);
      if (tvShuangqi == null) {
        break missingId;
      }
      id = R.id.tv_yanchangxian;
      TextView tvYanchangxian = rootView.findViewById(id);
      if (tvYanchangxian == null) {
        break missingId;
      }
      id = R.id.tv_zifeishebei;
      TextView tvZifeishebei = rootView.findViewById(id);
      if (tvZifeishebei == null) {
        break missingId;
      }
      id = R.id.wuliancode_tv;
      TextView wuliancodeTv = rootView.findViewById(id);
      if (wuliancodeTv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here even when every child was found. Arguments must follow the
      // constructor's parameter order exactly, since many neighbours share the TextView type and a
      // swap would still compile.
      return new ActivityAnzhuangInforBinding((LinearLayout) rootView, addressRegionTv, allNo,
          allYes, detailAddressTv, edDianlu, edWeianzhuangshebei, idCardValueTv, imgHehuqianz,
          isBindingQrcode, isInitLevel, llAll, llDainluXianluZhenggai, llDegnji, llQianzi,
          llRanqiXianluZhenggai, llSub, llZixing, phoneTv, picListView, ratingBar, recyclerView,
          rgAll, tvAll, tvCizhuan, tvConQianzi, tvDianlu, tvDianluZhenggai, tvName, tvQianzi,
          tvRanqi, tvRanqiCode, tvRanqizhenggai, tvShuangqi, tvYanchangxian, tvZifeishebei,
          wuliancodeTv);
    }
    // Turns the numeric ID into its full resource name so the message is readable; for example, a
    // missing tv_name gives a name ending in id/tv_name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as a NullPointerException, so no binding with null
    // fields is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
