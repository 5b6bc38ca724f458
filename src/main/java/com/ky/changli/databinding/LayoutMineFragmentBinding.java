/*
 * Binds the views of the layout_mine_fragment layout to typed fields so callers reach them without
 * their own lookups. Both inflate methods inflate the layout without attaching it, optionally add
 * it to a parent, and then hand the root to bind; bind can also be called directly on a view
 * inflated elsewhere. bind looks up each required id in a fixed order, stops at the first one it
 * cannot find and throws with that id's resource name, and otherwise passes every view to the
 * private constructor. The resulting object only holds final references and does no further
 * lookups.
 */
package com.ky.changli.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ky.changli.R;
import com.ky.changli.ui.DrawableTextView;

public final class LayoutMineFragmentBinding implements ViewBinding {
  /**
   * The view handed to bind, stored after its cast to ScrollView; it is not looked up by id and is
   * reachable only through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public view field is final and assigned once by the constructor, so it keeps pointing at
   * the view found during bind even if that view is later removed or replaced in the hierarchy.
   */
  @NonNull
  public final DrawableTextView huNeiAnJianTv;

  @NonNull
  public final DrawableTextView huWaiAnJianTv;

  @NonNull
  public final LinearLayout llFour;

  @NonNull
  public final LinearLayout llThree;

  @NonNull
  public final LinearLayout llTwo;

  @NonNull
  public final LinearLayout loginUserInfo;

  @NonNull
  public final RelativeLayout loginUserInfoLl;

  @NonNull
  public final DrawableTextView modifyLogTv;

  @NonNull
  public final TextView myAllOrder;

  @NonNull
  public final TextView nickNameTv;

  @NonNull
  public final LinearLayout one;

  @NonNull
  public final DrawableTextView payAfterTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView scanCodeIv;

  @NonNull
  public final ImageView settingIv;

  @NonNull
  public final DrawableTextView shiGuDealLogTv;

  @NonNull
  public final DrawableTextView toCommentTv;

  @NonNull
  public final TextView toLoginTv;

  @NonNull
  public final DrawableTextView toPayTv;

  @NonNull
  public final DrawableTextView toReceiveTv;

  @NonNull
  public final DrawableTextView tvIndoorCheck;

  @NonNull
  public final DrawableTextView tvNetPoint;

  @NonNull
  public final DrawableTextView tvOutdoorCheck;

  @NonNull
  public final DrawableTextView tvOutdoorLin;

  @NonNull
  public final DrawableTextView tvRenyuan;

  @NonNull
  public final DrawableTextView tvShebeiShangbao;

  @NonNull
  public final DrawableTextView tvXietiao;

  @NonNull
  public final DrawableTextView tvXietiaoTwo;

  @NonNull
  public final ImageView userHeaderIv;

  @NonNull
  public final TextView userTypeTv;

  @NonNull
  public final DrawableTextView wuWaiZhengGaiTv;

  @NonNull
  public final DrawableTextView xuanChuanLogTv;

  @NonNull
  public final DrawableTextView yingJiPeiXunTv;

  @NonNull
  public final DrawableTextView yingJiYanLianTv;

