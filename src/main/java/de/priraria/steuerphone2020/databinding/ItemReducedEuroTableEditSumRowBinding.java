/*
 * Binds the sum row of a euro table: the same Guideline and two text views, under the same ids, as
 * the plain edit row binding, but inflated from the sum-row layout resource. Because the two
 * bindings are distinct types, a binding built from one layout cannot be passed where the other is
 * expected. Both inflate methods end in bind, which requires all three children and throws with
 * the name of the first one missing.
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

public final class ItemReducedEuroTableEditSumRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Required like the text views, so a sum-row layout lacking this Guideline is rejected by bind.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatTextView reducedEuroTableCol;

  @NonNull
  public final AppCompatTextView reducedEuroTableValue;

  private ItemReducedEuroTableEditSumRowBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemReducedEuroTableEditSumRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReducedEuroTableEditSumRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This resource is the only thing that differs from the plain edit row binding. bind looks up
    // the same three ids, so the sum-row layout must define every one of them.
    View root = inflater.inflate(R.layout.item_reduced_euro_table_edit_sum_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReducedEuroTableEditSumRowBinding bind(@NonNull View rootView) {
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

      // The root is cast after all lookups, so a sum-row layout whose root is not a
      // ConstraintLayout fails here with a ClassCastException.
      return new ItemReducedEuroTableEditSumRowBinding((ConstraintLayout) rootView, guideline,
          reducedEuroTableCol, reducedEuroTableValue);
    }
    // If the column text is missing, the guideline has already been found, id holds the column
    // identifier, and the message ends in id/reduced_euro_table_col.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
