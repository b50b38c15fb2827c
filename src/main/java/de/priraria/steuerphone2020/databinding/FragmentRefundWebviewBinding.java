/*
 * Gives typed access to the views of the fragment_refund_webview layout: an app bar with its
 * toolbar, a RefundView, a WebView and a footer with a total text. inflate creates the tree and
 * passes it to bind. bind looks up each child by id and either builds the holder through the
 * private constructor or throws naming the first id it could not find.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import de.priraria.steuerphone2020.R;
import de.priraria.steuerphone2020.feature.refund.view.RefundView;

public final class FragmentRefundWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Typed as the app's own RefundView, so the view found under this id must be that class or a
   * subclass of it.
   */
  @NonNull
  public final RefundView refundView;

  @NonNull
  public final WebView refundWebView;

  @NonNull
  public final ConstraintLayout refundWebviewFooter;

  @NonNull
  public final TextView refundWebviewTotal;

  @NonNull
  public final Toolbar toolbarRefund;

  /**
   * Private, so bind is the only way to create an instance, and every argument is non-null by
   * then.
   */
  private FragmentRefundWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull RefundView refundView,
      @NonNull WebView refundWebView, @NonNull ConstraintLayout refundWebviewFooter,
      @NonNull TextView refundWebviewTotal, @NonNull Toolbar toolbarRefund) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.refundView = refundView;
    this.refundWebView = refundWebView;
    this.refundWebviewFooter = refundWebviewFooter;
    this.refundWebviewTotal = refundWebviewTotal;
    this.toolbarRefund = toolbarRefund;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRefundWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the caller must add the returned root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRefundWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false in the inflater call even when attachToParent is true, and the explicit
    // addView below does the attaching. That requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_refund_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRefundWebviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each lookup, so when a lookup fails the break carries that id out, and
    // views are checked in the order written.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.refundView;
      RefundView refundView = rootView.findViewById(id);
      if (refundView == null) {
        break missingId;
      }

      id = R.id.refundWebView;
      WebView refundWebView = rootView.findViewById(id);
      if (refundWebView == null) {
        break missingId;
      }

      id = R.id.refund_webview_footer;
      ConstraintLayout refundWebviewFooter = rootView.findViewById(id);
      if (refundWebviewFooter == null) {
        break missingId;
      }

      id = R.id.refund_webview_total;
      TextView refundWebviewTotal = rootView.findViewById(id);
      if (refundWebviewTotal == null) {
        break missingId;
      }

      id = R.id.toolbarRefund;
      Toolbar toolbarRefund = rootView.findViewById(id);
      if (toolbarRefund == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root of the wrong type raises
      // ClassCastException rather than the missing-view error.
      return new FragmentRefundWebviewBinding((ConstraintLayout) rootView, appbar, refundView,
          refundWebView, refundWebviewFooter, refundWebviewTotal, toolbarRefund);
    }
    // The int id becomes a resource name ending in, for example, ":id/refundWebView", which tells
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
