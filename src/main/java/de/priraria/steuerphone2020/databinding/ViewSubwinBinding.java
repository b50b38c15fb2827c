/*
 * Binds the view_subwin layout, whose views are inflated directly into a caller-supplied parent,
 * to typed fields. Unlike the other bindings, inflate needs a non-null parent, always attaches,
 * and passes the parent itself to bind. The parent therefore becomes the binding's root, and
 * getRoot returns it as a plain View. bind finds six children by ID in a fixed order and throws a
 * NullPointerException naming the first one missing.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class ViewSubwinBinding implements ViewBinding {
  /**
   * Kept as a plain View because the root is the caller's parent, not a view from the layout, so
   * no cast is needed.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView subwinBadge;

  @NonNull
  public final ConstraintLayout subwinContainer;

  @NonNull
  public final AppCompatTextView subwinDescription;

  @NonNull
  public final AppCompatImageView subwinNextIcon;

  @NonNull
  public final LinearLayout subwinTextContainer;

  @NonNull
  public final AppCompatTextView subwinTitle;

  private ViewSubwinBinding(@NonNull View rootView, @NonNull AppCompatImageView subwinBadge,
      @NonNull ConstraintLayout subwinContainer, @NonNull AppCompatTextView subwinDescription,
      @NonNull AppCompatImageView subwinNextIcon, @NonNull LinearLayout subwinTextContainer,
      @NonNull AppCompatTextView subwinTitle) {
    this.rootView = rootView;
    this.subwinBadge = subwinBadge;
    this.subwinContainer = subwinContainer;
    this.subwinDescription = subwinDescription;
    this.subwinNextIcon = subwinNextIcon;
    this.subwinTextContainer = subwinTextContainer;
    this.subwinTitle = subwinTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSubwinBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check makes a null parent fail here with the message "parent", instead of
    // failing later inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to the parent. Its return value is
    // ignored because bind works on the parent.
    inflater.inflate(R.layout.view_subwin, parent);
    // Lookups search the whole parent, so other views already in it that share one of these IDs
    // could be found instead of the layout's own.
    return bind(parent);
  }

  @NonNull
  public static ViewSubwinBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the block
    // and its ID is reported in the exception below.
    int id;
    missingId: {
      // Checks run in order: badge, container, description, next icon, text container, title. Only
      // the first one missing is reported.
      id = R.id.subwin_badge;
      AppCompatImageView subwinBadge = rootView.findViewById(id);
      if (subwinBadge == null) {
        break missingId;
      }

      id = R.id.subwin_container;
      ConstraintLayout subwinContainer = rootView.findViewById(id);
      if (subwinContainer == null) {
        break missingId;
      }

      id = R.id.subwin_description;
      AppCompatTextView subwinDescription = rootView.findViewById(id);
      if (subwinDescription == null) {
        break missingId;
      }

      id = R.id.subwin_next_icon;
      AppCompatImageView subwinNextIcon = rootView.findViewById(id);
      if (subwinNextIcon == null) {
        break missingId;
      }

      id = R.id.subwin_text_container;
      LinearLayout subwinTextContainer = rootView.findViewById(id);
      if (subwinTextContainer == null) {
        break missingId;
      }

      id = R.id.subwin_title;
      AppCompatTextView subwinTitle = rootView.findViewById(id);
      if (subwinTitle == null) {
        break missingId;
      }

      // The root is passed without a cast, so any View whose subtree holds all six IDs can be
      // bound.
      return new ViewSubwinBinding(rootView, subwinBadge, subwinContainer, subwinDescription,
          subwinNextIcon, subwinTextContainer, subwinTitle);
    }
    // id still holds the ID of the view that was not found; its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
