/*
 * Binds the views of the layout_mine_new_fragment layout to typed fields. Inflation works as in
 * the other bindings: the layout is inflated without attaching, optionally added to a parent, and
 * passed to bind. bind looks up twenty required ids in a fixed order, reports the first one it
 * cannot find by resource name in a NullPointerException, and otherwise builds the binding from
 * the found views. One field, scro, is not looked up at all but is the root itself, so it and
 * getRoot return the same object.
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
import androidx.viewbinding.ViewBinding;

import com.ky.changli.R;
import com.ky.changli.ui.DrawableTextView;

public final class LayoutMineNewFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout group1Ll;

  @NonNull
  public final ImageView imgZixing;

  @NonNull
  public final LinearLayout loginUserInfo;

  @NonNull
  public final RelativeLayout loginUserInfoLl;

  @NonNull
  public final TextView nickNameTv;

  @NonNull
  public final RelativeLayout reAddress;

  @NonNull
  public final RelativeLayout reQiye;

  @NonNull
  public final RelativeLayout reService;

  @NonNull
  public final RelativeLayout reServicePaidan;

  @NonNull
  public final RelativeLayout reServicePingjia;

  @NonNull
  public final RelativeLayout reSetting;

  @NonNull
  public final RelativeLayout reShare;

  @NonNull
  public final RelativeLayout reShiming;

  @NonNull
  public final ImageView scanCodeIv;

  /**
   * Holds the same ScrollView as rootView, because bind fills it from the root cast rather than
   * from an id lookup.
   */
  @NonNull
  public final ScrollView scro;

  @NonNull
  public final ImageView settingIv;

  @NonNull
  public final TextView toLoginTv;

  @NonNull
  public final DrawableTextView tvQiyeShiming;

  @NonNull
  public final DrawableTextView tvShiming;

  @NonNull
  public final ImageView userHeaderIv;

  @NonNull
  public final TextView userTypeTv;

  /**
   * Called only from bind. Many parameters share RelativeLayout or ImageView types, so swapped
   * arguments compile yet bind the wrong views; rootView and scro receive the same object.
   */
  private LayoutMineNewFragmentBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout group1Ll, @NonNull ImageView imgZixing,
      @NonNull LinearLayout loginUserInfo, @NonNull RelativeLayout loginUserInfoLl,
      @NonNull TextView nickNameTv, @NonNull RelativeLayout reAddress,
      @NonNull RelativeLayout reQiye, @NonNull RelativeLayout reService,
      @NonNull RelativeLayout reServicePaidan, @NonNull RelativeLayout reServicePingjia,
      @NonNull RelativeLayout reSetting, @NonNull RelativeLayout reShare,
      @NonNull RelativeLayout reShiming, @NonNull ImageView scanCodeIv, @NonNull ScrollView scro,
      @NonNull ImageView settingIv, @NonNull TextView toLoginTv,
      @NonNull DrawableTextView tvQiyeShiming, @NonNull DrawableTextView tvShiming,
      @NonNull ImageView userHeaderIv, @NonNull TextView userTypeTv) {
    this.rootView = rootView;
    this.group1Ll = group1Ll;
    this.imgZixing = imgZixing;
    this.loginUserInfo = loginUserInfo;
    this.loginUserInfoLl = loginUserInfoLl;
    this.nickNameTv = nickNameTv;
    this.reAddress = reAddress;
    this.reQiye = reQiye;
    this.reService = reService;
    this.reServicePaidan = reServicePaidan;
    this.reServicePingjia = reServicePingjia;
    this.reSetting = reSetting;
    this.reShare = reShare;
    this.reShiming = reShiming;
    this.scanCodeIv = scanCodeIv;
    this.scro = scro;
    this.settingIv = settingIv;
    this.toLoginTv = toLoginTv;
    this.tvQiyeShiming = tvQiyeShiming;
    this.tvShiming = tvShiming;
    this.userHeaderIv = userHeaderIv;
    this.userTypeTv = userTypeTv;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMineNewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null, otherwise addView throws
   * NullPointerException; a non-null parent also supplies layout params for the inflated root.
   */
  @NonNull
  public static LayoutMineNewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false for attaching, since LayoutInflater would otherwise return the parent rather
    // than the inflated root that bind expects.
    android.view.View root = inflater.inflate(R.layout.layout_mine_new_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only the earliest missing id in the lookup order is reported; the id variable keeps it after
   * the break so the message names that view.
   */
  @NonNull
  public static LayoutMineNewFragmentBinding bind(@NonNull android.view.View rootView) {
    int id;
    missingId: {
      // Each assignment casts the found view, so a view with the right id but a different class
      // throws ClassCastException instead of being reported as missing.
      id = R.id.group_1_ll;
      LinearLayout group1Ll = rootView.findViewById(id);
      if (group1Ll == null) {
        break missingId;
      }

      id = R.id.img_zixing;
      ImageView imgZixing = rootView.findViewById(id);
      if (imgZixing == null) {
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

      id = R.id.nick_name_tv;
      TextView nickNameTv = rootView.findViewById(id);
      if (nickNameTv == null) {
        break missingId;
      }

      id = R.id.re_address;
      RelativeLayout reAddress = rootView.findViewById(id);
      if (reAddress == null) {
        break missingId;
      }

      id = R.id.re_qiye;
      RelativeLayout reQiye = rootView.findViewById(id);
      if (reQiye == null) {
        break missingId;
      }

      id = R.id.re_service;
      RelativeLayout reService = rootView.findViewById(id);
      if (reService == null) {
        break missingId;
      }

      id = R.id.re_service_paidan;
      RelativeLayout reServicePaidan = rootView.findViewById(id);
      if (reServicePaidan == null) {
        break missingId;
      }

      id = R.id.re_service_pingjia;
      RelativeLayout reServicePingjia = rootView.findViewById(id);
      if (reServicePingjia == null) {
        break missingId;
      }

      id = R.id.re_setting;
      RelativeLayout reSetting = rootView.findViewById(id);
      if (reSetting == null) {
        break missingId;
      }

      id = R.id.re_share;
      RelativeLayout reShare = rootView.findViewById(id);
      if (reShare == null) {
        break missingId;
      }

      id = R.id.re_shiming;
      RelativeLayout reShiming = rootView.findViewById(id);
      if (reShiming == null) {
        break missingId;
      }

      id = R.id.scan_code_iv;
      ImageView scanCodeIv = rootView.findViewById(id);
      if (scanCodeIv == null) {
        break missingId;
      }

      // The root is cast here, partway through the lookups, rather than found by id. A root that
      // is not a ScrollView therefore throws ClassCastException here once the lookups above
      // succeed, before setting_iv and the later ids are checked; with such a root and setting_iv
      // absent, the cast error is what surfaces.
      ScrollView scro = (ScrollView) rootView;

      id = R.id.setting_iv;
      ImageView settingIv = rootView.findViewById(id);
      if (settingIv == null) {
        break missingId;
      }

      id = R.id.to_login_tv;
      TextView toLoginTv = rootView.findViewById(id);
      if (toLoginTv == null) {
        break missingId;
      }

      id = R.id.tv_qiye_shiming;
      DrawableTextView tvQiyeShiming = rootView.findViewById(id);
      if (tvQiyeShiming == null) {
        break missingId;
      }

      id = R.id.tv_shiming;
      DrawableTextView tvShiming = rootView.findViewById(id);
      if (tvShiming == null) {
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

      // rootView is cast a second time for the first argument, so the same object fills both the
      // root and scro; arguments must follow the constructor's parameter order.
      return new LayoutMineNewFragmentBinding((ScrollView) rootView, group1Ll, imgZixing,
          loginUserInfo, loginUserInfoLl, nickNameTv, reAddress, reQiye, reService, reServicePaidan,
          reServicePingjia, reSetting, reShare, reShiming, scanCodeIv, scro, settingIv, toLoginTv,
          tvQiyeShiming, tvShiming, userHeaderIv, userTypeTv);
    }
    // Only reached through a break; for example, if only re_share is absent, every lookup before
    // it passes, id holds the re_share id, and the message ends in id/re_share.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
