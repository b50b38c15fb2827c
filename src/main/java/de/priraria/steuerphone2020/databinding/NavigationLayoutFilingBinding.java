/*
 * Binds the navigation_layout_filing resource to typed fields: a back view, a next button, a dot
 * container and its dot image, and a help view, under a ConstraintLayout root. Both inflate
 * overloads funnel into bind, and bind may also be called directly on a view inflated elsewhere.
 * All five children must be present; the first missing one aborts binding with an exception that
 * names it, so no partially filled object is ever built.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;
import de.priraria.steuerphone2020.global.view.BuhlButtonView;

/**
 * Every view field is final and set once in the private constructor, so a binding always reflects
 * the view tree it was created from; rebinding means calling bind again.
 */
public final class NavigationLayoutFilingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout navigationBack;

  @NonNull
  public final BuhlButtonView navigationBtnNext;

  @NonNull
  public final FrameLayout navigationDotView;

  @NonNull
  public final AppCompatImageView navigationDotViewDots;

  @NonNull
  public final FrameLayout navigationHelpView;

  private NavigationLayoutFilingBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout navigationBack, @NonNull BuhlButtonView navigationBtnNext,
      @NonNull FrameLayout navigationDotView, @NonNull AppCompatImageView navigationDotViewDots,
      @NonNull FrameLayout navigationHelpView) {
    this.rootView = rootView;
    this.navigationBack = navigationBack;
    this.navigationBtnNext = navigationBtnNext;
    this.navigationDotView = navigationDotView;
    this.navigationDotViewDots = navigationDotViewDots;
    this.navigationHelpView = navigationHelpView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationLayoutFilingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the caller to place the returned
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationLayoutFilingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call so the same bind path runs whether or not the
    // root joins parent; when attachToParent is true, parent must be non-null for the addView
    // below.
    View root = inflater.inflate(R.layout.navigation_layout_filing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationLayoutFilingBinding bind(@NonNull View rootView) {
    int id;
    // The five lookups run in this order and stop at the first miss; the label lets every miss
    // share the single error path after the block while id still carries the ID just searched.
    missingId: {
      id = R.id.navigation_back;
      FrameLayout navigationBack = rootView.findViewById(id);
      if (navigationBack == null) {
        break missingId;
      }

      id = R.id.navigation_btn_next;
      BuhlButtonView navigationBtnNext = rootView.findViewById(id);
      if (navigationBtnNext == null) {
        break missingId;
      }

      id = R.id.navigation_dot_view;
      FrameLayout navigationDotView = rootView.findViewById(id);
      if (navigationDotView == null) {
        break missingId;
      }

      id = R.id.navigation_dot_view_dots;
      AppCompatImageView navigationDotViewDots = rootView.findViewById(id);
      if (navigationDotViewDots == null) {
        break missingId;
      }

      id = R.id.navigation_help_view;
      FrameLayout navigationHelpView = rootView.findViewById(id);
      if (navigationHelpView == null) {
        break missingId;
      }

      // Only reached when all five lookups succeeded; the root must really be a ConstraintLayout
      // or this cast throws.
      return new NavigationLayoutFilingBinding((ConstraintLayout) rootView, navigationBack,
          navigationBtnNext, navigationDotView, navigationDotViewDots, navigationHelpView);
    }
    // Builds the exception text from the resource name of id, e.g. a missing help view yields a
    // message ending in the name of navigation_help_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
