/*
 * Gives typed access to the 24 named views of the registration layout under a LinearLayout root.
 * These are mostly ImageView, TextView and AppCompatTextView children, plus an EditText, a
 * PasswordInputView, a ComposeView, a Button and three LinearLayout containers. Either inflate
 * overload creates the tree and calls bind, which resolves every id in declaration order and stops
 * at the first absent one. The private constructor only stores what bind found, so an instance
 * exists only when every lookup succeeded and every field is non-null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import de.priraria.steuerphone.R;
import loginui.PasswordInputView;

/**
 * Holds the views of registration.
 */
public final class RegistrationBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. It is private and typed as LinearLayout
   * because bind casts the root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView registrationBackButton;

  @NonNull
  public final ImageView registrationCloseButton;

  @NonNull
  public final ImageView registrationLogo;

  @NonNull
  public final TextView registrationDeeplinkTitle;

  @NonNull
  public final TextView registrationDeeplinkDescription;

  @NonNull
  public final TextView registrationHint;

  /**
   * Located by id as a LinearLayout. bind checks only that it exists and has that type, not what
   * it contains.
   */
  @NonNull
  public final LinearLayout cardRegistrationVoucher;

  /**
   * This binding only finds the ComposeView; nothing here sets its content.
   */
  @NonNull
  public final ComposeView ribbon;

  @NonNull
  public final EditText registrationEmailInput;

  /**
   * bind only requires that the view found under passwordInputWidget is a PasswordInputView.
   */
  @NonNull
  public final PasswordInputView passwordInputWidget;

  /**
   * This container is bound separately from the four AppCompatTextView fields below. bind looks
   * those four up from the root, not from inside this container, so they are found wherever they
   * sit in the tree.
   */
  @NonNull
  public final LinearLayout registrationHintContainer;

  @NonNull
  public final AppCompatTextView hintLetters;

  @NonNull
  public final AppCompatTextView hintSpecialCharacters;

  @NonNull
  public final AppCompatTextView hintDigits;

  @NonNull
  public final AppCompatTextView hintLength;

  @NonNull
  public final TextView registrationErrorText;

  @NonNull
  public final Button registerButton;

  @NonNull
  public final TextView registrationAgreementPrivacyPolicy;

  @NonNull
  public final TextView registrationNotHaveAnAccountTextview;

  @NonNull
  public final TextView registrationLoginLink;

  @NonNull
  public final ImageView tuevImageView;

  @NonNull
  public final LinearLayout badgesContainer;

  @NonNull
  public final ImageView tuevImageViewBadge;

  @NonNull
  public final ImageView cornerImage;

  /**
   * Takes the root plus 24 views in the order bind resolves them. Adding a field means adding a
   * parameter here, an assignment, and a lookup in bind, with the argument at the matching
   * position in the constructor call.
   */
  private RegistrationBinding(@NonNull LinearLayout rootView, @NonNull ImageView registrationBackButton, @NonNull ImageView registrationCloseButton, @NonNull ImageView registrationLogo, @NonNull TextView registrationDeeplinkTitle, @NonNull TextView registrationDeeplinkDescription, @NonNull TextView registrationHint, @NonNull LinearLayout cardRegistrationVoucher, @NonNull ComposeView ribbon, @NonNull EditText registrationEmailInput, @NonNull PasswordInputView passwordInputWidget, @NonNull LinearLayout registrationHintContainer, @NonNull AppCompatTextView hintLetters, @NonNull AppCompatTextView hintSpecialCharacters, @NonNull AppCompatTextView hintDigits, @NonNull AppCompatTextView hintLength, @NonNull TextView registrationErrorText, @NonNull Button registerButton, @NonNull TextView registrationAgreementPrivacyPolicy, @NonNull TextView registrationNotHaveAnAccountTextview, @NonNull TextView registrationLoginLink, @NonNull ImageView tuevImageView, @NonNull LinearLayout badgesContainer, @NonNull ImageView tuevImageViewBadge, @NonNull ImageView cornerImage) {
    this.rootView = rootView;
    this.registrationBackButton = registrationBackButton;
    this.registrationCloseButton = registrationCloseButton;
    this.registrationLogo = registrationLogo;
    this.registrationDeeplinkTitle = registrationDeeplinkTitle;
    this.registrationDeeplinkDescription = registrationDeeplinkDescription;
    this.registrationHint = registrationHint;
    this.cardRegistrationVoucher = cardRegistrationVoucher;
    this.ribbon = ribbon;
    this.registrationEmailInput = registrationEmailInput;
    this.passwordInputWidget = passwordInputWidget;
    this.registrationHintContainer = registrationHintContainer;
    this.hintLetters = hintLetters;
    this.hintSpecialCharacters = hintSpecialCharacters;
    this.hintDigits = hintDigits;
    this.hintLength = hintLength;
    this.registrationErrorText = registrationErrorText;
    this.registerButton = registerButton;
    this.registrationAgreementPrivacyPolicy = registrationAgreementPrivacyPolicy;
    this.registrationNotHaveAnAccountTextview = registrationNotHaveAnAccountTextview;
    this.registrationLoginLink = registrationLoginLink;
    this.tuevImageView = tuevImageView;
    this.badgesContainer = badgesContainer;
    this.tuevImageViewBadge = tuevImageViewBadge;
    this.cornerImage = cornerImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Path with no parent: the root gets no parent-derived layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so the returned View is the registration root itself. A given
    // parent only supplies layout params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.registration, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true. The one-argument overload never
      // takes this branch.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistrationBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value is still readable after a break, where
    // it identifies the missing view.
    int id;
    // The labeled block acts as a single exit for all 24 checks: any null lookup breaks out to the
    // throw below, while a full pass returns from inside.
    missingId: {
      // Lookups run top to bottom in this fixed order, so when several ids are missing only the
      // first is reported. For example, if both registrationLogo and registerButton are absent,
      // the message names registrationLogo.
      id = R.id.registrationBackButton;
      ImageView registrationBackButton = rootView.findViewById(id);
      if (registrationBackButton == null) {
        break missingId;
      }

      id = R.id.registrationCloseButton;
      ImageView registrationCloseButton = rootView.findViewById(id);
      if (registrationCloseButton == null) {
        break missingId;
      }

      id = R.id.registrationLogo;
      ImageView registrationLogo = rootView.findViewById(id);
      if (registrationLogo == null) {
        break missingId;
      }

      id = R.id.registrationDeeplinkTitle;
      TextView registrationDeeplinkTitle = rootView.findViewById(id);
      if (registrationDeeplinkTitle == null) {
        break missingId;
      }

      id = R.id.registrationDeeplinkDescription;
      TextView registrationDeeplinkDescription = rootView.findViewById(id);
      if (registrationDeeplinkDescription == null) {
        break missingId;
      }

      id = R.id.registrationHint;
      TextView registrationHint = rootView.findViewById(id);
      if (registrationHint == null) {
        break missingId;
      }

      id = R.id.cardRegistrationVoucher;
      LinearLayout cardRegistrationVoucher = rootView.findViewById(id);
      if (cardRegistrationVoucher == null) {
        break missingId;
      }

      id = R.id.ribbon;
      // If a view found under this id is not a ComposeView, the implicit cast of findViewById's
      // result throws ClassCastException, not the missing-view exception.
      ComposeView ribbon = rootView.findViewById(id);
      if (ribbon == null) {
        break missingId;
      }

      id = R.id.registrationEmailInput;
      EditText registrationEmailInput = rootView.findViewById(id);
      if (registrationEmailInput == null) {
        break missingId;
      }

      id = R.id.passwordInputWidget;
      PasswordInputView passwordInputWidget = rootView.findViewById(id);
      if (passwordInputWidget == null) {
        break missingId;
      }

      id = R.id.registrationHintContainer;
      LinearLayout registrationHintContainer = rootView.findViewById(id);
      if (registrationHintContainer == null) {
        break missingId;
      }

      // Each of the four AppCompatTextView hint rows must be present. A layout without one of them
      // makes bind throw at that row.
      id = R.id.hintLetters;
      AppCompatTextView hintLetters = rootView.findViewById(id);
      if (hintLetters == null) {
        break missingId;
      }

      id = R.id.hintSpecialCharacters;
      AppCompatTextView hintSpecialCharacters = rootView.findViewById(id);
      if (hintSpecialCharacters == null) {
        break missingId;
      }

      id = R.id.hintDigits;
      AppCompatTextView hintDigits = rootView.findViewById(id);
      if (hintDigits == null) {
        break missingId;
      }

      id = R.id.hintLength;
      AppCompatTextView hintLength = rootView.findViewById(id);
      if (hintLength == null) {
        break missingId;
      }

      id = R.id.registrationErrorText;
      TextView registrationErrorText = rootView.findViewById(id);
      if (registrationErrorText == null) {
        break missingId;
      }

      id = R.id.registerButton;
      Button registerButton = rootView.findViewById(id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.registrationAgreementPrivacyPolicy;
      TextView registrationAgreementPrivacyPolicy = rootView.findViewById(id);
      if (registrationAgreementPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.registrationNotHaveAnAccountTextview;
      TextView registrationNotHaveAnAccountTextview = rootView.findViewById(id);
      if (registrationNotHaveAnAccountTextview == null) {
        break missingId;
      }

      id = R.id.registrationLoginLink;
      TextView registrationLoginLink = rootView.findViewById(id);
      if (registrationLoginLink == null) {
        break missingId;
      }

      id = R.id.tuevImageView;
      ImageView tuevImageView = rootView.findViewById(id);
      if (tuevImageView == null) {
        break missingId;
      }

      id = R.id.badgesContainer;
      LinearLayout badgesContainer = rootView.findViewById(id);
      if (badgesContainer == null) {
        break missingId;
      }

      id = R.id.tuevImageViewBadge;
      ImageView tuevImageViewBadge = rootView.findViewById(id);
      if (tuevImageViewBadge == null) {
        break missingId;
      }

      id = R.id.cornerImage;
      ImageView cornerImage = rootView.findViewById(id);
      if (cornerImage == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order. Many parameters share the
      // types ImageView or TextView, so swapping two of them would still compile but bind the
      // wrong views.
      return new RegistrationBinding((LinearLayout) rootView, registrationBackButton, registrationCloseButton, registrationLogo, registrationDeeplinkTitle, registrationDeeplinkDescription, registrationHint, cardRegistrationVoucher, ribbon, registrationEmailInput, passwordInputWidget, registrationHintContainer, hintLetters, hintSpecialCharacters, hintDigits, hintLength, registrationErrorText, registerButton, registrationAgreementPrivacyPolicy, registrationNotHaveAnAccountTextview, registrationLoginLink, tuevImageView, badgesContainer, tuevImageViewBadge, cornerImage);
    }
    // getResourceName converts the numeric id into its full resource name, so the message shows a
    // name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is thrown rather than returned as null, so callers of inflate and bind never receive
    // a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
