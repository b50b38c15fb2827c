/*
 * Holds typed references to the biometric login screen built from fragment_login_biometric: a
 * ConstraintLayout root with three images, title and content texts, a Guideline and two
 * BuhlButtonView instances. Both inflate overloads finish in bind, which looks up eight ids in a
 * fixed order and stops at the first one not found, throwing an exception that names it. When
 * every lookup succeeds, the views are stored in final public fields alongside the root that
 * getRoot returns.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;
import de.priraria.steuerphone2020.global.view.BuhlButtonView;

public final class FragmentLoginBiometricBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView appCompatImageView;

  public final BuhlButtonView loginBiometricActivateButton;

  public final AppCompatTextView loginBiometricContent;

  /**
   * The Guideline is resolved like the visible views, so removing it from the layout makes bind
   * throw even though it only positions other views.
   */
  public final Guideline loginBiometricGuideline;

  public final BuhlButtonView loginBiometricLaterTextView;

  public final AppCompatTextView loginBiometricTitle;

  public final AppCompatImageView loginLogo;

  public final AppCompatImageView ovalHeader;

  private FragmentLoginBiometricBinding(ConstraintLayout rootView,
      AppCompatImageView appCompatImageView, BuhlButtonView loginBiometricActivateButton,
      AppCompatTextView loginBiometricContent, Guideline loginBiometricGuideline,
      BuhlButtonView loginBiometricLaterTextView, AppCompatTextView loginBiometricTitle,
      AppCompatImageView loginLogo, AppCompatImageView ovalHeader) {
    this.rootView = rootView;
    this.appCompatImageView = appCompatImageView;
    this.loginBiometricActivateButton = loginBiometricActivateButton;
    this.loginBiometricContent = loginBiometricContent;
    this.loginBiometricGuideline = loginBiometricGuideline;
    this.loginBiometricLaterTextView = loginBiometricLaterTextView;
    this.loginBiometricTitle = loginBiometricTitle;
    this.loginLogo = loginLogo;
    this.ovalHeader = ovalHeader;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching; the caller must add the returned root to a
   * container itself.
   */
  public static FragmentLoginBiometricBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentLoginBiometricBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false keeps the returned value as the new root, which bind requires; a true
    // value would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_login_biometric, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentLoginBiometricBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.appCompatImageView;
      AppCompatImageView appCompatImageView = rootView.findViewById(id);
      if (appCompatImageView == null) {
        break missingId;
      }

      id = R.id.loginBiometricActivateButton;
      // BuhlButtonView is a class of this app; the generic findViewById result is cast to it here,
      // so a view of another class under this id throws ClassCastException.
      BuhlButtonView loginBiometricActivateButton = rootView.findViewById(id);
      if (loginBiometricActivateButton == null) {
        break missingId;
      }

      id = R.id.loginBiometricContent;
      AppCompatTextView loginBiometricContent = rootView.findViewById(id);
      if (loginBiometricContent == null) {
        break missingId;
      }

      id = R.id.loginBiometricGuideline;
      Guideline loginBiometricGuideline = rootView.findViewById(id);
      if (loginBiometricGuideline == null) {
        break missingId;
      }

      id = R.id.loginBiometricLaterTextView;
      BuhlButtonView loginBiometricLaterTextView = rootView.findViewById(id);
      if (loginBiometricLaterTextView == null) {
        break missingId;
      }

      id = R.id.loginBiometricTitle;
      AppCompatTextView loginBiometricTitle = rootView.findViewById(id);
      if (loginBiometricTitle == null) {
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

      // The root is cast to ConstraintLayout only after all eight lookups pass; the two
      // BuhlButtonView and three AppCompatImageView arguments must keep the constructor's order,
      // as a swap would still compile.
      return new FragmentLoginBiometricBinding((ConstraintLayout) rootView, appCompatImageView,
          loginBiometricActivateButton, loginBiometricContent, loginBiometricGuideline,
          loginBiometricLaterTextView, loginBiometricTitle, loginLogo, ovalHeader);
    }
    // The failing id is turned into its qualified resource name, for example
    // de.priraria.steuerphone2020:id/login_logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
