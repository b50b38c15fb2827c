/*
 * Holds the views of layout_breadcrumbs, whose root is a LeftFadingEdgeLayout containing a
 * RecyclerView. The inflate overloads hand the root to bind, which looks up the RecyclerView by id
 * and builds the holder. getRoot() and breadcrumbsFadingEdgeLayout return the same object.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;
import de.priraria.steuerphone2020.global.view.LeftFadingEdgeLayout;

/**
 * Data Binding for R.layout.layout_breadcrumbs.
 */
public final class LayoutBreadcrumbsBinding implements ViewBinding {
  @NonNull
  private final LeftFadingEdgeLayout rootView;

  @NonNull
  public final LeftFadingEdgeLayout breadcrumbsFadingEdgeLayout;

  @NonNull
  public final RecyclerView breadcrumbsRecyclerview;

  private LayoutBreadcrumbsBinding(@NonNull LeftFadingEdgeLayout rootView,
      @NonNull LeftFadingEdgeLayout breadcrumbsFadingEdgeLayout,
      @NonNull RecyclerView breadcrumbsRecyclerview) {
    this.rootView = rootView;
    this.breadcrumbsFadingEdgeLayout = breadcrumbsFadingEdgeLayout;
    this.breadcrumbsRecyclerview = breadcrumbsRecyclerview;
  }

  @Override
  @NonNull
  public LeftFadingEdgeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBreadcrumbsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBreadcrumbsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; parent only supplies layout params. If attachToParent is
    // true, the addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_breadcrumbs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBreadcrumbsBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with the id of that view for the error below.
    int id;
    missingId: {
      // No null check is needed, but a root of another type throws ClassCastException before the
      // lookup runs.
      LeftFadingEdgeLayout breadcrumbsFadingEdgeLayout = (LeftFadingEdgeLayout) rootView;

      id = R.id.breadcrumbs_recyclerview;
      RecyclerView breadcrumbsRecyclerview = rootView.findViewById(id);
      if (breadcrumbsRecyclerview == null) {
        break missingId;
      }

      return new LayoutBreadcrumbsBinding((LeftFadingEdgeLayout) rootView,
          breadcrumbsFadingEdgeLayout, breadcrumbsRecyclerview);
    }
    // Only one lookup can break, so this message always carries the resource name of
    // breadcrumbs_recyclerview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
