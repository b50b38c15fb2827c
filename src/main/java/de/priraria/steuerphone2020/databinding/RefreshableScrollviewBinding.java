/*
 * Inflates or wraps a pull-to-refresh container: a SwipeRefreshLayout root that holds a
 * NestedScrollView, an expandable list and a tile RecyclerView. bind resolves the three children
 * by id and takes the root itself as the swipeRefreshLayout field. It throws for the first child
 * it cannot find. Callers can use swipeRefreshLayout and getRoot interchangeably, since both
 * return the same object.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewExpandableListView;

public final class RefreshableScrollviewBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final DialogOverviewExpandableListView expandableListView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RecyclerView tileRecyclerView;

  /**
   * swipeRefreshLayout receives the same object as rootView.
   */
  private RefreshableScrollviewBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull DialogOverviewExpandableListView expandableListView,
      @NonNull NestedScrollView scrollView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull RecyclerView tileRecyclerView) {
    this.rootView = rootView;
    this.expandableListView = expandableListView;
    this.scrollView = scrollView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tileRecyclerView = tileRecyclerView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshableScrollviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshableScrollviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from the parent when given; the addView below attaches it only if
    // attachToParent is true, and throws for a null parent.
    View root = inflater.inflate(R.layout.refreshable_scrollview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshableScrollviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported below.
    int id;
    // Lookups run expandable_list_view, scrollView, tile_recycler_view. The root's own assignment
    // in between does not change id.
    missingId: {
      id = R.id.expandable_list_view;
      // Assignment to DialogOverviewExpandableListView means a view of another type with this id
      // throws ClassCastException instead of the missing-view exception.
      DialogOverviewExpandableListView expandableListView = rootView.findViewById(id);
      if (expandableListView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // The root is taken without a lookup, so it can never be reported missing. A root of another
      // type throws ClassCastException here, before tile_recycler_view is checked.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.tile_recycler_view;
      RecyclerView tileRecyclerView = rootView.findViewById(id);
      if (tileRecyclerView == null) {
        break missingId;
      }

      return new RefreshableScrollviewBinding((SwipeRefreshLayout) rootView, expandableListView,
          scrollView, swipeRefreshLayout, tileRecyclerView);
    }
    // id still holds the last failed lookup, for example R.id.tile_recycler_view when only the
    // RecyclerView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
