/*
 * Binds the dialog_secret_settings_password layout: a RelativeLayout root with a CardView, a
 * ConstraintLayout content area, a close icon, a description text, a PasswordInputView, a button
 * row, and negative and neutral buttons. Inflate produces the view tree and passes it to bind.
 * Bind finds all eight children by id and throws, naming the first absent one. If all are found,
 * it calls the private constructor, so every public field is set.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;
import de.priraria.steuerphone2020.feature.login.credentials.PasswordInputView;

public final class DialogSecretSettingsPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final LinearLayout linLayButtons;

  /**
   * An app view class rather than a platform one. The findViewById cast means the view under
   * password_input must be a PasswordInputView or a subclass of it.
   */
  @NonNull
  public final PasswordInputView passwordInput;

  @NonNull
  public final Button popupButtonNegative;

  @NonNull
  public final Button popupButtonNeutral;

  @NonNull
  public final CardView popupCard;

  @NonNull
  public final AppCompatTextView popupContentDescription;

  private DialogSecretSettingsPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView closeIcon, @NonNull ConstraintLayout contentContainer,
      @NonNull LinearLayout linLayButtons, @NonNull PasswordInputView passwordInput,
      @NonNull Button popupButtonNegative, @NonNull Button popupButtonNeutral,
      @NonNull CardView popupCard, @NonNull AppCompatTextView popupContentDescription) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.contentContainer = contentContainer;
    this.linLayButtons = linLayButtons;
    this.passwordInput = passwordInput;
    this.popupButtonNegative = popupButtonNegative;
    this.popupButtonNeutral = popupButtonNeutral;
    this.popupCard = popupCard;
    this.popupContentDescription = popupContentDescription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSecretSettingsPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add getRoot to a window or
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSecretSettingsPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // AttachToRoot stays false even when a parent is given. Attaching is handled on the next lines
    // so the method can return the inflated root.
    View root = inflater.inflate(R.layout.dialog_secret_settings_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSecretSettingsPasswordBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by name.
    int id;
    // Lookups follow a fixed order and stop at the first null. If close_icon is missing, none of
    // the later ids are searched and close_icon is the one reported.
    missingId: {
      id = R.id.close_icon;
      AppCompatImageView closeIcon = rootView.findViewById(id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.content_container;
      ConstraintLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.linLayButtons;
      LinearLayout linLayButtons = rootView.findViewById(id);
      if (linLayButtons == null) {
        break missingId;
      }

      // The typed lookup casts to PasswordInputView. A different class under this id throws
      // ClassCastException instead of the missing-view error.
      id = R.id.password_input;
      PasswordInputView passwordInput = rootView.findViewById(id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.popup_button_negative;
      Button popupButtonNegative = rootView.findViewById(id);
      if (popupButtonNegative == null) {
        break missingId;
      }

      id = R.id.popup_button_neutral;
      Button popupButtonNeutral = rootView.findViewById(id);
      if (popupButtonNeutral == null) {
        break missingId;
      }

      id = R.id.popupCard;
      CardView popupCard = rootView.findViewById(id);
      if (popupCard == null) {
        break missingId;
      }

      id = R.id.popupContentDescription;
      AppCompatTextView popupContentDescription = rootView.findViewById(id);
      if (popupContentDescription == null) {
        break missingId;
      }

      // Every child was non-null here, and the root cast to RelativeLayout is the last step that
      // can fail.
      return new DialogSecretSettingsPasswordBinding((RelativeLayout) rootView, closeIcon,
          contentContainer, linLayButtons, passwordInput, popupButtonNegative, popupButtonNeutral,
          popupCard, popupContentDescription);
    }
    // Id still holds the lookup that broke out of the block, so the message names that view's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
