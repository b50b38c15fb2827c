/*
 * Binds the control_period_edit_date_picker_dialog_layout layout, whose root is a
 * ConstraintLayout, to typed fields for its title, picker view and the cancel, delete and ok
 * buttons with their row. inflate creates a separate root, optionally adds it to a parent, and
 * hands it to bind. bind finds each child by ID, stops at the first one missing, and only then
 * casts the root. Unlike the merge-style bindings, the root here is the inflated view itself, so
 * getRoot returns it rather than a caller's parent.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_view.PeriodEditPickerView;

public final class ControlPeriodEditDatePickerDialogLayoutBinding implements ViewBinding {
  /**
   * Held as a ConstraintLayout because bind casts the root to that type before building the
   * binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout linLayButtons;

  @NonNull
  public final Button periodPickerCancel;

  @NonNull
  public final Button periodPickerDelete;

  @NonNull
  public final Button periodPickerOk;

  @NonNull
  public final TextView periodPickerTitle;

  @NonNull
  public final PeriodEditPickerView periodPickerView;

  private ControlPeriodEditDatePickerDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linLayButtons, @NonNull Button periodPickerCancel,
      @NonNull Button periodPickerDelete, @NonNull Button periodPickerOk,
      @NonNull TextView periodPickerTitle, @NonNull PeriodEditPickerView periodPickerView) {
    this.rootView = rootView;
    this.linLayButtons = linLayButtons;
    this.periodPickerCancel = periodPickerCancel;
    this.periodPickerDelete = periodPickerDelete;
    this.periodPickerOk = periodPickerOk;
    this.periodPickerTitle = periodPickerTitle;
    this.periodPickerView = periodPickerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlPeriodEditDatePickerDialogLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout parameters from a parent and is attached nowhere; the
    // caller must add it, for example as dialog content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControlPeriodEditDatePickerDialogLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout parameters for the root; attaching is
    // done by hand below so the inflated root, not parent, is bound.
    View root = inflater.inflate(R.layout.control_period_edit_date_picker_dialog_layout, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlPeriodEditDatePickerDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so when a lookup fails and breaks out, id holds the ID
    // that was not found; a missing periodPickerOk leaves id as R.id.periodPickerOk after three
    // successful lookups.
    missingId: {
      id = R.id.linLayButtons;
      LinearLayout linLayButtons = rootView.findViewById(id);
      if (linLayButtons == null) {
        break missingId;
      }

      id = R.id.periodPickerCancel;
      Button periodPickerCancel = rootView.findViewById(id);
      if (periodPickerCancel == null) {
        break missingId;
      }

      id = R.id.periodPickerDelete;
      Button periodPickerDelete = rootView.findViewById(id);
      if (periodPickerDelete == null) {
        break missingId;
      }

      id = R.id.periodPickerOk;
      Button periodPickerOk = rootView.findViewById(id);
      if (periodPickerOk == null) {
        break missingId;
      }

      id = R.id.periodPickerTitle;
      TextView periodPickerTitle = rootView.findViewById(id);
      if (periodPickerTitle == null) {
        break missingId;
      }

      id = R.id.periodPickerView;
      // The lookup's generic return type takes the custom picker class; a view with this ID but
      // another type would fail with ClassCastException here.
      PeriodEditPickerView periodPickerView = rootView.findViewById(id);
      if (periodPickerView == null) {
        break missingId;
      }

      // The cast runs only after all six lookups succeed; a root that is not a ConstraintLayout
      // throws ClassCastException instead of the missing-ID exception.
      return new ControlPeriodEditDatePickerDialogLayoutBinding((ConstraintLayout) rootView,
          linLayButtons, periodPickerCancel, periodPickerDelete, periodPickerOk, periodPickerTitle,
          periodPickerView);
    }
    // The numeric ID is turned into its resource name, so the message shows the layout ID rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
