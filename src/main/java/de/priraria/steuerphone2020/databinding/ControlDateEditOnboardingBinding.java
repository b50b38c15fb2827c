/*
 * Binds the control_date_edit_onboarding layout, whose only required view is a DateEditTextView
 * with id dateEditText. inflate attaches the layout into a non-null parent and binds that parent
 * as the root; bind throws a NullPointerException naming the id when the view is absent.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_view.DateEditTextView;

import java.util.Objects;

public final class ControlDateEditOnboardingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Same id as ControlDateEditBinding.dateEditText but typed as DateEditTextView, so the view
   * found must be that class or a subclass; otherwise the assignment in bind throws a
   * ClassCastException.
   */
  @NonNull
  public final DateEditTextView dateEditText;

  private ControlDateEditOnboardingBinding(@NonNull View rootView,
      @NonNull DateEditTextView dateEditText) {
    this.rootView = rootView;
    this.dateEditText = dateEditText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlDateEditOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.control_date_edit_onboarding, parent);
    return ControlDateEditOnboardingBinding.bind(parent);
  }

  @NonNull
  public static ControlDateEditOnboardingBinding bind(@NonNull View rootView) {
    // Single lookup, so a break always reports R.id.dateEditText.
    int id;
    missingId: {
      id = R.id.dateEditText;
      DateEditTextView dateEditText = rootView.findViewById(id);
      if (dateEditText == null) {
        break missingId;
      }

      return new ControlDateEditOnboardingBinding(rootView, dateEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
