/*
 * Binds the control_string_edit layout's help icon and edit text to typed fields. inflate requires
 * a parent, inflates the layout into it and binds that parent as the root. bind looks up iconHelp,
 * then stringEditText, and throws a NullPointerException naming the first one missing.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

import java.util.Objects;

public final class ControlStringEditBinding implements ViewBinding {
  /**
   * After inflate this is the caller's parent, so getRoot returns that parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView iconHelp;

  @NonNull
  public final AppCompatEditText stringEditText;

  private ControlStringEditBinding(@NonNull View rootView, @NonNull AppCompatImageView iconHelp,
      @NonNull AppCompatEditText stringEditText) {
    this.rootView = rootView;
    this.iconHelp = iconHelp;
    this.stringEditText = stringEditText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlStringEditBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is used as the root, so it cannot be null.
    Objects.requireNonNull(parent, "parent");
    // Attaches the layout's views to parent; the return value is dropped.
    inflater.inflate(R.layout.control_string_edit, parent);
    return bind(parent);
  }

  @NonNull
  public static ControlStringEditBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup; if only stringEditText is missing, id ends as
    // R.id.stringEditText.
    missingId: {
      id = R.id.iconHelp;
      AppCompatImageView iconHelp = rootView.findViewById(id);
      if (iconHelp == null) {
        break missingId;
      }

      id = R.id.stringEditText;
      AppCompatEditText stringEditText = rootView.findViewById(id);
      if (stringEditText == null) {
        break missingId;
      }

      // Both views were found, so neither field is null.
      return new ControlStringEditBinding(rootView, iconHelp, stringEditText);
    }
    // The exception message carries the resource name of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
