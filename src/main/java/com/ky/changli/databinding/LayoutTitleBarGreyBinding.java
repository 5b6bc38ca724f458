/*
 * Wraps the root view of an included title bar layout; bind only stores the view it is given,
 * without looking up or checking any child.
 */
package com.ky.changli.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the included R.layout.layout_title_bar_grey; none of its views is read.
 */
public final class LayoutTitleBarGreyBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LayoutTitleBarGreyBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the exact view passed to bind.
    return rootView;
  }

  @NonNull
  public static LayoutTitleBarGreyBinding bind(@NonNull View rootView) {
    return new LayoutTitleBarGreyBinding(rootView);
  }
}
