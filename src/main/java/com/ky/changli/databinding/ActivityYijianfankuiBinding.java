/*
 * Binds the activity_yijianfankui layout, giving typed access to its root LinearLayout and four
 * child views: a LinearLayout, a RecyclerView, an EditText and a TextView. Both inflate overloads
 * end in bind, which looks up the four ids in order and either returns an instance or throws
 * naming the first id not found. The constructor is reached only from bind, so every field is
 * non-null.
 */
package com.ky.changli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ky.changli.R;

public final class ActivityYijianfankuiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout infoLl1;

  @NonNull
  public final RecyclerView picListView;

  @NonNull
  public final EditText remarkEt;

  @NonNull
  public final TextView tvSubmit;

  private ActivityYijianfankuiBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout infoLl1,
      @NonNull RecyclerView picListView, @NonNull EditText remarkEt, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.infoLl1 = infoLl1;
    this.picListView = picListView;
    this.remarkEt = remarkEt;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityYijianfankuiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityYijianfankuiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only for layout parameters; attaching is done by addView below, so
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.activity_yijianfankui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityYijianfankuiBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id so it can be reported.
    int id;
    missingId: {
      id = R.id.info_ll_1;
      LinearLayout infoLl1 = rootView.findViewById(id);
      if (infoLl1 == null) {
        break missingId;
      }

      // The same pic_list_view id is also used by the yehuaqi layout's binding. Each binding
      // resolves it only under its own root, so the two lookups never clash.
      id = R.id.pic_list_view;
      RecyclerView picListView = rootView.findViewById(id);
      if (picListView == null) {
        break missingId;
      }

      id = R.id.remark_et;
      EditText remarkEt = rootView.findViewById(id);
      if (remarkEt == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four lookups, so a missing view is
      // reported before a root of the wrong class.
      return new ActivityYijianfankuiBinding((LinearLayout) rootView, infoLl1, picListView, remarkEt,
          tvSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
