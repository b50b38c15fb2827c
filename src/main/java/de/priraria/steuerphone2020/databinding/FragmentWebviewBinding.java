/*
 * Binds the generic web view screen: a WebView plus a back icon and a title under a
 * ConstraintLayout root. inflate inflates the layout resource, optionally adds it to a parent and
 * calls bind. bind checks the three ids in order and throws a NullPointerException with the
 * resource name of the first missing one. getRoot returns the root to host in a fragment or
 * activity.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class FragmentWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView webView;

  @NonNull
  public final AppCompatImageView webViewFragmentBackIcon;

  @NonNull
  public final AppCompatTextView webViewFragmentTitle;

  private FragmentWebviewBinding(@NonNull ConstraintLayout rootView, @NonNull WebView webView,
      @NonNull AppCompatImageView webViewFragmentBackIcon,
      @NonNull AppCompatTextView webViewFragmentTitle) {
    this.rootView = rootView;
    this.webView = webView;
    this.webViewFragmentBackIcon = webViewFragmentBackIcon;
    this.webViewFragmentTitle = webViewFragmentTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full form with no parent and no attachment; the root's layout_ attributes are then
    // not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind receives the layout root; with attachToParent true, a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      // The WebView is checked first, so if it and the back icon are both absent, only webView is
      // reported.
      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.web_view_fragment_back_icon;
      AppCompatImageView webViewFragmentBackIcon = rootView.findViewById(id);
      if (webViewFragmentBackIcon == null) {
        break missingId;
      }

      id = R.id.web_view_fragment_title;
      AppCompatTextView webViewFragmentTitle = rootView.findViewById(id);
      if (webViewFragmentTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; another type throws
      // ClassCastException.
      return new FragmentWebviewBinding((ConstraintLayout) rootView, webView, webViewFragmentBackIcon,
          webViewFragmentTitle);
    }
    // Example: if webView and web_view_fragment_back_icon are found but web_view_fragment_title is
    // not, id holds R.id.web_view_fragment_title and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
