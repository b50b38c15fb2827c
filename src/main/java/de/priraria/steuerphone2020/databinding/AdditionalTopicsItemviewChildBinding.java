/*
 * Wraps one child row of the additional topics list: a text view and a chevron image inside a
 * ConstraintLayout root. The inflate overloads create the row and call bind, which checks both
 * children in order and throws naming the first one missing. Because the root carries its own id,
 * it is exposed both through getRoot and through additionTopicsItemView.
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

public final class AdditionalTopicsItemviewChildBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, taken by casting the root rather than by a lookup.
   */
  @NonNull
  public final ConstraintLayout additionTopicsItemView;

  @NonNull
  public final AppCompatImageView chevronAdditionalChild;

  @NonNull
  public final AppCompatTextView textAdditionalTopicsChild;

  private AdditionalTopicsItemviewChildBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout additionTopicsItemView,
      @NonNull AppCompatImageView chevronAdditionalChild,
      @NonNull AppCompatTextView textAdditionalTopicsChild) {
    this.rootView = rootView;
    this.additionTopicsItemView = additionTopicsItemView;
    this.chevronAdditionalChild = chevronAdditionalChild;
    this.textAdditionalTopicsChild = textAdditionalTopicsChild;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdditionalTopicsItemviewChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdditionalTopicsItemviewChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent adds the row to parent right away; in that case parent must not be
    // null, since addView is called on it.
    View root = inflater.inflate(R.layout.additional_topics_itemview_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdditionalTopicsItemviewChildBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Cast before any id is assigned; this is safe for the error path because break only occurs
      // after a lookup has set id.
      ConstraintLayout additionTopicsItemView = (ConstraintLayout) rootView;

      // Looked up first, so if both children are missing, the chevron is the one named in the
      // exception.
      id = R.id.chevron_additional_child;
      AppCompatImageView chevronAdditionalChild = rootView.findViewById(id);
      if (chevronAdditionalChild == null) {
        break missingId;
      }

      id = R.id.text_additional_topics_child;
      // Only searched once the chevron was found; a null here leaves id at
      // R.id.text_additional_topics_child for the message.
      AppCompatTextView textAdditionalTopicsChild = rootView.findViewById(id);
      if (textAdditionalTopicsChild == null) {
        break missingId;
      }

      return new AdditionalTopicsItemviewChildBinding((ConstraintLayout) rootView,
          additionTopicsItemView, chevronAdditionalChild, textAdditionalTopicsChild);
    }
    // Turns the id left by the failed lookup into its resource name, so the message tells which
    // child the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
