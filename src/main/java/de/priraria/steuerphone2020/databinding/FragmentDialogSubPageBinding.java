/*
 * Gives typed access to the fragment_dialog_sub_page layout: a bottom toolbar with one
 * BuhlButtonView, a RecyclerView and a RefundView under a ConstraintLayout root. The inflate
 * overloads create the view tree and hand it to bind; bind can also be called directly on a tree
 * inflated elsewhere. bind resolves the four views in order and throws a NullPointerException
 * naming the first id it cannot find. Otherwise it returns an object whose final fields point at
 * those views.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;
import de.priraria.steuerphone2020.feature.refund.view.RefundView;
import de.priraria.steuerphone2020.global.view.BuhlButtonView;

public final class FragmentDialogSubPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomToolbar;

  @NonNull
  public final BuhlButtonView bottomToolbarButton;

  /**
   * Only the reference is kept; adapter and layout manager are left for the caller to set.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RefundView refundView;

  private FragmentDialogSubPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomToolbar, @NonNull BuhlButtonView bottomToolbarButton,
      @NonNull RecyclerView recyclerView, @NonNull RefundView refundView) {
    this.rootView = rootView;
    this.bottomToolbar = bottomToolbar;
    this.bottomToolbarButton = bottomToolbarButton;
    this.recyclerView = recyclerView;
    this.refundView = refundView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogSubPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogSubPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout parameters during inflation; attachToParent is
    // applied by the explicit addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dialog_sub_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogSubPageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order of the four lookups decides which id is reported: if both recyclerView and
    // refundView are absent, the message names recyclerView because it is checked first.
    missingId: {
      id = R.id.bottomToolbar;
      ConstraintLayout bottomToolbar = rootView.findViewById(id);
      if (bottomToolbar == null) {
        break missingId;
      }

      id = R.id.bottomToolbarButton;
      BuhlButtonView bottomToolbarButton = rootView.findViewById(id);
      if (bottomToolbarButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refundView;
      RefundView refundView = rootView.findViewById(id);
      if (refundView == null) {
        break missingId;
      }

      // All four views were found; the cast requires the passed root to be a ConstraintLayout, or
      // a ClassCastException follows.
      return new FragmentDialogSubPageBinding((ConstraintLayout) rootView, bottomToolbar,
          bottomToolbarButton, recyclerView, refundView);
    }
    // getResourceName converts the last id tried into a readable resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
