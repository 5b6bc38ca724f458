/*
 * Binds the activity_yehuaqi_anzhuang_infor layout to typed fields so callers can reach its 39
 * child views without repeated lookups. Both inflate overloads turn the layout into a View tree
 * and hand it to bind. bind looks up every required id under the root in a fixed order and either
 * builds an instance holding the root plus all 39 views, or throws naming the first id it could
 * not find. The private constructor is reached only from bind, so every instance carries non-null
 * references. The fields are final and set once, so the binding holds no other state and simply
 * mirrors the tree as it was at bind time.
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

public final class ActivityYehuaqiAnzhuangInforBinding implements ViewBinding {
  /**
   * Top view of the layout: bind casts the view it is given to LinearLayout and stores it here, so
   * this is the caller's object itself, not the result of a lookup.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below refers to the view that bind found under its matching id. The declared
   * class must match the class the layout uses for that id, or the assignment in bind fails.
   */
  @NonNull
  public final TextView addressRegionTv;

  /**
   * allNo and allYes are separate RadioButton references kept alongside rgAll; bind finds each by
   * its own id and does not check that they sit inside rgAll.
   */
  @NonNull
  public final RadioButton allNo;

  @NonNull
  public final RadioButton allYes;

  @NonNull
  public final TextView detailAddressTv;

  /**
   * edDianlu and edWeianzhuangshebei are the only EditText fields here; every other text-bearing
   * field is a plain TextView.
   */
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
   * picListView and recyclerView are two distinct RecyclerView references. The binding sets no
   * adapter or layout manager on either, so the caller must set these up before any items appear.
   */
  @NonNull
  public final RecyclerView picListView;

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
  public final TextView tvIsreplacecorrugatedpipe;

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

  @NonNull
  public final LinearLayout xiaoquLl;

  @NonNull
  public final TextView xiaoquTv;

  private ActivityYehuaqiAnzhuangInforBinding(@NonNull LinearLayout rootView,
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
      @NonNull TextView tvDianluZhenggai, @NonNull TextView tvIsreplacecorrugatedpipe,
      @NonNull TextView tvName, @NonNull TextView tvQianzi, @NonNull TextView tvRanqi,
      @NonNull TextView tvRanqiCode, @NonNull TextView tvRanqizhenggai,
      @NonNull TextView tvShuangqi, @NonNull TextView tvYanchangxian,
      @NonNull TextView tvZifeishebei, @NonNull TextView wuliancodeTv,
      @NonNull LinearLayout xiaoquLl, @NonNull TextView xiaoquTv) {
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
    this.tvIsreplacecorrugatedpipe = tvIsreplacecorrugatedpipe;
    this.tvName = tvName;
    this.tvQianzi = tvQianzi;
    this.tvRanqi = tvRanqi;
    this.tvRanqiCode = tvRanqiCode;
    this.tvRanqizhenggai = tvRanqizhenggai;
    this.tvShuangqi = tvShuangqi;
    this.tvYanchangxian = tvYanchangxian;
    this.tvZifeishebei = tvZifeishebei;
    this.wuliancodeTv = wuliancodeTv;
    this.xiaoquLl = xiaoquLl;
    this.xiaoquTv = xiaoquTv;
  }

  /**
   * Returns the LinearLayout that was given to bind. This class attaches it to a parent only when
   * inflate is asked to do so.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's parent-dependent layout attributes are not resolved
   * against any container, and the result is not attached anywhere.
   */
  @NonNull
  public static ActivityYehuaqiAnzhuangInforBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only to resolve the root's layout parameters; the inflater is always told not
   * to attach. When attachToParent is true, parent must be non-null, because the root is then
   * added to it with addView.
   */
  @NonNull
  public static ActivityYehuaqiAnzhuangInforBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_yehuaqi_anzhuang_infor, parent, false);
    if (attachToParent) {
      // Attaching here rather than through the inflater keeps the inflated root, not parent, as
      // the view that reaches bind.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated tree, whether from inflate or supplied by a caller. findViewById
   * searches rootView and all its descendants, so the views may sit at any depth.
   */
  @NonNull
  public static ActivityYehuaqiAnzhuangInforBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id so it can be reported.
    int id;
    // Every found view is a local that is only in scope inside this labeled block, which is why
    // the constructor call sits at its end; breaking out is the only way to reach the failure path
    // below.
    missingId: {
      // id is set before each lookup so that it still holds the searched id when that lookup
      // fails. For example, if address_region_tv is present but all_no is missing, the break at
      // all_no leaves id equal to R.id.all_no, and the message names that entry.
      id = R.id.address_region_tv;
      // findViewById is generic, so the result is cast to TextView at this assignment. If the
      // layout used an unrelated class under this id, a ClassCastException would be raised here
      // instead of the missing-view error.
      TextView addressRegionTv = rootView.findViewById(id);
      if (addressRegionTv == null) {
        break missingId;
      }

      id = R.id.all_no;
      RadioButton allNo = rootView.findViewById(id);
      if (allNo == null) {
        break missingId;
      }

      // Lookups run in the alphabetical order of the id names. When several views are missing,
      // only the alphabetically first is reported; the next one shows only after that one is
      // restored.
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

      // ratingBar and recyclerView are camelCase ids among snake_case ones, yet they still sort
      // between pic_list_view and rg_all, so the alphabetical order holds.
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

      // The group is looked up on its own, after all_no and all_yes; nothing here ties those
      // buttons to it, so a layout that moves them out of rg_all still binds.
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

      id = R.id.tv_isreplacecorrugatedpipe;
      TextView tvIsreplacecorrugatedpipe = rootView.findViewById(id);
      if (tvIsreplacecorrugatedpipe == null) {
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

      id = R.id.xiaoqu_ll;
      LinearLayout xiaoquLl = rootView.findViewById(id);
      if (xiaoquLl == null) {
        break missingId;
      }

      id = R.id.xiaoqu_tv;
      TextView xiaoquTv = rootView.findViewById(id);
      if (xiaoquTv == null) {
        break missingId;
      }

      // Reached only when all 39 lookups succeeded. The cast of the root to LinearLayout comes
      // last, so a missing view is always reported before a root of the wrong class fails.
      return new ActivityYehuaqiAnzhuangInforBinding((LinearLayout) rootView, addressRegionTv,
          allNo, allYes, detailAddressTv, edDianlu, edWeianzhuangshebei, idCardValueTv, imgHehuqianz,
          isBindingQrcode, isInitLevel, llAll, llDainluXianluZhenggai, llDegnji, llQianzi,
          llRanqiXianluZhenggai, llSub, llZixing, phoneTv, picListView, ratingBar, recyclerView,
          rgAll, tvAll, tvCizhuan, tvConQianzi, tvDianlu, tvDianluZhenggai, tvIsreplacecorrugatedpipe,
          tvName, tvQianzi, tvRanqi, tvRanqiCode, tvRanqizhenggai, tvShuangqi, tvYanchangxian,
          tvZifeishebei, wuliancodeTv, xiaoquLl, xiaoquTv);
    }
    // id still holds the id of the failed lookup. getResourceName turns it into the full
    // package:type/entry name, so in the example above the message ends in id/all_no.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, so callers that catch it must catch that
    // type; no partially filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
