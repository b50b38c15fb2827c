/*
 * Binds the view_search_input layout, a ConstraintLayout containing an image view, an edit text
 * and a RecyclerView, to typed fields. inflate creates the tree, attaches it only on request, and
 * calls bind. bind checks the three children in declaration order, throws for the first one
 * missing, and casts the root for getRoot.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class ViewSearchInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Uses the same password_eye ID as the password input layout; each binding searches only its own
   * root, so the two do not clash.
   */
  @NonNull
  public final AppCompatImageView passwordEye;

  @NonNull
  public final AppCompatEditText searchViewAutoCompleteEditText;

  @NonNull
  public final RecyclerView searchViewKeywordsListRecyclerView;

  private ViewSearchInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView passwordEye,
      @NonNull AppCompatEditText searchViewAutoCompleteEditText,
      @NonNull RecyclerView searchViewKeywordsListRecyclerView) {
    this.rootView = rootView;
    this.passwordEye = passwordEye;
    this.searchViewAutoCompleteEditText = searchViewAutoCompleteEditText;
    this.searchViewKeywordsListRecyclerView = searchViewKeywordsListRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchInputBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is detached and gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent must be false when parent is null, because addView below would otherwise be
    // called on null.
    View root = inflater.inflate(R.layout.view_search_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchInputBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the block
    // and its ID is reported in the exception below.
    int id;
    missingId: {
      // Order of checks: password_eye, then searchViewAutoCompleteEditText, then
      // searchViewKeywordsListRecyclerView. The exception names only the first one not found.
      id = R.id.password_eye;
      AppCompatImageView passwordEye = rootView.findViewById(id);
      if (passwordEye == null) {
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

      // Throws ClassCastException if the root view is not a ConstraintLayout.
      return new ViewSearchInputBinding((ConstraintLayout) rootView, passwordEye,
          searchViewAutoCompleteEditText, searchViewKeywordsListRecyclerView);
    }
    // Converts the failing numeric ID to its resource name so the message shows which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
