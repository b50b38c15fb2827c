/*
 * Builds a typed holder for the views of the fragment_login_credentials layout, so callers never
 * look these views up by id themselves. Callers either call inflate, which creates the view tree
 * and passes it on, or call bind on a tree they already have. bind resolves each required child in
 * a fixed order and then hands all of them to the private constructor, which stores them in final
 * fields. Once an instance exists, every field holds a view found under the given root. A layout
 * that lacks one of the ids fails at bind time, not later at first use.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;
import de.priraria.steuerphone2020.feature.login.credentials.PasswordInputView;

public final class FragmentLoginCredentialsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a ScrollView because bind
   * casts the root to that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatImageView bottomLogo;

  /**
   * Unlike the other fields this is a nested binding, not a View, so the footer's own children are
   * reached through it rather than through fields here.
   */
  @NonNull
  public final LayoutFooterImpressumBinding footerContainer;

  @NonNull
  public final AppCompatImageView loginBackButton;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final EditText loginEmailInput;

  @NonNull
  public final AppCompatTextView loginErrorText;

  @NonNull
  public final AppCompatTextView loginErrorTextLink;

  @NonNull
  public final AppCompatImageView loginLogo;

  @NonNull
  public final AppCompatTextView loginPasswordForgotten;

  @NonNull
  public final PasswordInputView loginPasswordInput;

  @NonNull
  public final LinearLayout loginViewContainer;

  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final AppCompatImageView ovalHeader;

  @NonNull
  public final AppCompatTextView registrationHint;

  @NonNull
  public final AppCompatTextView registrationLoginLink;

  @NonNull
  public final AppCompatTextView registrationNotHaveAnAccountTextview;

  @NonNull
  public final View viewBottomSpacing;

  /**
   * Private, so bind is the only way to obtain an instance and every argument has already been
   * checked for null there.
   */
  private FragmentLoginCredentialsBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatImageView bottomLogo, @NonNull LayoutFooterImpressumBinding footerContainer,
      @NonNull AppCompatImageView loginBackButton, @NonNull Button loginButton,
      @NonNull EditText loginEmailInput, @NonNull AppCompatTextView loginErrorText,
      @NonNull AppCompatTextView loginErrorTextLink, @NonNull AppCompatImageView loginLogo,
      @NonNull AppCompatTextView loginPasswordForgotten, @NonNull PasswordInputView loginPasswordInput,
      @NonNull LinearLayout loginViewContainer, @NonNull ConstraintLayout mainContainer,
      @NonNull AppCompatImageView ovalHeader, @NonNull AppCompatTextView registrationHint,
      @NonNull AppCompatTextView registrationLoginLink,
      @NonNull AppCompatTextView registrationNotHaveAnAccountTextview,
      @NonNull View viewBottomSpacing) {
    this.rootView = rootView;
    this.bottomLogo = bottomLogo;
    this.footerContainer = footerContainer;
    this.loginBackButton = loginBackButton;
    this.loginButton = loginButton;
    this.loginEmailInput = loginEmailInput;
    this.loginErrorText = loginErrorText;
    this.loginErrorTextLink = loginErrorTextLink;
    this.loginLogo = loginLogo;
    this.loginPasswordForgotten = loginPasswordForgotten;
    this.loginPasswordInput = loginPasswordInput;
    this.loginViewContainer = loginViewContainer;
    this.mainContainer = mainContainer;
    this.ovalHeader = ovalHeader;
    this.registrationHint = registrationHint;
    this.registrationLoginLink = registrationLoginLink;
    this.registrationNotHaveAnAccountTextview = registrationNotHaveAnAccountTextview;
    this.viewBottomSpacing = viewBottomSpacing;
  }

  @NonNull
  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginCredentialsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater gets no parent layout params and the root keeps only the
    // layout params it gets once it is added somewhere later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginCredentialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed with attach set to false, so the inflater can size the root from
    // the parent's layout params without adding it yet. The add is done below, which lets both
    // paths end in the same bind call.
    View root = inflater.inflate(R.layout.fragment_login_credentials, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginCredentialsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The id variable is set before each lookup, so a break always leaves it holding the first id
    // that was not found. The order of the lookups below therefore decides which id is reported
    // when several are missing.
    missingId: {
      id = R.id.bottomLogo;
      AppCompatImageView bottomLogo = rootView.findViewById(id);
      if (bottomLogo == null) {
        break missingId;
      }

      // The footer is fetched as a plain View and then wrapped by
      // LayoutFooterImpressumBinding.bind, which runs on that view's subtree only.
      id = R.id.footer_container;
      View footerContainer = rootView.findViewById(id);
      if (footerContainer == null) {
        break missingId;
      }
      LayoutFooterImpressumBinding binding_footerContainer = LayoutFooterImpressumBinding.bind(footerContainer);

      id = R.id.login_back_button;
      AppCompatImageView loginBackButton = rootView.findViewById(id);
      if (loginBackButton == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_email_input;
      EditText loginEmailInput = rootView.findViewById(id);
      if (loginEmailInput == null) {
        break missingId;
      }

      id = R.id.login_error_text;
      AppCompatTextView loginErrorText = rootView.findViewById(id);
      if (loginErrorText == null) {
        break missingId;
      }

      id = R.id.login_error_text_link;
      AppCompatTextView loginErrorTextLink = rootView.findViewById(id);
      if (loginErrorTextLink == null) {
        break missingId;
      }

      id = R.id.login_logo;
      AppCompatImageView loginLogo = rootView.findViewById(id);
      if (loginLogo == null) {
        break missingId;
      }

      id = R.id.login_password_forgotten;
      AppCompatTextView loginPasswordForgotten = rootView.findViewById(id);
      if (loginPasswordForgotten == null) {
        break missingId;
      }

      id = R.id.login_password_input;
      PasswordInputView loginPasswordInput = rootView.findViewById(id);
      if (loginPasswordInput == null) {
        break missingId;
      }

      id = R.id.loginViewContainer;
      LinearLayout loginViewContainer = rootView.findViewById(id);
      if (loginViewContainer == null) {
        break missingId;
      }

      id = R.id.mainContainer;
      ConstraintLayout mainContainer = rootView.findViewById(id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.oval_header;
      AppCompatImageView ovalHeader = rootView.findViewById(id);
      if (ovalHeader == null) {
        break missingId;
      }

      id = R.id.registration_hint;
      AppCompatTextView registrationHint = rootView.findViewById(id);
      if (registrationHint == null) {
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

      id = R.id.view_bottom_spacing;
      View viewBottomSpacing = rootView.findViewById(id);
      if (viewBottomSpacing == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups succeed. A root that is not a ScrollView
      // fails with ClassCastException instead of the missing-view message.
      return new FragmentLoginCredentialsBinding((ScrollView) rootView, bottomLogo,
          binding_footerContainer, loginBackButton, loginButton, loginEmailInput, loginErrorText,
          loginErrorTextLink, loginLogo, loginPasswordForgotten, loginPasswordInput,
          loginViewContainer, mainContainer, ovalHeader, registrationHint, registrationLoginLink,
          registrationNotHaveAnAccountTextview, viewBottomSpacing);
    }
    // getResourceName turns the int id into a readable name in the form package:id/entry. For
    // example, if login_button is absent, the message ends with ":id/login_button".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
