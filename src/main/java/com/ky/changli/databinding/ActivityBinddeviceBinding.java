/*
 * Binds the activity_binddevice layout: a LinearLayout root holding an EditText, an ImageView, two
 * TextViews and a DrawableTextView. Both inflate overloads end in bind, which requires all five
 * views and throws a NullPointerException naming the first missing ID in lookup order.
 */
package com.ky.changli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ky.changli.R;
import com.ky.changli.ui.DrawableTextView;

public final class ActivityBinddeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edCode;

  @NonNull
  public final ImageView imgZixing;

  @NonNull
  public final TextView tvHelp;

  /**
   * Typed as the DrawableTextView from com.ky.changli.ui; the tv_name view in this layout must be
   * that class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final DrawableTextView tvName;

  @NonNull
  public final TextView tvSubmit;

  private ActivityBinddeviceBinding(@NonNull LinearLayout rootView, @NonNull EditText edCode,
      @NonNull ImageView imgZixing, @NonNull TextView tvHelp, @NonNull DrawableTextView tvName,
      @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.edCode = edCode;
    this.imgZixing = imgZixing;
    this.tvHelp = tvHelp;
    this.tvName = tvName;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBinddeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBinddeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the layout root; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_binddevice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBinddeviceBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last ID tried, so if ed_code and img_zixing are found but tv_help is missing,
    // the exception names tv_help.
    missingId: {
      id = R.id.ed_code;
      EditText edCode = rootView.findViewById(id);
      if (edCode == null) {
        break missingId;
      }
      id = R.id.img_zixing;
      ImageView imgZixing = rootView.findViewById(id);
      if (imgZixing == null) {
        break missingId;
      }
      id = R.id.tv_help;
      TextView tvHelp = rootView.findViewById(id);
      if (tvHelp == null) {
        break missingId;
      }
      id = R.id.tv_name;
      DrawableTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }
      id = R.id.tv_submit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other root type throws ClassCastException here.
      return new ActivityBinddeviceBinding((LinearLayout) rootView, edCode, imgZixing, tvHelp,
              tvName, tvSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
