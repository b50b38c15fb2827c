/*
 * Wraps the delete-confirmation popup, whose layout is a single AppCompatCheckBox that serves both
 * as the root and as the confirm field. The inflate overloads inflate that layout and pass the
 * result to bind, which only checks for null and casts.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class PopupDeleteCheckboxBinding implements ViewBinding {
  @NonNull
  private final AppCompatCheckBox rootView;

  @NonNull
  public final AppCompatCheckBox viewCheckBoxConfirm;

  private PopupDeleteCheckboxBinding(@NonNull AppCompatCheckBox rootView,
      @NonNull AppCompatCheckBox viewCheckBoxConfirm) {
    this.rootView = rootView;
    this.viewCheckBoxConfirm = viewCheckBoxConfirm;
  }

  @Override
  @NonNull
  public AppCompatCheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupDeleteCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupDeleteCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout parameters. Attachment happens only through addView
    // below, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.popup_delete_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupDeleteCheckboxBinding bind(@NonNull View rootView) {
    // The explicit check gives a NullPointerException naming rootView instead of a later failure
    // in the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is needed because the root is the checkbox itself, so viewCheckBoxConfirm and
    // rootView are the same object. A root of any other type throws ClassCastException here.
    AppCompatCheckBox viewCheckBoxConfirm = (AppCompatCheckBox) rootView;

    return new PopupDeleteCheckboxBinding((AppCompatCheckBox) rootView, viewCheckBoxConfirm);
  }
}
