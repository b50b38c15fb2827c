/*
 * Binds the expandable_scrollview layout, whose root is a NonAutoScrollingNestedScrollView holding
 * two LinearLayouts, container and top_item_container. inflate passes the new root to bind. bind
 * finds both children or throws naming the missing one. The root is stored twice, privately for
 * getRoot and publicly as scrollView, so both refer to the same object.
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
import de.priraria.steuerphone2020.global.view.NonAutoScrollingNestedScrollView;

public final class ExpandableScrollviewBinding implements ViewBinding {
  @NonNull
  private final NonAutoScrollingNestedScrollView rootView;

  @NonNull
  public final LinearLayout container;

  /**
   * Same instance as the private root field and never looked up by id, so it cannot be reported
   * missing.
   */
  @NonNull
  public final NonAutoScrollingNestedScrollView scrollView;

  @NonNull
  public final LinearLayout topItemContainer;

  private ExpandableScrollviewBinding(@NonNull NonAutoScrollingNestedScrollView rootView,
      @NonNull LinearLayout container, @NonNull NonAutoScrollingNestedScrollView scrollView,
      @NonNull LinearLayout topItemContainer) {
    this.rootView = rootView;
    this.container = container;
    this.scrollView = scrollView;
    this.topItemContainer = topItemContainer;
  }

  @Override
  @NonNull
  public NonAutoScrollingNestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpandableScrollviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpandableScrollviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.expandable_scrollview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Either overload ends here, so the same lookups and checks apply whether or not the view was
    // attached.
    return bind(root);
  }

  @NonNull
  public static ExpandableScrollviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // This cast happens between the two lookups. A root of the wrong class therefore throws
      // ClassCastException after container is found but before top_item_container is checked.
      NonAutoScrollingNestedScrollView scrollView = (NonAutoScrollingNestedScrollView) rootView;

      id = R.id.top_item_container;
      LinearLayout topItemContainer = rootView.findViewById(id);
      if (topItemContainer == null) {
        break missingId;
      }

      return new ExpandableScrollviewBinding((NonAutoScrollingNestedScrollView) rootView, container,
          scrollView, topItemContainer);
    }
    // id names container or top_item_container, whichever lookup broke out of the block first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
