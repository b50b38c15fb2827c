/*
 * Binds the list_item_filing_plausi_sub layout, whose FrameLayout root contains a SubwinView;
 * inflate creates the tree, optionally attaches it and hands the root to bind, which finds the
 * SubwinView or throws.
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
public final class ListItemFilingPlausiSubBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same FrameLayout as rootView.
   */
  @NonNull
  public final FrameLayout filingPlausiItemContainer;

  @NonNull
  public final SubwinView subwinView;

  private ListItemFilingPlausiSubBinding(@NonNull FrameLayout rootView,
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
  public static ListItemFilingPlausiSubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFilingPlausiSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is created unattached so bind always receives the layout's own root; addView then
    // attaches it when requested, which throws if parent is null.
    View root = inflater.inflate(R.layout.list_item_filing_plausi_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFilingPlausiSubBinding bind(@NonNull View rootView) {
    int id;
    // Only one lookup can fail, so on reaching the error path id is always R.id.subwin_view.
    missingId: {
      // A root of another type throws ClassCastException here, before the SubwinView is searched
      // for.
      FrameLayout filingPlausiItemContainer = (FrameLayout) rootView;
      id = R.id.subwin_view;
      SubwinView subwinView = rootView.findViewById(id);
      if (subwinView == null) {
        break missingId;
      }

      return new ListItemFilingPlausiSubBinding((FrameLayout) rootView, filingPlausiItemContainer,
          subwinView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
