/*
 * Holds typed references to the views of the global search screen: a ConstraintLayout root with an
 * app bar, toolbar, search field, clear and back images, a progress image, empty-state views and
 * two RecyclerViews. inflate creates the tree from fragment_global_search and hands it to bind,
 * which looks up every required view once, in a fixed order, and builds a holder whose fields
 * never change; the first id not found aborts with an exception naming it. globalSearchContainer
 * is not looked up but is the root itself, so it and getRoot() return the same object.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;

import de.priraria.steuerphone2020.R;

public final class FragmentGlobalSearchBinding implements ViewBinding {
  /**
   * Exposed through getRoot, whose covariant return type hands callers a ConstraintLayout without
   * a cast.
   */
  private final ConstraintLayout rootView;

  public final AppBarLayout appbar;

  public final AppCompatImageView clearSearchStringBtn;

  /**
   * Same object as rootView, assigned from the root in bind rather than found by an id lookup.
   */
  public final ConstraintLayout globalSearchContainer;

  public final MaterialCardView materialCardView;

  public final AppCompatImageView searchBackButton;

  public final TextView searchNoResultsTextview;

  public final AppCompatImageView searchProgress;

  public final LinearLayout searchResultsEmptyView;

  public final RecyclerView searchResultsRecyclerView;

  public final AppCompatEditText searchViewAutoCompleteEditText;

  public final RecyclerView searchViewKeywordsListRecyclerView;

  public final Toolbar toolbarGlobalSearch;

  private FragmentGlobalSearchBinding(ConstraintLayout rootView, AppBarLayout appbar,
      AppCompatImageView clearSearchStringBtn, ConstraintLayout globalSearchContainer,
      MaterialCardView materialCardView, AppCompatImageView searchBackButton,
      TextView searchNoResultsTextview, AppCompatImageView searchProgress,
      LinearLayout searchResultsEmptyView, RecyclerView searchResultsRecyclerView,
      AppCompatEditText searchViewAutoCompleteEditText,
      RecyclerView searchViewKeywordsListRecyclerView, Toolbar toolbarGlobalSearch) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.clearSearchStringBtn = clearSearchStringBtn;
    this.globalSearchContainer = globalSearchContainer;
    this.materialCardView = materialCardView;
    this.searchBackButton = searchBackButton;
    this.searchNoResultsTextview = searchNoResultsTextview;
    this.searchProgress = searchProgress;
    this.searchResultsEmptyView = searchResultsEmptyView;
    this.searchResultsRecyclerView = searchResultsRecyclerView;
    this.searchViewAutoCompleteEditText = searchViewAutoCompleteEditText;
    this.searchViewKeywordsListRecyclerView = searchViewKeywordsListRecyclerView;
    this.toolbarGlobalSearch = toolbarGlobalSearch;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent and
   * the caller must add it to a container itself.
   */
  public static FragmentGlobalSearchBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentGlobalSearchBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true: the parent only supplies layout
    // params and the explicit addView below does the attaching, so bind receives the inflated root
    // rather than the parent that a true value would return.
    View root = inflater.inflate(R.layout.fragment_global_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentGlobalSearchBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.appbar;
      // findViewById searches rootView and its descendants, and its generic result is cast to the
      // declared type at this assignment, so a view with this id but another class throws
      // ClassCastException before the null check.
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.clear_search_string_btn;
      AppCompatImageView clearSearchStringBtn = rootView.findViewById(id);
      if (clearSearchStringBtn == null) {
        break missingId;
      }

      // This cast runs before the remaining lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException even when a later view is also missing.
      ConstraintLayout globalSearchContainer = (ConstraintLayout) rootView;

      id = R.id.materialCardView;
      MaterialCardView materialCardView = rootView.findViewById(id);
      if (materialCardView == null) {
        break missingId;
      }

      id = R.id.search_back_button;
      AppCompatImageView searchBackButton = rootView.findViewById(id);
      if (searchBackButton == null) {
        break missingId;
      }

      id = R.id.search_no_results_textview;
      TextView searchNoResultsTextview = rootView.findViewById(id);
      if (searchNoResultsTextview == null) {
        break missingId;
      }

      id = R.id.search_progress;
      AppCompatImageView searchProgress = rootView.findViewById(id);
      if (searchProgress == null) {
        break missingId;
      }

      id = R.id.searchResultsEmptyView;
      LinearLayout searchResultsEmptyView = rootView.findViewById(id);
      if (searchResultsEmptyView == null) {
        break missingId;
      }

      id = R.id.searchResultsRecyclerView;
      RecyclerView searchResultsRecyclerView = rootView.findViewById(id);
      if (searchResultsRecyclerView == null) {
        break missingId;
      }

      id = R.id.searchViewAutoCompleteEditText;
      AppCompatEditText searchViewAutoCompleteEditText = rootView.findViewById(id);
      if (searchViewAutoCompleteEditText == null) {
        break missingId;
      }

      id = R.id.searchViewKeywordsListRecyclerView;
      RecyclerView searchViewKeywordsListRecyclerView = rootView.findViewById(id);
      if (searchViewKeywordsListRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbarGlobalSearch;
      Toolbar toolbarGlobalSearch = rootView.findViewById(id);
      if (toolbarGlobalSearch == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned views; the arguments must follow the
      // constructor's parameter order, since several share a type (three AppCompatImageViews, two
      // RecyclerViews) and a swap would still compile.
      return new FragmentGlobalSearchBinding((ConstraintLayout) rootView, appbar,
          clearSearchStringBtn, globalSearchContainer, materialCardView, searchBackButton,
          searchNoResultsTextview, searchProgress, searchResultsEmptyView, searchResultsRecyclerView,
          searchViewAutoCompleteEditText, searchViewKeywordsListRecyclerView, toolbarGlobalSearch);
    }
    // The name comes from the id set by the failing step, in package:type/entry form. For example,
    // a missing appbar gives "Missing required view with ID: de.priraria.steuerphone2020:id/appbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
