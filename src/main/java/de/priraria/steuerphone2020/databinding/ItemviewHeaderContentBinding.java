/*
 * Binds the itemview_header_content layout by inflating it directly into a caller-supplied parent,
 * then binding against that parent. Because the layout is attached during inflation, getRoot
 * returns the parent, not a view from the layout. bind locates four required child views by id
 * within the parent's subtree and throws, naming the first missing id, before any instance is
 * created.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class ItemviewHeaderContentBinding implements ViewBinding {
  /**
   * Holds whatever view was passed to bind; after inflate this is the parent, so this binding
   * never owns its root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView arrowLeft;

  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final AppCompatImageView expand;

  @NonNull
  public final ConstraintLayout itemviewHeaderConstraintLayout;

  private ItemviewHeaderContentBinding(@NonNull View rootView,
      @NonNull AppCompatImageView arrowLeft, @NonNull AppCompatTextView content,
      @NonNull AppCompatImageView expand,
      @NonNull ConstraintLayout itemviewHeaderConstraintLayout) {
    this.rootView = rootView;
    this.arrowLeft = arrowLeft;
    this.content = content;
    this.expand = expand;
    this.itemviewHeaderConstraintLayout = itemviewHeaderConstraintLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemviewHeaderContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Only a parent-taking inflate exists, so a null parent is rejected up front instead of
    // failing inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null root, so the layout's views become part of
    // parent's tree and the return value is not needed.
    inflater.inflate(R.layout.itemview_header_content, parent);
    // Binding against parent works because the inflated views are now inside its subtree, where
    // findViewById can reach them.
    return bind(parent);
  }

  @NonNull
  public static ItemviewHeaderContentBinding bind(@NonNull View rootView) {
    // The lookups search parent's whole subtree, so views already in parent with the same ids can
    // be found there too. Each step records its id first, so a break leaves the failed one for the
    // message.
    int id;
    missingId: {
      id = R.id.arrow_left;
      AppCompatImageView arrowLeft = rootView.findViewById(id);
      if (arrowLeft == null) {
        break missingId;
      }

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

      id = R.id.itemview_header_constraint_layout;
      ConstraintLayout itemviewHeaderConstraintLayout = rootView.findViewById(id);
      if (itemviewHeaderConstraintLayout == null) {
        break missingId;
      }

      // No cast is applied to rootView, so any View type is accepted as the root.
      return new ItemviewHeaderContentBinding(rootView, arrowLeft, content, expand,
          itemviewHeaderConstraintLayout);
    }
    // The failing id is translated to its resource name so the message states which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
