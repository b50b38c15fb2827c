/*
 * Binds the nine required views of the two-factor code entry layout, rooted in a ScrollView, to
 * public final fields. The inflate overloads inflate the layout resource, attach the root to a
 * parent only on request and delegate to bind. bind walks the ids in order and either returns a
 * filled holder or throws a NullPointerException that names the first missing id. getRoot hands
 * back the ScrollView so callers can install it as their content view.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;
import de.priraria.steuerphone2020.global.view.CodeInputRowView;

public final class FragmentTwofaBinding implements ViewBinding {
  /**
   * Unlike most sibling bindings, the root here is a ScrollView, so getRoot returns that type and
   * the whole layout scrolls as one.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CodeInputRowView codeInputRowView;

  @NonNull
  public final AppCompatImageView loginLogo;

  @NonNull
  public final AppCompatImageView ovalHeader;

  @NonNull
  public final AppCompatImageView twofaBackButton;

  @NonNull
  public final AppCompatTextView twofaCodeError;

  @NonNull
  public final AppCompatTextView twofaCodeLabel;

  @NonNull
  public final AppCompatTextView twofaHint;

  /**
   * Typed as a plain Button, so an AppCompatButton or any other Button subclass under this id also
   * passes the lookup.
   */
  @NonNull
  public final Button twofaLoginButton;

  @NonNull
  public final AppCompatTextView twofaNoDevice;

  private FragmentTwofaBinding(@NonNull ScrollView rootView,
      @NonNull CodeInputRowView codeInputRowView, @NonNull AppCompatImageView loginLogo,
      @NonNull AppCompatImageView ovalHeader, @NonNull AppCompatImageView twofaBackButton,
      @NonNull AppCompatTextView twofaCodeError, @NonNull AppCompatTextView twofaCodeLabel,
      @NonNull AppCompatTextView twofaHint, @NonNull Button twofaLoginButton,
      @NonNull AppCompatTextView twofaNoDevice) {
    this.rootView = rootView;
    this.codeInputRowView = codeInputRowView;
    this.loginLogo = loginLogo;
    this.ovalHeader = ovalHeader;
    this.twofaBackButton = twofaBackButton;
    this.twofaCodeError = twofaCodeError;
    this.twofaCodeLabel = twofaCodeLabel;
    this.twofaHint = twofaHint;
    this.twofaLoginButton = twofaLoginButton;
    this.twofaNoDevice = twofaNoDevice;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTwofaBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment; layout_ attributes on the
    // root element then yield no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTwofaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps the returned view equal to the layout
    // root, which bind needs for its lookups and the ScrollView cast.
    View root = inflater.inflate(R.layout.fragment_twofa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTwofaBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.code_input_row_view;
      // The custom CodeInputRowView must be the class under this id; another view class throws
      // ClassCastException at this assignment.
      CodeInputRowView codeInputRowView = rootView.findViewById(id);
      if (codeInputRowView == null) {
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

      id = R.id.twofa_back_button;
      AppCompatImageView twofaBackButton = rootView.findViewById(id);
      if (twofaBackButton == null) {
        break missingId;
      }

      id = R.id.twofa_code_error;
      AppCompatTextView twofaCodeError = rootView.findViewById(id);
      if (twofaCodeError == null) {
        break missingId;
      }

      id = R.id.twofa_code_label;
      AppCompatTextView twofaCodeLabel = rootView.findViewById(id);
      if (twofaCodeLabel == null) {
        break missingId;
      }

      id = R.id.twofa_hint;
      AppCompatTextView twofaHint = rootView.findViewById(id);
      if (twofaHint == null) {
        break missingId;
      }

      id = R.id.twofa_login_button;
      Button twofaLoginButton = rootView.findViewById(id);
      if (twofaLoginButton == null) {
        break missingId;
      }

      id = R.id.twofa_no_device;
      AppCompatTextView twofaNoDevice = rootView.findViewById(id);
      if (twofaNoDevice == null) {
        break missingId;
      }

      // The ScrollView cast holds only if the layout's root element is a ScrollView; any other
      // root throws ClassCastException.
      return new FragmentTwofaBinding((ScrollView) rootView, codeInputRowView, loginLogo, ovalHeader,
          twofaBackButton, twofaCodeError, twofaCodeLabel, twofaHint, twofaLoginButton,
          twofaNoDevice);
    }
    // Example: with every view present except twofa_hint, id is left at R.id.twofa_hint, and the
    // exception message carries that id's package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
