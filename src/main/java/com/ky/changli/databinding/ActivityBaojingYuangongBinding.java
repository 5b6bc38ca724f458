/*
 * Declares the data-binding class for the activity_baojing_yuangong layout, which exposes a tab
 * layout, a view pager and an included white title bar held as its own binding. The class is
 * abstract: its inflate and bind methods delegate to ViewDataBinding, which builds the concrete
 * instance for this layout ID. The overloads without a component argument pass DataBindingUtil's
 * default component.
 */
package com.ky.changli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ky.changli.R;

public abstract class ActivityBaojingYuangongBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout titleTabLayout;

  /**
   * The included title bar is held as a nested binding rather than a plain view, so its own views
   * are reached through toolbar.
   */
  @NonNull
  public final LayoutTitleBarWhiteBinding toolbar;

  @NonNull
  public final ViewPager viewPager;

  protected ActivityBaojingYuangongBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout titleTabLayout, LayoutTitleBarWhiteBinding toolbar, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleTabLayout = titleTabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  /**
   * Unlike the view bindings above, attachToParent is passed straight to inflateInternal, so the
   * data-binding inflation does the attaching itself.
   */
  @NonNull
  public static ActivityBaojingYuangongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBaojingYuangongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ActivityBaojingYuangongBinding>inflateInternal(inflater, R.layout.activity_baojing_yuangong, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityBaojingYuangongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBaojingYuangongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBaojingYuangongBinding>inflateInternal(inflater, R.layout.activity_baojing_yuangong, null, false, component);
  }

  @NonNull
  public static ActivityBaojingYuangongBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBaojingYuangongBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that ViewDataBinding's bind returns for this layout ID to this class.
    return (ActivityBaojingYuangongBinding)bind(component, view, R.layout.activity_baojing_yuangong);
  }
}