  /**
   * Reached only from bind, which passes views it has already checked for null. Most parameters
   * share a type such as DrawableTextView, so two swapped arguments still compile but bind the
   * wrong views; the argument list in bind must follow this parameter order exactly.
   */
  private LayoutMineFragmentBinding(@NonNull ScrollView rootView,
      @NonNull DrawableTextView huNeiAnJianTv, @NonNull DrawableTextView huWaiAnJianTv,
      @NonNull LinearLayout llFour, @NonNull LinearLayout llThree, @NonNull LinearLayout llTwo,
      @NonNull LinearLayout loginUserInfo, @NonNull RelativeLayout loginUserInfoLl,
      @NonNull DrawableTextView modifyLogTv, @NonNull TextView myAllOrder,
      @NonNull TextView nickNameTv, @NonNull LinearLayout one, @NonNull DrawableTextView payAfterTv,
      @NonNull RecyclerView recyclerView, @NonNull ImageView scanCodeIv, @NonNull ImageView settingIv,
      @NonNull DrawableTextView shiGuDealLogTv, @NonNull DrawableTextView toCommentTv,
      @NonNull TextView toLoginTv, @NonNull DrawableTextView toPayTv,
      @NonNull DrawableTextView toReceiveTv, @NonNull DrawableTextView tvIndoorCheck,
      @NonNull DrawableTextView tvNetPoint, @NonNull DrawableTextView tvOutdoorCheck,
      @NonNull DrawableTextView tvOutdoorLin, @NonNull DrawableTextView tvRenyuan,
      @NonNull DrawableTextView tvShebeiShangbao, @NonNull DrawableTextView tvXietiao,
      @NonNull DrawableTextView tvXietiaoTwo, @NonNull ImageView userHeaderIv,
      @NonNull TextView userTypeTv, @NonNull DrawableTextView wuWaiZhengGaiTv,
      @NonNull DrawableTextView xuanChuanLogTv, @NonNull DrawableTextView yingJiPeiXunTv,
      @NonNull DrawableTextView yingJiYanLianTv) {
    // Plain assignments without null checks; the non-null guarantee on every field rests on bind
    // breaking out before construction whenever a lookup returns null.
    this.rootView = rootView;
    this.huNeiAnJianTv = huNeiAnJianTv;
    this.huWaiAnJianTv = huWaiAnJianTv;
    this.llFour = llFour;
    this.llThree = llThree;
    this.llTwo = llTwo;
    this.loginUserInfo = loginUserInfo;
    this.loginUserInfoLl = loginUserInfoLl;
    this.modifyLogTv = modifyLogTv;
    this.myAllOrder = myAllOrder;
    this.nickNameTv = nickNameTv;
    this.one = one;
    this.payAfterTv = payAfterTv;
    this.recyclerView = recyclerView;
    this.scanCodeIv = scanCodeIv;
    this.settingIv = settingIv;
    this.shiGuDealLogTv = shiGuDealLogTv;
    this.toCommentTv = toCommentTv;
    this.toLoginTv = toLoginTv;
    this.toPayTv = toPayTv;
    this.toReceiveTv = toReceiveTv;
    this.tvIndoorCheck = tvIndoorCheck;
    this.tvNetPoint = tvNetPoint;
    this.tvOutdoorCheck = tvOutdoorCheck;
    this.tvOutdoorLin = tvOutdoorLin;
    this.tvRenyuan = tvRenyuan;
    this.tvShebeiShangbao = tvShebeiShangbao;
    this.tvXietiao = tvXietiao;
    this.tvXietiaoTwo = tvXietiaoTwo;
    this.userHeaderIv = userHeaderIv;
    this.userTypeTv = userTypeTv;
    this.wuWaiZhengGaiTv = wuWaiZhengGaiTv;
    this.xuanChuanLogTv = xuanChuanLogTv;
    this.yingJiPeiXunTv = yingJiPeiXunTv;
    this.yingJiYanLianTv = yingJiYanLianTv;
  }

