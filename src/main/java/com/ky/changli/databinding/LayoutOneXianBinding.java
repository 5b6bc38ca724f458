package com.ky.changli.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the included R.layout.layout_one_xian; none of its views is read.
 */
public final class LayoutOneXianBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LayoutOneXianBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOneXianBinding bind(@NonNull View rootView) {
    return new LayoutOneXianBinding(rootView);
  }
}
