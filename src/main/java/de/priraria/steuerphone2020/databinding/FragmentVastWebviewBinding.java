/*
 * Binds a two-view layout, a WebView and a close button under a ConstraintLayout root. inflate
 * inflates the resource and passes the root to bind, which throws a NullPointerException naming
 * the first of the two ids it cannot find, or returns the filled holder.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class FragmentVastWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnVastClose;

  @NonNull
  public final WebView vastWebView;

  private FragmentVastWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnVastClose, @NonNull WebView vastWebView) {
    this.rootView = rootView;
    this.btnVastClose = btnVastClose;
    this.vastWebView = vastWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVastWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without LayoutParams from its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVastWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so root is the layout root; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_vast_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVastWebviewBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_vast_close;
      AppCompatButton btnVastClose = rootView.findViewById(id);
      if (btnVastClose == null) {
        break missingId;
      }

      id = R.id.vastWebView;
      WebView vastWebView = rootView.findViewById(id);
      if (vastWebView == null) {
        break missingId;
      }

      // Requires the layout's root element to be a ConstraintLayout, or the cast throws
      // ClassCastException.
      return new FragmentVastWebviewBinding((ConstraintLayout) rootView, btnVastClose, vastWebView);
    }
    // Example: if btn_vast_close exists but vastWebView does not, id holds R.id.vastWebView and
    // the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
