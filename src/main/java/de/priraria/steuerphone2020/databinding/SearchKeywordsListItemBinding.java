/*
 * Wraps a search-keyword list item whose whole layout is one TextView, exposed both as the root
 * and as searchKeyWordTextView. inflate inflates the layout, and bind checks it for null and casts
 * it, with no child lookups.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class SearchKeywordsListItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView searchKeyWordTextView;

  private SearchKeywordsListItemBinding(@NonNull TextView rootView,
      @NonNull TextView searchKeyWordTextView) {
    this.rootView = rootView;
    this.searchKeyWordTextView = searchKeyWordTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchKeywordsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchKeywordsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent affects only layout parameters. The row is attached by addView below only when
    // attachToParent is true, and a null parent then throws.
    View root = inflater.inflate(R.layout.search_keywords_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchKeywordsListItemBinding bind(@NonNull View rootView) {
    // Gives a named NullPointerException before the cast would fail on a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the text view itself, so both fields are the same object. A non-TextView root
    // throws ClassCastException.
    TextView searchKeyWordTextView = (TextView) rootView;

    return new SearchKeywordsListItemBinding((TextView) rootView, searchKeyWordTextView);
  }
}
