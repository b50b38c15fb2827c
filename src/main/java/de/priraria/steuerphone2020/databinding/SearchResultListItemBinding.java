/*
 * Inflates or wraps a search-result list item: a LinearLayout root holding a breadcrumb text view
 * and a title text view. bind finds the two text views by id and takes the root itself as
 * searchResultItemContainer. It throws naming the first missing id; otherwise it builds the
 * binding through the private constructor.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class SearchResultListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView searchResultBreadCrumbTextView;

  @NonNull
  public final LinearLayout searchResultItemContainer;

  @NonNull
  public final TextView searchResultTitleTextView;

  /**
   * searchResultItemContainer and rootView receive the same object.
   */
  private SearchResultListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView searchResultBreadCrumbTextView,
      @NonNull LinearLayout searchResultItemContainer,
      @NonNull TextView searchResultTitleTextView) {
    this.rootView = rootView;
    this.searchResultBreadCrumbTextView = searchResultBreadCrumbTextView;
    this.searchResultItemContainer = searchResultItemContainer;
    this.searchResultTitleTextView = searchResultTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent-derived layout parameters are applied without attaching; the addView below attaches
    // only on request, and throws for a null parent.
    View root = inflater.inflate(R.layout.search_result_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported below.
    int id;
    // The breadcrumb is checked before the title, so if both are missing the message names
    // searchResultBreadCrumbTextView.
    missingId: {
      id = R.id.searchResultBreadCrumbTextView;
      TextView searchResultBreadCrumbTextView = rootView.findViewById(id);
      if (searchResultBreadCrumbTextView == null) {
        break missingId;
      }

      // The root is taken directly and can never be reported missing. A root of another type
      // throws ClassCastException here, after the breadcrumb lookup has already succeeded.
      LinearLayout searchResultItemContainer = (LinearLayout) rootView;

      id = R.id.searchResultTitleTextView;
      TextView searchResultTitleTextView = rootView.findViewById(id);
      if (searchResultTitleTextView == null) {
        break missingId;
      }

      return new SearchResultListItemBinding((LinearLayout) rootView, searchResultBreadCrumbTextView,
          searchResultItemContainer, searchResultTitleTextView);
    }
    // id holds whichever text-view lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
