/*
 * Binds the layout_mine_item layout, a LinearLayout root holding one ImageView and one
 * DrawableTextView, to typed fields; both inflate methods inflate without attaching, optionally
 * add the root to a parent, and then call bind.
 */
package com.ky.changli.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ky.changli.R;
import com.ky.changli.ui.DrawableTextView;

public final class LayoutMineItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgIv;

  @NonNull
  public final DrawableTextView name;

  private LayoutMineItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgIv,
      @NonNull DrawableTextView name) {
    this.rootView = rootView;
    this.imgIv = imgIv;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater so root is the item view itself;
    // attachToParent true needs a non-null parent.
    android.view.View root = inflater.inflate(R.layout.layout_mine_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up img_iv and then name; the first null result breaks out with its id, which is turned
   * into the exception message, and a root that is not a LinearLayout fails the cast in the
   * return.
   */
  @NonNull
  public static LayoutMineItemBinding bind(@NonNull android.view.View rootView) {
    int id;
    missingId: {
      id = R.id.img_iv;
      ImageView imgIv = rootView.findViewById(id);
      if (imgIv == null) {
        break missingId;
      }

      id = R.id.name;
      DrawableTextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      return new LayoutMineItemBinding((LinearLayout) rootView, imgIv, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
