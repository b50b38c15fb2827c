/*
 * Binds the control_string_edit_onboarding layout's edit text to a typed field. inflate requires a
 * parent, inflates the layout into it and binds the parent as root. bind throws a
 * NullPointerException with the resource name when stringEditText is absent.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

import java.util.Objects;

public final class ControlStringEditOnboardingBinding implements ViewBinding {
  /**
   * The searched root; for inflate this is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatEditText stringEditText;

  private ControlStringEditOnboardingBinding(@NonNull View rootView,
      @NonNull AppCompatEditText stringEditText) {
    this.rootView = rootView;
    this.stringEditText = stringEditText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlStringEditOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent, since parent is the bound root.
    Objects.requireNonNull(parent, "parent");
    // Adds the inflated views to parent; the returned view is not needed.
    inflater.inflate(R.layout.control_string_edit_onboarding, parent);
    return bind(parent);
  }

  @NonNull
  public static ControlStringEditOnboardingBinding bind(@NonNull View rootView) {
    int id;
    // Setting id first lets a failed lookup reach the error path with the ID to report.
    missingId: {
      id = R.id.stringEditText;
      AppCompatEditText stringEditText = rootView.findViewById(id);
      if (stringEditText == null) {
        break missingId;
      }

      return new ControlStringEditOnboardingBinding(rootView, stringEditText);
    }
    // Only stringEditText is checked, so its resource name is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
