/*
 * Wraps the item_table_view_container layout. Its ConstraintLayout root holds an action image, a
 * state icon, a row header text, a column container, a RecyclerView, an error badge view and a
 * bottom margin view. inflate builds the hierarchy and hands its root to bind. bind resolves the
 * children by id in declaration order and fails on the first absent one. The root is exposed
 * twice, through getRoot and through the container field.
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

public final class ItemTableViewContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnReducedTableViewAction;

  /**
   * Same object as rootView: bind assigns it from the root by cast instead of an id lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView iconState;

  @NonNull
  public final View itemReducedTableViewTableBottomMargin;

  /**
   * Only the reference is bound; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerviewReducedTableViewContainer;

  @NonNull
  public final ConstraintLayout tableColContainer;

  @NonNull
  public final View tableViewReducedViewErrorBadge;

  @NonNull
  public final AppCompatTextView tableViewRowHeader;

  private ItemTableViewContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnReducedTableViewAction, @NonNull ConstraintLayout container,
      @NonNull AppCompatImageView iconState, @NonNull View itemReducedTableViewTableBottomMargin,
      @NonNull RecyclerView recyclerviewReducedTableViewContainer,
      @NonNull ConstraintLayout tableColContainer, @NonNull View tableViewReducedViewErrorBadge,
      @NonNull AppCompatTextView tableViewRowHeader) {
    this.rootView = rootView;
    this.btnReducedTableViewAction = btnReducedTableViewAction;
    this.container = container;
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
  public static ItemTableViewContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the inflated root is neither attached nor given layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToParent false and then calling addView keeps the inflated view equal to
   * the layout root rather than parent. bind needs exactly that view for its ConstraintLayout
   * casts. A true flag with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static ItemTableViewContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_table_view_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTableViewContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_reduced_table_view_action;
      AppCompatImageView btnReducedTableViewAction = rootView.findViewById(id);
      if (btnReducedTableViewAction == null) {
        break missingId;
      }

      // Cast without a lookup or null check. A root that is not a ConstraintLayout throws
      // ClassCastException here, after the action image is found but before the remaining lookups
      // run.
      ConstraintLayout container = (ConstraintLayout) rootView;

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

      // rootView is cast again for the root field, so rootView and container reference the same
      // object. When every lookup succeeds, getRoot() == container holds.
      return new ItemTableViewContainerBinding((ConstraintLayout) rootView,
          btnReducedTableViewAction, container, iconState, itemReducedTableViewTableBottomMargin,
          recyclerviewReducedTableViewContainer, tableColContainer, tableViewReducedViewErrorBadge,
          tableViewRowHeader);
    }
    // id holds whichever lookup failed. For example, a missing table_col_container leaves
    // R.id.table_col_container, whose name goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
