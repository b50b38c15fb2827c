/*
 * Gives typed, non-null access to the views of the fragment_registration_code layout, whose root
 * is a RelativeLayout holding a CodeInputRowView, two Buttons, a FrameLayout and several text and
 * image views. inflate builds the tree from R.layout.fragment_registration_code and passes the
 * root to bind. bind finds each required child by id, throws on the first one missing, and
 * otherwise hands all references to the private constructor. The resulting fields are final, so a
 * binding belongs to exactly one inflated tree.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;
import de.priraria.steuerphone2020.global.view.CodeInputRowView;

public final class FragmentRegistrationCodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * CodeInputRowView is a project view type; bind looks it up first, so a layout without it fails
   * before any other id is checked.
   */
  @NonNull
  public final CodeInputRowView codeInputRowView;

  @NonNull
  public final Button loginCodeButtonConfirm;

  @NonNull
  public final Button loginCodeButtonNext;

  @NonNull
  public final AppCompatTextView loginCodeChangeEmail;

  @NonNull
  public final AppCompatImageView loginCodeConfirmedImage;

  @NonNull
  public final AppCompatTextView loginCodeError;

  @NonNull
  public final AppCompatTextView loginCodeInfoConfirmed;

  @NonNull
  public final FrameLayout loginCodeInfoContainer;

  @NonNull
  public final AppCompatTextView loginCodeInfoToConfirm;

  @NonNull
  public final AppCompatTextView loginCodeNumberLabel;

  @NonNull
  public final AppCompatTextView loginCodeResend;

  /**
   * login_logo and oval_header are the same ids FragmentRegistrationBinding uses; because
   * findViewById searches only this root and its descendants, the two bindings never pick up each
   * other's views.
   */
  @NonNull
  public final AppCompatImageView loginLogo;

  @NonNull
  public final AppCompatImageView ovalHeader;

  /**
   * Private, so the only way to get an instance is through bind's checks; it stores references and
   * performs no lookups.
   */
  private FragmentRegistrationCodeBinding(@NonNull RelativeLayout rootView,
      @NonNull CodeInputRowView codeInputRowView, @NonNull Button loginCodeButtonConfirm,
      @NonNull Button loginCodeButtonNext, @NonNull AppCompatTextView loginCodeChangeEmail,
      @NonNull AppCompatImageView loginCodeConfirmedImage,
      @NonNull AppCompatTextView loginCodeError,
      @NonNull AppCompatTextView loginCodeInfoConfirmed,
      @NonNull FrameLayout loginCodeInfoContainer,
      @NonNull AppCompatTextView loginCodeInfoToConfirm,
      @NonNull AppCompatTextView loginCodeNumberLabel,
      @NonNull AppCompatTextView loginCodeResend, @NonNull AppCompatImageView loginLogo,
      @NonNull AppCompatImageView ovalHeader) {
    this.rootView = rootView;
    this.codeInputRowView = codeInputRowView;
    this.loginCodeButtonConfirm = loginCodeButtonConfirm;
    this.loginCodeButtonNext = loginCodeButtonNext;
    this.loginCodeChangeEmail = loginCodeChangeEmail;
    this.loginCodeConfirmedImage = loginCodeConfirmedImage;
    this.loginCodeError = loginCodeError;
    this.loginCodeInfoConfirmed = loginCodeInfoConfirmed;
    this.loginCodeInfoContainer = loginCodeInfoContainer;
    this.loginCodeInfoToConfirm = loginCodeInfoToConfirm;
    this.loginCodeNumberLabel = loginCodeNumberLabel;
    this.loginCodeResend = loginCodeResend;
    this.loginLogo = loginLogo;
    this.ovalHeader = ovalHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is returned detached and without generated LayoutParams.
   */
  @NonNull
  public static FragmentRegistrationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false the result is detached, but for a non-null parent the root still
   * gets LayoutParams from it.
   */
  @NonNull
  public static FragmentRegistrationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater so it returns the layout root rather than parent; with true,
    // bind would receive the parent instead of the RelativeLayout root.
    View root = inflater.inflate(R.layout.fragment_registration_code, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistrationCodeBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup; after a break it is the first id not found. For example,
    // if login_code_resend is absent while the ten ids before it resolve, the message names
    // login_code_resend.
    int id;
    // Any break skips the constructor and jumps to the exception below, so later ids are not
    // searched.
    missingId: {
      id = R.id.code_input_row_view;
      CodeInputRowView codeInputRowView = rootView.findViewById(id);
      if (codeInputRowView == null) {
        break missingId;
      }

      id = R.id.login_code_button_confirm;
      Button loginCodeButtonConfirm = rootView.findViewById(id);
      if (loginCodeButtonConfirm == null) {
        break missingId;
      }

      id = R.id.login_code_button_next;
      Button loginCodeButtonNext = rootView.findViewById(id);
      if (loginCodeButtonNext == null) {
        break missingId;
      }

      id = R.id.login_code_change_email;
      AppCompatTextView loginCodeChangeEmail = rootView.findViewById(id);
      if (loginCodeChangeEmail == null) {
        break missingId;
      }

      id = R.id.login_code_confirmed_image;
      AppCompatImageView loginCodeConfirmedImage = rootView.findViewById(id);
      if (loginCodeConfirmedImage == null) {
        break missingId;
      }

      id = R.id.login_code_error;
      AppCompatTextView loginCodeError = rootView.findViewById(id);
      if (loginCodeError == null) {
        break missingId;
      }

      id = R.id.login_code_info_confirmed;
      AppCompatTextView loginCodeInfoConfirmed = rootView.findViewById(id);
      if (loginCodeInfoConfirmed == null) {
        break missingId;
      }

      id = R.id.login_code_info_container;
      FrameLayout loginCodeInfoContainer = rootView.findViewById(id);
      if (loginCodeInfoContainer == null) {
        break missingId;
      }

      id = R.id.login_code_info_to_confirm;
      AppCompatTextView loginCodeInfoToConfirm = rootView.findViewById(id);
      if (loginCodeInfoToConfirm == null) {
        break missingId;
      }

      id = R.id.login_code_number_label;
      AppCompatTextView loginCodeNumberLabel = rootView.findViewById(id);
      if (loginCodeNumberLabel == null) {
        break missingId;
      }

      id = R.id.login_code_resend;
      AppCompatTextView loginCodeResend = rootView.findViewById(id);
      if (loginCodeResend == null) {
        break missingId;
      }

      id = R.id.login_logo;
      AppCompatImageView loginLogo = rootView.findViewById(id);
      if (loginLogo == null) {
        break missingId;
      }

      id = R.id.oval_header;
      AppCompatImageView ovalHeader = rootView.findViewById(id);
      if (ovalHeader == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed; the root cast comes last, so a root of
      // another type fails with ClassCastException instead of the missing-view message.
      return new FragmentRegistrationCodeBinding((RelativeLayout) rootView, codeInputRowView,
          loginCodeButtonConfirm, loginCodeButtonNext, loginCodeChangeEmail, loginCodeConfirmedImage,
          loginCodeError, loginCodeInfoConfirmed, loginCodeInfoContainer, loginCodeInfoToConfirm,
          loginCodeNumberLabel, loginCodeResend, loginLogo, ovalHeader);
    }
    // getResourceName gives the full package:type/entry name of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers need no throws clause; a layout missing a required id fails on the
    // first bind instead of later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
