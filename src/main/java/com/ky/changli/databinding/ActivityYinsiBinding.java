/*
 * Binds the activity_yinsi layout, whose root must be a LinearLayout, to its single child view,
 * the TextView with id web_view. Both inflate overloads pass the tree to bind, which returns an
 * instance or throws naming web_view when it is absent.
 */
package com.ky.changli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ky.changli.R;

public final class ActivityYinsiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a TextView: bind casts the web_view lookup to that class, so the layout must use
   * TextView or a subclass under this id.
   */
  @NonNull
  public final TextView webView;

  private ActivityYinsiBinding(@NonNull LinearLayout rootView, @NonNull TextView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityYinsiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityYinsiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_yinsi, parent, false);
    // attachToParent true requires a non-null parent, since the root is added to it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityYinsiBinding bind(@NonNull View rootView) {
    // On a missing view, leave the block with its id so it can be reported.
    int id;
    missingId: {
      id = R.id.web_view;
      TextView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityYinsiBinding((LinearLayout) rootView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
