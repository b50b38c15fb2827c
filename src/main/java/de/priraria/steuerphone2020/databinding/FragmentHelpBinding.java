/*
 * Builds a holder of typed references to the help screen's views from the fragment_help layout: an
 * app bar and toolbar, a ScrollView with a WebView, a divider, and a label with a RecyclerView for
 * videos. Both inflate overloads end in bind, which resolves the seven ids in order, stops at the
 * first absent one and throws with its resource name, and otherwise casts the root to
 * ConstraintLayout.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import de.priraria.steuerphone2020.R;

public final class FragmentHelpBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppBarLayout appbar;

  /**
   * Typed only as View, so bind accepts any view class under this id.
   */
  public final View divider;

  public final ScrollView helpContainer;

  public final WebView helpContentWebView;

  public final Toolbar toolbarHelp;

  public final AppCompatTextView videoLabel;

  public final RecyclerView videoRecyclerView;

  private FragmentHelpBinding(ConstraintLayout rootView, AppBarLayout appbar, View divider,
      ScrollView helpContainer, WebView helpContentWebView, Toolbar toolbarHelp,
      AppCompatTextView videoLabel, RecyclerView videoRecyclerView) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.divider = divider;
    this.helpContainer = helpContainer;
    this.helpContentWebView = helpContentWebView;
    this.toolbarHelp = toolbarHelp;
    this.videoLabel = videoLabel;
    this.videoRecyclerView = videoRecyclerView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentHelpBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentHelpBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only supplies layout params; attaching is done separately so that
    // bind receives the inflated root and not the parent.
    View root = inflater.inflate(R.layout.fragment_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentHelpBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.divider;
      // Because id is reassigned before each lookup, it holds the id of the step that failed when
      // the block is left, which is what the message below reports.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.helpContainer;
      ScrollView helpContainer = rootView.findViewById(id);
      if (helpContainer == null) {
        break missingId;
      }

      id = R.id.helpContentWebView;
      WebView helpContentWebView = rootView.findViewById(id);
      if (helpContentWebView == null) {
        break missingId;
      }

      id = R.id.toolbarHelp;
      Toolbar toolbarHelp = rootView.findViewById(id);
      if (toolbarHelp == null) {
        break missingId;
      }

      id = R.id.videoLabel;
      AppCompatTextView videoLabel = rootView.findViewById(id);
      if (videoLabel == null) {
        break missingId;
      }

      id = R.id.videoRecyclerView;
      RecyclerView videoRecyclerView = rootView.findViewById(id);
      if (videoRecyclerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; another top-level type throws ClassCastException only
      // after all seven views were found.
      return new FragmentHelpBinding((ConstraintLayout) rootView, appbar, divider, helpContainer,
          helpContentWebView, toolbarHelp, videoLabel, videoRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