  /**
   * Returns the same root object on every call, typed as ScrollView rather than View so callers
   * need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the inflated root gets no layout params from
   * a parent and the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static LayoutMineFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMineFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent but always false for attaching: a non-null parent only supplies layout
    // params for the root, and since LayoutInflater returns the parent instead of the inflated
    // view when asked to attach, attaching is done separately below so root is always the layout's
    // own top view.
    android.view.View root = inflater.inflate(R.layout.layout_mine_fragment, parent, false);
    // Requires a non-null parent when attachToParent is true; with a null parent addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the optional addView, so when attachToParent is true and a required
    // view is missing, the exception is thrown with the root already added to the parent.
    return bind(root);
  }

  @NonNull
  public static LayoutMineFragmentBinding bind(@NonNull android.view.View rootView) {
    // Declared outside the labelled block so that after a break it still holds the id whose lookup
    // failed.
    int id;
    // The labelled block replaces a chain of nested ifs: the success path returns from inside it,
    // so the code after the block runs only after a break.
    missingId: {
      id = R.id.hu_nei_an_jian_tv;
      // findViewById checks rootView itself and then its descendants; the assignment casts the
      // result, so a view with this id but another class throws ClassCastException rather than
      // counting as missing.
      DrawableTextView huNeiAnJianTv = rootView.findViewById(id);
      if (huNeiAnJianTv == null) {
        break missingId;
      }

      id = R.id.hu_wai_an_jian_tv;
      DrawableTextView huWaiAnJianTv = rootView.findViewById(id);
      if (huWaiAnJianTv == null) {
        break missingId;
      }

      id = R.id.ll_four;
      LinearLayout llFour = rootView.findViewById(id);
      if (llFour == null) {
        break missingId;
      }

      id = R.id.ll_three;
      LinearLayout llThree = rootView.findViewById(id);
      if (llThree == null) {
        break missingId;
      }

      id = R.id.ll_two;
      LinearLayout llTwo = rootView.findViewById(id);
      if (llTwo == null) {
        break missingId;
      }

      id = R.id.login_user_info;
      LinearLayout loginUserInfo = rootView.findViewById(id);
      if (loginUserInfo == null) {
        break missingId;
      }

      id = R.id.login_user_info_ll;
      RelativeLayout loginUserInfoLl = rootView.findViewById(id);
      if (loginUserInfoLl == null) {
        break missingId;
      }

      id = R.id.modify_log_tv;
      DrawableTextView modifyLogTv = rootView.findViewById(id);
      if (modifyLogTv == null) {
        break missingId;
      }

      id = R.id.my_all_order;
      TextView myAllOrder = rootView.findViewById(id);
      if (myAllOrder == null) {
        break missingId;
      }

      id = R.id.nick_name_tv;
      TextView nickNameTv = rootView.findViewById(id);
      if (nickNameTv == null) {
        break missingId;
      }

      id = R.id.one;
      LinearLayout one = rootView.findViewById(id);
      if (one == null) {
        break missingId;
      }

      id = R.id.pay_after_tv;
      DrawableTextView payAfterTv = rootView.findViewById(id);
      if (payAfterTv == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scan_code_iv;
      ImageView scanCodeIv = rootView.findViewById(id);
      if (scanCodeIv == null) {
        break missingId;
      }

      id = R.id.setting_iv;
      ImageView settingIv = rootView.findViewById(id);
      if (settingIv == null) {
        break missingId;
      }

      id = R.id.shi_gu_deal_log_tv;
      DrawableTextView shiGuDealLogTv = rootView.findViewById(id);
      if (shiGuDealLogTv == null) {
        break missingId;
      }

      id = R.id.to_comment_tv;
      DrawableTextView toCommentTv = rootView.findViewById(id);
      if (toCommentTv == null) {
        break missingId;
      }

      id = R.id.to_login_tv;
      TextView toLoginTv = rootView.findViewById(id);
      if (toLoginTv == null) {
        break missingId;
      }

      id = R.id.to_pay_tv;
      DrawableTextView toPayTv = rootView.findViewById(id);
      if (toPayTv == null) {
        break missingId;
      }

      id = R.id.to_receive_tv;
      DrawableTextView toReceiveTv = rootView.findViewById(id);
      if (toReceiveTv == null) {
        break missingId;
      }

      id = R.id.tv_indoor_check;
      DrawableTextView tvIndoorCheck = rootView.findViewById(id);
      if (tvIndoorCheck == null) {
        break missingId;
      }

      id = R.id.tv_net_point;
      DrawableTextView tvNetPoint = rootView.findViewById(id);
      if (tvNetPoint == null) {
        break missingId;
      }
      id = R.id.tv_outdoor_check;
      DrawableTextView tvOutdoorCheck = rootView.findViewById(id);
      if (tvOutdoorCheck == null) {
        break missingId;
      }
      // Reordering these checks only changes which missing id is reported first; the constructor
      // still receives views by the argument order in the return statement.
      id=R.id.tv_outdoor_lin;
      DrawableTextView tvOutdoorLin=rootView.findViewById(id);
      if (tvOutdoorLin == null) {
        break missingId;
      }
      id=R.id.tv_renyuan;
      DrawableTextView tvRenyuan=rootView.findViewById(id);
      if (tvRenyuan == null) {
        break missingId;
      }
      id=R.id.tv_shebei_shangbao;
      DrawableTextView tvShebeiShangbao=rootView.findViewById(id);
      if (tvShebeiShangbao == null) {
        break missingId;
      }
      id=R.id.tv_xietiao;
      DrawableTextView tvXietiao=rootView.findViewById(id);
      if (tvXietiao == null) {
        break missingId;
      }
      id=R.id.tv_xietiao_two;
      DrawableTextView tvXietiaoTwo=rootView.findViewById(id);
      if (tvXietiaoTwo == null) {
        break missingId;
      }
      id = R.id.user_header_iv;
      ImageView userHeaderIv = rootView.findViewById(id);
      if (userHeaderIv == null) {
        break missingId;
      }

      id = R.id.user_type_tv;
      TextView userTypeTv = rootView.findViewById(id);
      if (userTypeTv == null) {
        break missingId;
      }

      id = R.id.wu_wai_zheng_gai_tv;
      DrawableTextView wuWaiZhengGaiTv = rootView.findViewById(id);
      if (wuWaiZhengGaiTv == null) {
        break missingId;
      }

      id = R.id.xuan_chuan_log_tv;
      DrawableTextView xuanChuanLogTv = rootView.findViewById(id);
      if (xuanChuanLogTv == null) {
        break missingId;
      }

      id = R.id.ying_ji_pei_xun_tv;
      DrawableTextView yingJiPeiXunTv = rootView.findViewById(id);
      if (yingJiPeiXunTv == null) {
        break missingId;
      }

      id = R.id.ying_ji_yan_lian_tv;
      DrawableTextView yingJiYanLianTv = rootView.findViewById(id);
      if (yingJiYanLianTv == null) {
        break missingId;
      }

      // The unchecked cast assumes the root is a ScrollView; a root of another class passes every
      // lookup above and then throws ClassCastException here. Arguments must keep the
      // constructor's parameter order.
      return new LayoutMineFragmentBinding((ScrollView) rootView, huNeiAnJianTv, huWaiAnJianTv,
          llFour, llThree, llTwo, loginUserInfo, loginUserInfoLl, modifyLogTv, myAllOrder,
          nickNameTv, one, payAfterTv, recyclerView, scanCodeIv, settingIv, shiGuDealLogTv,
          toCommentTv, toLoginTv, toPayTv, toReceiveTv, tvIndoorCheck, tvNetPoint,
          tvOutdoorCheck,tvOutdoorLin,tvRenyuan,tvShebeiShangbao,tvXietiao,tvXietiaoTwo, userHeaderIv, userTypeTv, wuWaiZhengGaiTv,
          xuanChuanLogTv, yingJiPeiXunTv, yingJiYanLianTv);
    }
    // Only reached through a break. getResourceName turns the stored id into a name of the form
    // package:id/entry; for example, if only ll_four is absent, the two DrawableTextView checks
    // pass, id is set to the ll_four id, its lookup returns null, and the message ends in
    // id/ll_four.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so bind and both inflate methods declare no
    // exception and a missing view fails at bind time rather than leaving a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
