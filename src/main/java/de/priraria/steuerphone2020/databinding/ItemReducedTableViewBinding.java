/*
 * Binds the item_reduced_table_view layout, whose root must be a ConstraintLayout, to typed fields
 * for its guideline and two text views. Callers either inflate the layout, optionally attaching it
 * to a parent, or pass an already inflated root to bind. Both routes end in bind, which checks
 * each child and then casts the root.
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

public final class ItemReducedTableViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatTextView reducedTableViewCol;

  @NonNull
  public final AppCompatTextView reducedTableViewValue;

  private ItemReducedTableViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull AppCompatTextView reducedTableViewCol,
      @NonNull AppCompatTextView reducedTableViewValue) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.reducedTableViewCol = reducedTableViewCol;
    this.reducedTableViewValue = reducedTableViewValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReducedTableViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params derived from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent forced to false, so parent only supplies layout params, and adds
   * the root by hand when asked. Passing attachToParent true with a null parent makes
   * parent.addView throw NullPointerException after inflation has already happened.
   */
  @NonNull
  public static ItemReducedTableViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_reduced_table_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReducedTableViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.reduced_table_view_col;
      AppCompatTextView reducedTableViewCol = rootView.findViewById(id);
      if (reducedTableViewCol == null) {
        break missingId;
      }

      id = R.id.reduced_table_view_value;
      AppCompatTextView reducedTableViewValue = rootView.findViewById(id);
      if (reducedTableViewValue == null) {
        break missingId;
      }

      // The cast runs only after all three lookups succeed. A root that is not a ConstraintLayout
      // therefore surfaces as ClassCastException rather than the missing-id error.
      return new ItemReducedTableViewBinding((ConstraintLayout) rootView, guideline,
          reducedTableViewCol, reducedTableViewValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
