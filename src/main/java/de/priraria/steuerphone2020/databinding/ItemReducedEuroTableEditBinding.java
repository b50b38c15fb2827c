/*
 * Binds one edit row of a euro table layout: a Guideline and two text views, one for the column
 * label and one for its value, under a ConstraintLayout root. The inflate methods build the row
 * and pass it to bind. bind requires all three children and throws with the resource name of the
 * first one missing. getRoot returns the row's ConstraintLayout.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class ItemReducedEuroTableEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Required like the text views, so a row layout without this Guideline makes bind throw even
   * though a Guideline draws nothing itself.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatTextView reducedEuroTableCol;

  @NonNull
  public final AppCompatTextView reducedEuroTableValue;

  private ItemReducedEuroTableEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull AppCompatTextView reducedEuroTableCol,
      @NonNull AppCompatTextView reducedEuroTableValue) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.reducedEuroTableCol = reducedEuroTableCol;
    this.reducedEuroTableValue = reducedEuroTableValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReducedEuroTableEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReducedEuroTableEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False lets the inflater return the row root; when attachToParent is true the row is added
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_reduced_euro_table_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReducedEuroTableEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.reduced_euro_table_col;
      AppCompatTextView reducedEuroTableCol = rootView.findViewById(id);
      if (reducedEuroTableCol == null) {
        break missingId;
      }

      id = R.id.reduced_euro_table_value;
      AppCompatTextView reducedEuroTableValue = rootView.findViewById(id);
      if (reducedEuroTableValue == null) {
        break missingId;
      }

      // The root is cast only after all three lookups, so a wrong root type shows up here as a
      // ClassCastException.
      return new ItemReducedEuroTableEditBinding((ConstraintLayout) rootView, guideline,
          reducedEuroTableCol, reducedEuroTableValue);
    }
    // If only the value text is missing, the guideline and column lookups pass and the message
    // ends in id/reduced_euro_table_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
