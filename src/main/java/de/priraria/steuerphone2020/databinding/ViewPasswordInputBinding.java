/*
 * Binds the view_password_input layout, a ConstraintLayout holding an edit text and three image
 * views, to typed final fields so callers skip repeated findViewById calls. inflate builds the
 * view tree, optionally attaches it, and passes it to bind. bind resolves each child by ID, stops
 * with an exception at the first one that is missing, and otherwise builds the binding whose root
 * getRoot returns.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class ViewPasswordInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView passwordEye;

  @NonNull
  public final AppCompatImageView passwordEyeStrikethrough;

  @NonNull
  public final AppCompatEditText passwordField;

  @NonNull
  public final AppCompatImageView passwordFingerprint;

  private ViewPasswordInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView passwordEye,
      @NonNull AppCompatImageView passwordEyeStrikethrough,
      @NonNull AppCompatEditText passwordField, @NonNull AppCompatImageView passwordFingerprint) {
    this.rootView = rootView;
    this.passwordEye = passwordEye;
    this.passwordEyeStrikethrough = passwordEyeStrikethrough;
    this.passwordField = passwordField;
    this.passwordFingerprint = passwordFingerprint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPasswordInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with a null parent and no attaching, so the root gets no
    // layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPasswordInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is a separate step so callers can
    // choose it, and attachToParent must be false when parent is null.
    View root = inflater.inflate(R.layout.view_password_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPasswordInputBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the block
    // and its ID is reported in the exception below.
    int id;
    missingId: {
      // The lookup order is password_eye, password_eye_strikethrough, password_field,
      // password_fingerprint. If the first and third are both missing, only password_eye is
      // reported.
      id = R.id.password_eye;
      AppCompatImageView passwordEye = rootView.findViewById(id);
      if (passwordEye == null) {
        break missingId;
      }

      id = R.id.password_eye_strikethrough;
      AppCompatImageView passwordEyeStrikethrough = rootView.findViewById(id);
      if (passwordEyeStrikethrough == null) {
        break missingId;
      }

      id = R.id.password_field;
      AppCompatEditText passwordField = rootView.findViewById(id);
      if (passwordField == null) {
        break missingId;
      }

      id = R.id.password_fingerprint;
      AppCompatImageView passwordFingerprint = rootView.findViewById(id);
      if (passwordFingerprint == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException, even after
      // every child was found.
      return new ViewPasswordInputBinding((ConstraintLayout) rootView, passwordEye,
          passwordEyeStrikethrough, passwordField, passwordFingerprint);
    }
    // getResourceName turns the numeric ID held in id into its full resource name, so the message
    // names the view that is missing instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
