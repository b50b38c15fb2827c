/*
 * Gives typed access to the views of the navigation_layout resource: a next button, a dot
 * container with its dot image, and a refund view, all held under a ConstraintLayout root. Callers
 * either inflate the layout through one of the inflate overloads, which both end in bind, or pass
 * an already inflated view straight to bind. bind looks up each required child before building the
 * object, so an instance it returns never holds a null view field.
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
import de.priraria.steuerphone2020.feature.refund.view.RefundView;
import de.priraria.steuerphone2020.global.view.BuhlButtonView;

public final class NavigationLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BuhlButtonView navigationBtnNext;

  @NonNull
  public final FrameLayout navigationDotView;

  @NonNull
  public final AppCompatImageView navigationDotViewDots;

  @NonNull
  public final RefundView refundView;

  private NavigationLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull BuhlButtonView navigationBtnNext, @NonNull FrameLayout navigationDotView,
      @NonNull AppCompatImageView navigationDotViewDots, @NonNull RefundView refundView) {
    this.rootView = rootView;
    this.navigationBtnNext = navigationBtnNext;
    this.navigationDotView = navigationDotView;
    this.navigationDotViewDots = navigationDotViewDots;
    this.refundView = refundView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters here;
    // attaching happens in the addView below, which means attachToParent true with a null parent
    // fails at that call.
    View root = inflater.inflate(R.layout.navigation_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its resource ID into id before searching, so a break leaves id naming the
    // first view that was not found. For example, if the next button is found but
    // navigation_dot_view is absent, id holds R.id.navigation_dot_view when the block is left.
    missingId: {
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

      id = R.id.refundView;
      RefundView refundView = rootView.findViewById(id);
      if (refundView == null) {
        break missingId;
      }

      // The cast assumes the bound view is the layout's ConstraintLayout root; any other view type
      // throws ClassCastException here.
      return new NavigationLayoutBinding((ConstraintLayout) rootView, navigationBtnNext,
          navigationDotView, navigationDotViewDots, refundView);
    }
    // Reached only through a break; the ID is turned into its resource name so the message names
    // the absent view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
