/*
 * Binds the itemview_assessment_disabled layout, whose root must be a LinearLayout, to a card
 * view, a header constraint layout and two text views. inflate creates the hierarchy, optionally
 * attaching it to a parent, and then passes the inflated root to bind. bind looks up the four
 * children in order and casts the root only after all of them are found.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class ItemviewAssessmentDisabledBinding implements ViewBinding {
  /**
   * Typed as LinearLayout so that getRoot can return it without the caller casting.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ConstraintLayout itemviewHeaderConstraintLayout;

  @NonNull
  public final AppCompatTextView subTitle;

  @NonNull
  public final AppCompatTextView title;

  private ItemviewAssessmentDisabledBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardView,
      @NonNull ConstraintLayout itemviewHeaderConstraintLayout,
      @NonNull AppCompatTextView subTitle, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.itemviewHeaderConstraintLayout = itemviewHeaderConstraintLayout;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemviewAssessmentDisabledBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload for a standalone root with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only to supply layout params during inflation. The view is attached by addView
   * when attachToParent is true, and that needs a non-null parent or it throws
   * NullPointerException. The returned binding's root is always the inflated view, never parent.
   */
  @NonNull
  public static ItemviewAssessmentDisabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.itemview_assessment_disabled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemviewAssessmentDisabledBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.itemview_header_constraint_layout;
      ConstraintLayout itemviewHeaderConstraintLayout = rootView.findViewById(id);
      if (itemviewHeaderConstraintLayout == null) {
        break missingId;
      }

      id = R.id.subTitle;
      AppCompatTextView subTitle = rootView.findViewById(id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // A root of any other class throws ClassCastException here instead of the missing-view
      // error.
      return new ItemviewAssessmentDisabledBinding((LinearLayout) rootView, cardView,
          itemviewHeaderConstraintLayout, subTitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
