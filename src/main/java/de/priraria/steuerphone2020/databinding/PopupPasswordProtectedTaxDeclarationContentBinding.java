/*
 * Inflates or wraps the content of the password prompt for a protected tax declaration: a
 * ConstraintLayout root holding an error text view and a PasswordInputView. Both inflate overloads
 * funnel into bind. bind finds the two children by id and throws naming the first one missing;
 * otherwise it builds the binding. Callers read the error and input fields directly after bind
 * returns.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;
import de.priraria.steuerphone2020.feature.login.credentials.PasswordInputView;

public final class PopupPasswordProtectedTaxDeclarationContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView taxDeclarationPasswordError;

  @NonNull
  public final PasswordInputView taxDeclarationPasswordInput;

  /**
   * Private, so a binding exists only after bind has found both children.
   */
  private PopupPasswordProtectedTaxDeclarationContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView taxDeclarationPasswordError,
      @NonNull PasswordInputView taxDeclarationPasswordInput) {
    this.rootView = rootView;
    this.taxDeclarationPasswordError = taxDeclarationPasswordError;
    this.taxDeclarationPasswordInput = taxDeclarationPasswordInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupPasswordProtectedTaxDeclarationContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given container-specific layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupPasswordProtectedTaxDeclarationContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the container shape the layout parameters, while addView
    // below controls attachment. A true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.popup_password_protected_tax_declaration_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupPasswordProtectedTaxDeclarationContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported below.
    int id;
    // The error view is looked up first, so if both children are absent the exception names
    // taxDeclarationPasswordError.
    missingId: {
      id = R.id.taxDeclarationPasswordError;
      AppCompatTextView taxDeclarationPasswordError = rootView.findViewById(id);
      if (taxDeclarationPasswordError == null) {
        break missingId;
      }

      id = R.id.taxDeclarationPasswordInput;
      // The result is assigned to a PasswordInputView, so a view with this id of another type
      // fails with ClassCastException rather than the missing-view exception.
      PasswordInputView taxDeclarationPasswordInput = rootView.findViewById(id);
      if (taxDeclarationPasswordInput == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a ConstraintLayout.
      return new PopupPasswordProtectedTaxDeclarationContentBinding((ConstraintLayout) rootView,
          taxDeclarationPasswordError, taxDeclarationPasswordInput);
    }
    // The resource name, not the raw integer, goes into the message so the absent view can be
    // identified from a log.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
