/*
 * Holds the views of layout_dialog_input_check_popup_content: a ConstraintLayout root with a
 * checkbox and a LabelTextView. Inflation ends in bind, which finds the checkbox, takes the root
 * as viewCheckBoxContainer, then finds the label. It fails with the resource name of the first id
 * not found. getRoot() and viewCheckBoxContainer hold the same object.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_view.LabelTextView;

/**
 * Data Binding for R.layout.layout_dialog_input_check_popup_content.
 */
public final class LayoutDialogInputCheckPopupContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox viewCheckBox;

  @NonNull
  public final ConstraintLayout viewCheckBoxContainer;

  @NonNull
  public final LabelTextView viewCheckBoxLabel;

  private LayoutDialogInputCheckPopupContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox viewCheckBox, @NonNull ConstraintLayout viewCheckBoxContainer,
      @NonNull LabelTextView viewCheckBoxLabel) {
    this.rootView = rootView;
    this.viewCheckBox = viewCheckBox;
    this.viewCheckBoxContainer = viewCheckBoxContainer;
    this.viewCheckBoxLabel = viewCheckBoxLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogInputCheckPopupContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogInputCheckPopupContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here. The addView below performs the attach and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_dialog_input_check_popup_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogInputCheckPopupContentBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with the id of that view for the error below.
    int id;
    missingId: {
      id = R.id.viewCheckBox;
      AppCompatCheckBox viewCheckBox = rootView.findViewById(id);
      if (viewCheckBox == null) {
        break missingId;
      }

      // The cast runs between the two lookups. A root of the wrong type throws ClassCastException
      // once viewCheckBox is found, not the missing-view error.
      ConstraintLayout viewCheckBoxContainer = (ConstraintLayout) rootView;

      id = R.id.viewCheckBoxLabel;
      LabelTextView viewCheckBoxLabel = rootView.findViewById(id);
      if (viewCheckBoxLabel == null) {
        break missingId;
      }

      return new LayoutDialogInputCheckPopupContentBinding((ConstraintLayout) rootView, viewCheckBox,
          viewCheckBoxContainer, viewCheckBoxLabel);
    }
    // With both views missing, only viewCheckBox is named, since its lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
