/*
 * Inflates or wraps the password-reset popup layout and exposes its email input and two text views
 * under a ConstraintLayout root. Both inflate overloads end in bind. bind looks up the three
 * children in order and throws a NullPointerException naming the first absent id; otherwise it
 * creates the binding. The fields are final, so a binding always refers to the views it found at
 * bind time.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class PopupPasswordResetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final AppCompatTextView passwortResetCreateAccount;

  @NonNull
  public final AppCompatTextView passwortResetError;

  private PopupPasswordResetBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText emailInput, @NonNull AppCompatTextView passwortResetCreateAccount,
      @NonNull AppCompatTextView passwortResetError) {
    this.rootView = rootView;
    this.emailInput = emailInput;
    this.passwortResetCreateAccount = passwortResetCreateAccount;
    this.passwortResetError = passwortResetError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupPasswordResetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no attachment and no container-specific layout parameters for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupPasswordResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below, which throws when attachToParent is true and parent
    // is null.
    View root = inflater.inflate(R.layout.popup_password_reset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupPasswordResetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported below.
    int id;
    // Lookup order is email_input, passwortResetCreateAccount, passwortResetError. A break skips
    // the rest, so only the first missing id is reported even if later ones are also absent.
    missingId: {
      id = R.id.email_input;
      // The EditText type accepts any EditText subclass with this id; a non-EditText view here
      // throws ClassCastException.
      EditText emailInput = rootView.findViewById(id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.passwortResetCreateAccount;
      AppCompatTextView passwortResetCreateAccount = rootView.findViewById(id);
      if (passwortResetCreateAccount == null) {
        break missingId;
      }

      id = R.id.passwortResetError;
      AppCompatTextView passwortResetError = rootView.findViewById(id);
      if (passwortResetError == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new PopupPasswordResetBinding((ConstraintLayout) rootView, emailInput,
          passwortResetCreateAccount, passwortResetError);
    }
    // Reached only through a break, so id always names a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
