/*
 * Binds the list_item_filing_plausi layout, a FrameLayout root that holds a SubwinView. inflate
 * builds the view tree, attaches it to parent only on request, and passes the root to bind, which
 * finds the SubwinView or throws naming its ID.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;
import de.priraria.steuerphone2020.global.view.SubwinView;

/**
 * Diese Klasse stellt Informationen in ein View binding zur Verfügung.
 */
public final class ListItemFilingPlausiBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The root under its layout ID name; it is the same object as rootView.
   */
  @NonNull
  public final FrameLayout filingPlausiItemContainer;

  @NonNull
  public final SubwinView subwinView;

  private ListItemFilingPlausiBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout filingPlausiItemContainer, @NonNull SubwinView subwinView) {
    this.rootView = rootView;
    this.filingPlausiItemContainer = filingPlausiItemContainer;
    this.subwinView = subwinView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFilingPlausiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFilingPlausiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout parameters from parent without adding it;
    // the explicit addView below does the adding and needs parent to be non-null.
    View root = inflater.inflate(R.layout.list_item_filing_plausi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFilingPlausiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before the lookup, so a root that is not a FrameLayout fails with
      // ClassCastException rather than the missing-ID error.
      FrameLayout filingPlausiItemContainer = (FrameLayout) rootView;
      id = R.id.subwin_view;
      SubwinView subwinView = rootView.findViewById(id);
      if (subwinView == null) {
        break missingId;
      }

      return new ListItemFilingPlausiBinding((FrameLayout) rootView, filingPlausiItemContainer,
          subwinView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
