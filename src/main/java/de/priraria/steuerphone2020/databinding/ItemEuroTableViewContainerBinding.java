/*
 * Binds the views of a table item layout: a header text, a state icon, an action image, an error
 * badge view, a spacer view, an inner ConstraintLayout and a RecyclerView. The layout's root is a
 * ConstraintLayout that is exposed twice, through getRoot and through the public bigContainer
 * field, and both refer to one object. The inflate methods create the view tree and pass it to
 * bind. bind checks each required child and fails with the resource name of the first one it
 * cannot find.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class ItemEuroTableViewContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not found by id: bind assigns the root itself here, so anything done through this field or
   * through getRoot affects the same view.
   */
  @NonNull
  public final ConstraintLayout bigContainer;

  @NonNull
  public final AppCompatImageView btnReducedTableViewAction;

  @NonNull
  public final AppCompatImageView iconState;

  /**
   * Declared as a plain View; bind requires it like every other child, so a layout without it
   * makes binding fail.
   */
  @NonNull
  public final View itemReducedTableViewTableBottomMargin;

  @NonNull
  public final RecyclerView recyclerviewReducedTableViewContainer;

  @NonNull
  public final ConstraintLayout tableColContainer;

  @NonNull
  public final View tableViewReducedViewErrorBadge;

  @NonNull
  public final AppCompatTextView tableViewRowHeader;

  private ItemEuroTableViewContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bigContainer,
      @NonNull AppCompatImageView btnReducedTableViewAction, @NonNull AppCompatImageView iconState,
      @NonNull View itemReducedTableViewTableBottomMargin,
      @NonNull RecyclerView recyclerviewReducedTableViewContainer,
      @NonNull ConstraintLayout tableColContainer, @NonNull View tableViewReducedViewErrorBadge,
      @NonNull AppCompatTextView tableViewRowHeader) {
    this.rootView = rootView;
    this.bigContainer = bigContainer;
    this.btnReducedTableViewAction = btnReducedTableViewAction;
    this.iconState = iconState;
    this.itemReducedTableViewTableBottomMargin = itemReducedTableViewTableBottomMargin;
    this.recyclerviewReducedTableViewContainer = recyclerviewReducedTableViewContainer;
    this.tableColContainer = tableColContainer;
    this.tableViewReducedViewErrorBadge = tableViewReducedViewErrorBadge;
    this.tableViewRowHeader = tableViewRowHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEuroTableViewContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEuroTableViewContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes the inflater return this item's own root. The parent, if any, only contributes
    // layout parameters, and attaching is done by the explicit addView, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_euro_table_view_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEuroTableViewContainerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is cast before any child lookup, so a root that is not a ConstraintLayout fails
      // here with a ClassCastException before any id is checked.
      ConstraintLayout bigContainer = (ConstraintLayout) rootView;

      id = R.id.btn_reduced_table_view_action;
      AppCompatImageView btnReducedTableViewAction = rootView.findViewById(id);
      if (btnReducedTableViewAction == null) {
        break missingId;
      }

      id = R.id.iconState;
      AppCompatImageView iconState = rootView.findViewById(id);
      if (iconState == null) {
        break missingId;
      }

      id = R.id.item_reduced_table_view_table_bottom_margin;
      View itemReducedTableViewTableBottomMargin = rootView.findViewById(id);
      if (itemReducedTableViewTableBottomMargin == null) {
        break missingId;
      }

      // bind only locates the RecyclerView and attaches nothing to it.
      id = R.id.recyclerview_reduced_table_view_container;
      RecyclerView recyclerviewReducedTableViewContainer = rootView.findViewById(id);
      if (recyclerviewReducedTableViewContainer == null) {
        break missingId;
      }

      id = R.id.table_col_container;
      ConstraintLayout tableColContainer = rootView.findViewById(id);
      if (tableColContainer == null) {
        break missingId;
      }

      id = R.id.table_view_reduced_view_error_badge;
      View tableViewReducedViewErrorBadge = rootView.findViewById(id);
      if (tableViewReducedViewErrorBadge == null) {
        break missingId;
      }

      id = R.id.table_view_row_header;
      AppCompatTextView tableViewRowHeader = rootView.findViewById(id);
      if (tableViewRowHeader == null) {
        break missingId;
      }

      // The cast repeats the one made for bigContainer, so the first two constructor arguments are
      // the same object.
      return new ItemEuroTableViewContainerBinding((ConstraintLayout) rootView, bigContainer,
          btnReducedTableViewAction, iconState, itemReducedTableViewTableBottomMargin,
          recyclerviewReducedTableViewContainer, tableColContainer, tableViewReducedViewErrorBadge,
          tableViewRowHeader);
    }
    // For example, if only the error badge is absent, five lookups pass and the message ends in
    // id/table_view_reduced_view_error_badge.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
