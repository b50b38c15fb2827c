/*
 * Gives typed, non-null access to the views of the fragment_registration layout, whose root is a
 * ScrollView holding an EditText, two PasswordInputView instances, a Button, a Guideline, a
 * LinearLayout and several text and image views. Instances come only from the static methods:
 * inflate builds the tree from R.layout.fragment_registration and hands its root to bind. bind
 * looks up every required child by id and either returns a binding or throws. All fields are final
 * and set once in the private constructor, so each binding stays tied to the one view tree it was
 * built from and must be rebuilt for a new tree.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;
import de.priraria.steuerphone2020.feature.login.credentials.PasswordInputView;

public final class FragmentRegistrationBinding implements ViewBinding {
  /**
   * Private and read through getRoot, the only member the ViewBinding interface requires; its type
   * is why bind casts the root to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field below is non-null once bind returns, because bind throws before construction
   * if any lookup fails.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView loginLogo;

  @NonNull
  public final LinearLayout loginViewContainer;

  @NonNull
  public final AppCompatImageView ovalHeader;

  @NonNull
  public final Button registerButton;

  @NonNull
  public final AppCompatTextView registrationAgreement;

  @NonNull
  public final AppCompatImageView registrationBackButton;

  @NonNull
  public final EditText registrationEmailInput;

  @NonNull
  public final AppCompatTextView registrationErrorText;

  @NonNull
  public final AppCompatTextView registrationHint;

  @NonNull
  public final AppCompatTextView registrationHintDigits;

  @NonNull
  public final AppCompatTextView registrationHintLength;

  @NonNull
  public final AppCompatTextView registrationHintLetters;

  @NonNull
  public final AppCompatTextView registrationHintSpecialCharacters;

  @NonNull
  public final AppCompatTextView registrationLoginLink;

  @NonNull
  public final AppCompatTextView registrationNotHaveAnAccountTextview;

  @NonNull
  public final PasswordInputView registrationPasswordInput;

  @NonNull
  public final PasswordInputView registrationPasswordRepeat;

  /**
   * Private, so every instance passes through bind's checks; it only stores the references it is
   * given and does no lookups of its own.
   */
  private FragmentRegistrationBinding(@NonNull ScrollView rootView, @NonNull Guideline guideline,
      @NonNull AppCompatImageView loginLogo, @NonNull LinearLayout loginViewContainer,
      @NonNull AppCompatImageView ovalHeader, @NonNull Button registerButton,
      @NonNull AppCompatTextView registrationAgreement,
      @NonNull AppCompatImageView registrationBackButton,
      @NonNull EditText registrationEmailInput, @NonNull AppCompatTextView registrationErrorText,
      @NonNull AppCompatTextView registrationHint,
      @NonNull AppCompatTextView registrationHintDigits,
      @NonNull AppCompatTextView registrationHintLength,
      @NonNull AppCompatTextView registrationHintLetters,
      @NonNull AppCompatTextView registrationHintSpecialCharacters,
      @NonNull AppCompatTextView registrationLoginLink,
      @NonNull AppCompatTextView registrationNotHaveAnAccountTextview,
      @NonNull PasswordInputView registrationPasswordInput,
      @NonNull PasswordInputView registrationPasswordRepeat) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.loginLogo = loginLogo;
    this.loginViewContainer = loginViewContainer;
    this.ovalHeader = ovalHeader;
    this.registerButton = registerButton;
    this.registrationAgreement = registrationAgreement;
    this.registrationBackButton = registrationBackButton;
    this.registrationEmailInput = registrationEmailInput;
    this.registrationErrorText = registrationErrorText;
    this.registrationHint = registrationHint;
    this.registrationHintDigits = registrationHintDigits;
    this.registrationHintLength = registrationHintLength;
    this.registrationHintLetters = registrationHintLetters;
    this.registrationHintSpecialCharacters = registrationHintSpecialCharacters;
    this.registrationLoginLink = registrationLoginLink;
    this.registrationNotHaveAnAccountTextview = registrationNotHaveAnAccountTextview;
    this.registrationPasswordInput = registrationPasswordInput;
    this.registrationPasswordRepeat = registrationPasswordRepeat;
  }

  /**
   * Returns the same ScrollView that bind received, typed more narrowly than View through a
   * covariant return.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so no LayoutParams are generated for the root and
   * the caller must place getRoot() in a hierarchy itself.
   */
  @NonNull
  public static FragmentRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and binds in one step; with a non-null parent the root gets LayoutParams from it even
   * when attachToParent is false.
   */
  @NonNull
  public static FragmentRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here even when attaching, because with true the inflater would return parent
    // instead of the layout root and bind would receive the wrong view; attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.fragment_registration, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated tree whose root is a ScrollView containing all required ids; for
   * example, if registration_hint is missing while every id before it is found, the block breaks
   * with id still equal to R.id.registration_hint and the exception names that id.
   */
  @NonNull
  public static FragmentRegistrationBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its value survives the break; each step sets it before
    // searching, so after a break it holds the id that failed.
    int id;
    // A break from any step skips the constructor and falls through to the exception; lookups run
    // in a fixed order and stop at the first missing view, so ids after it are never searched and
    // only one missing id is reported.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.login_logo;
      AppCompatImageView loginLogo = rootView.findViewById(id);
      if (loginLogo == null) {
        break missingId;
      }

      id = R.id.loginViewContainer;
      LinearLayout loginViewContainer = rootView.findViewById(id);
      if (loginViewContainer == null) {
        break missingId;
      }

      id = R.id.oval_header;
      AppCompatImageView ovalHeader = rootView.findViewById(id);
      if (ovalHeader == null) {
        break missingId;
      }

      id = R.id.register_button;
      Button registerButton = rootView.findViewById(id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.registration_agreement;
      AppCompatTextView registrationAgreement = rootView.findViewById(id);
      if (registrationAgreement == null) {
        break missingId;
      }

      id = R.id.registration_back_button;
      AppCompatImageView registrationBackButton = rootView.findViewById(id);
      if (registrationBackButton == null) {
        break missingId;
      }

      id = R.id.registration_email_input;
      EditText registrationEmailInput = rootView.findViewById(id);
      if (registrationEmailInput == null) {
        break missingId;
      }

      id = R.id.registration_error_text;
      AppCompatTextView registrationErrorText = rootView.findViewById(id);
      if (registrationErrorText == null) {
        break missingId;
      }

      id = R.id.registration_hint;
      AppCompatTextView registrationHint = rootView.findViewById(id);
      if (registrationHint == null) {
        break missingId;
      }

      id = R.id.registration_hint_digits;
      AppCompatTextView registrationHintDigits = rootView.findViewById(id);
      if (registrationHintDigits == null) {
        break missingId;
      }

      id = R.id.registration_hint_length;
      AppCompatTextView registrationHintLength = rootView.findViewById(id);
      if (registrationHintLength == null) {
        break missingId;
      }

      id = R.id.registration_hint_letters;
      AppCompatTextView registrationHintLetters = rootView.findViewById(id);
      if (registrationHintLetters == null) {
        break missingId;
      }

      id = R.id.registration_hint_special_characters;
      AppCompatTextView registrationHintSpecialCharacters = rootView.findViewById(id);
      if (registrationHintSpecialCharacters == null) {
        break missingId;
      }

      id = R.id.registration_login_link;
      AppCompatTextView registrationLoginLink = rootView.findViewById(id);
      if (registrationLoginLink == null) {
        break missingId;
      }

      id = R.id.registration_not_have_an_account_textview;
      AppCompatTextView registrationNotHaveAnAccountTextview = rootView.findViewById(id);
      if (registrationNotHaveAnAccountTextview == null) {
        break missingId;
      }

      id = R.id.registration_password_input;
      PasswordInputView registrationPasswordInput = rootView.findViewById(id);
      if (registrationPasswordInput == null) {
        break missingId;
      }

      id = R.id.registration_password_repeat;
      PasswordInputView registrationPasswordRepeat = rootView.findViewById(id);
      if (registrationPasswordRepeat == null) {
        break missingId;
      }

      // The cast runs only after every child was found; a root that is not a ScrollView fails here
      // with ClassCastException rather than with the missing-view exception.
      return new FragmentRegistrationBinding((ScrollView) rootView, guideline, loginLogo,
          loginViewContainer, ovalHeader, registerButton, registrationAgreement,
          registrationBackButton, registrationEmailInput, registrationErrorText, registrationHint,
          registrationHintDigits, registrationHintLength, registrationHintLetters,
          registrationHintSpecialCharacters, registrationLoginLink,
          registrationNotHaveAnAccountTextview, registrationPasswordInput,
          registrationPasswordRepeat);
    }
    // getResourceName returns the full package:type/entry form, so the message identifies the
    // exact missing id.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so neither bind nor inflate declares it; a layout lacking any required id fails
    // on the first bind rather than at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
