/*
 * Binds the itemview_dialog_overview layout to typed view references. Both inflate overloads build
 * the view tree and pass its root to bind. bind looks up the required child views by id and wraps
 * them together with the LinearLayout root. An instance therefore exists only when every field is
 * non-null; otherwise construction ends in an exception naming the first id that was not found.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewItemHeaderView;
import de.priraria.steuerphone2020.global.util.expandable_list.AlphaFadeLinearLayout;

public final class ItemviewDialogOverviewBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the view it receives to
   * LinearLayout, so a root of any other type fails with ClassCastException after both lookups
   * succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AlphaFadeLinearLayout expandableLinearLayout;

  @NonNull
  public final DialogOverviewItemHeaderView header;

  private ItemviewDialogOverviewBinding(@NonNull LinearLayout rootView,
      @NonNull AlphaFadeLinearLayout expandableLinearLayout,
      @NonNull DialogOverviewItemHeaderView header) {
    this.rootView = rootView;
    this.expandableLinearLayout = expandableLinearLayout;
    this.header = header;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemviewDialogOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form inflates a detached tree with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemviewDialogOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout params from parent, and
    // the call returns the layout's own root rather than parent. The root is added only on
    // request, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.itemview_dialog_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemviewDialogOverviewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so breaking out of this labeled block leaves id
    // holding the view that was not found. Lookups run in order: if both are missing, only
    // expandableLinearLayout is reported.
    missingId: {
      id = R.id.expandableLinearLayout;
      AlphaFadeLinearLayout expandableLinearLayout = rootView.findViewById(id);
      if (expandableLinearLayout == null) {
        break missingId;
      }

      id = R.id.header;
      DialogOverviewItemHeaderView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      return new ItemviewDialogOverviewBinding((LinearLayout) rootView, expandableLinearLayout, header);
    }
    // getResourceName turns the int id into its package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
