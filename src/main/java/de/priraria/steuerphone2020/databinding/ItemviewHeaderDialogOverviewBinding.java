/*
 * Binds the itemview_header_dialog_overview layout, whose root ConstraintLayout also serves as one
 * of the bound views. inflate creates the tree and passes its root to bind. bind looks up the text
 * and two image views by id, then casts the root once for the itemviewHeaderConstraintLayout field
 * and once for the root field. Any missing child ends in a NullPointerException naming its id.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class ItemviewHeaderDialogOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final AppCompatImageView expand;

  @NonNull
  public final AppCompatImageView icon;

  /**
   * Refers to the same object as rootView: the constraint layout id belongs to the root, so it is
   * taken by casting rather than by lookup.
   */
  @NonNull
  public final ConstraintLayout itemviewHeaderConstraintLayout;

  private ItemviewHeaderDialogOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView content, @NonNull AppCompatImageView expand,
      @NonNull AppCompatImageView icon, @NonNull ConstraintLayout itemviewHeaderConstraintLayout) {
    this.rootView = rootView;
    this.content = content;
    this.expand = expand;
    this.icon = icon;
    this.itemviewHeaderConstraintLayout = itemviewHeaderConstraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemviewHeaderDialogOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree; the caller adds it to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemviewHeaderDialogOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is split from inflation so the returned view is the ConstraintLayout root that
    // bind casts, not parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.itemview_header_dialog_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemviewHeaderDialogOverviewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run content, expand, icon; the first null breaks out with id still set to that view,
    // so later views are not checked.
    missingId: {
      id = R.id.content;
      AppCompatTextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.expand;
      AppCompatImageView expand = rootView.findViewById(id);
      if (expand == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // The cast comes after all lookups. A root of the wrong type throws ClassCastException only
      // when every child was found, while a missing child is reported first.
      ConstraintLayout itemviewHeaderConstraintLayout = (ConstraintLayout) rootView;

      return new ItemviewHeaderDialogOverviewBinding((ConstraintLayout) rootView, content, expand,
          icon, itemviewHeaderConstraintLayout);
    }
    // Turns the numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
