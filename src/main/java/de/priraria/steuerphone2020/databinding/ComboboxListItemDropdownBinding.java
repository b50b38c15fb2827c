/*
 * Binds the combobox_list_item_dropdown layout, whose root is itself the only bound view, a text
 * view. Unlike the other bindings, bind performs no lookup. It casts the root and stores the same
 * object in both fields.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class ComboboxListItemDropdownBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView comboboxListItemDropdown;

  private ComboboxListItemDropdownBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView comboboxListItemDropdown) {
    this.rootView = rootView;
    this.comboboxListItemDropdown = comboboxListItemDropdown;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComboboxListItemDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComboboxListItemDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only to create layout parameters. Attachment happens below and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.combobox_list_item_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboboxListItemDropdownBinding bind(@NonNull View rootView) {
    // Explicit because casting null would succeed. Without this check, bind would build a binding
    // whose fields are both null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AppCompatTextView throws ClassCastException. comboboxListItemDropdown
    // and getRoot return the same instance.
    AppCompatTextView comboboxListItemDropdown = (AppCompatTextView) rootView;

    return new ComboboxListItemDropdownBinding((AppCompatTextView) rootView,
        comboboxListItemDropdown);
  }
}
