/*
 * Binds the activity_yinsizhongxin layout to typed fields: four RelativeLayout views, a
 * LinearLayout group, a DrawableTextView and a nested binding for the title bar. Both inflate
 * overloads end in bind, which looks up each id in alphabetical order and either returns an
 * instance or throws naming the first id not found. The title_bar view is wrapped by
 * LayoutTitleBarGreyBinding.bind during the lookups, so its children are reached through the
 * titleBar field rather than directly.
 */
package com.ky.changli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ky.changli.R;
import com.ky.changli.ui.DrawableTextView;

public final class ActivityYinsizhongxinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout disanfangRl;

  @NonNull
  public final RelativeLayout gerenxinxiRl;

  @NonNull
  public final LinearLayout group1Ll;

  @NonNull
  public final DrawableTextView personInfoTv;

  /**
   * Holds a LayoutTitleBarGreyBinding rather than the title_bar View itself, so that layout's
   * children are reached through this object.
   */
  @NonNull
  public final LayoutTitleBarGreyBinding titleBar;

  @NonNull
  public final RelativeLayout yinsiRl;

  @NonNull
  public final RelativeLayout yonghuRl;

  private ActivityYinsizhongxinBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout disanfangRl, @NonNull RelativeLayout gerenxinxiRl,
      @NonNull LinearLayout group1Ll, @NonNull DrawableTextView personInfoTv,
      @NonNull LayoutTitleBarGreyBinding titleBar, @NonNull RelativeLayout yinsiRl,
      @NonNull RelativeLayout yonghuRl) {
    this.rootView = rootView;
    this.disanfangRl = disanfangRl;
    this.gerenxinxiRl = gerenxinxiRl;
    this.group1Ll = group1Ll;
    this.personInfoTv = personInfoTv;
    this.titleBar = titleBar;
    this.yinsiRl = yinsiRl;
    this.yonghuRl = yonghuRl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityYinsizhongxinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityYinsizhongxinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_yinsizhongxin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityYinsizhongxinBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id so it can be reported.
    int id;
    missingId: {
      id = R.id.disanfang_rl;
      RelativeLayout disanfangRl = rootView.findViewById(id);
      if (disanfangRl == null) {
        break missingId;
      }

      id = R.id.gerenxinxi_rl;
      RelativeLayout gerenxinxiRl = rootView.findViewById(id);
      if (gerenxinxiRl == null) {
        break missingId;
      }

      id = R.id.group_1_ll;
      LinearLayout group1Ll = rootView.findViewById(id);
      if (group1Ll == null) {
        break missingId;
      }

      id = R.id.person_info_tv;
      // The layout must use DrawableTextView or a subclass under person_info_tv for this cast to
      // succeed.
      DrawableTextView personInfoTv = rootView.findViewById(id);
      if (personInfoTv == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // Found as a plain View because only the nested binding needs its concrete class; a null
      // result is caught here, before that binding is built.
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      // Runs between the title_bar and yinsi_rl lookups, so anything this call raises surfaces
      // before yinsi_rl and yonghu_rl are searched.
      LayoutTitleBarGreyBinding binding_titleBar = LayoutTitleBarGreyBinding.bind(titleBar);

      id = R.id.yinsi_rl;
      RelativeLayout yinsiRl = rootView.findViewById(id);
      if (yinsiRl == null) {
        break missingId;
      }

      id = R.id.yonghu_rl;
      RelativeLayout yonghuRl = rootView.findViewById(id);
      if (yonghuRl == null) {
        break missingId;
      }

      return new ActivityYinsizhongxinBinding((LinearLayout) rootView, disanfangRl, gerenxinxiRl,
          group1Ll, personInfoTv, binding_titleBar, yinsiRl, yonghuRl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
