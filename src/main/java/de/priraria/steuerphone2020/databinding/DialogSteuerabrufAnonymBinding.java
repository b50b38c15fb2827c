/*
 * Binds the dialog_steuerabruf_anonym layout: a ConstraintLayout root with a back icon, a
 * create-account button, an image container, a guideline, a login text, a message and a title.
 * Inflate creates the tree and passes it to bind, which checks seven lookups in order and then
 * calls the private constructor. rootCreateAccount is the cast root itself, so it and getRoot
 * return the same object.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class DialogSteuerabrufAnonymBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backIcon;

  @NonNull
  public final AppCompatButton createAccountBtn;

  @NonNull
  public final AppCompatImageView gifContainer;

  /**
   * Required like every other child: a layout without the guideline id fails bind, even though a
   * Guideline only positions other views.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatTextView loginBtn;

  @NonNull
  public final AppCompatTextView msg;

  @NonNull
  public final ConstraintLayout rootCreateAccount;

  @NonNull
  public final AppCompatTextView title;

  private DialogSteuerabrufAnonymBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backIcon, @NonNull AppCompatButton createAccountBtn,
      @NonNull AppCompatImageView gifContainer, @NonNull Guideline guideline,
      @NonNull AppCompatTextView loginBtn, @NonNull AppCompatTextView msg,
      @NonNull ConstraintLayout rootCreateAccount, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.createAccountBtn = createAccountBtn;
    this.gifContainer = gifContainer;
    this.guideline = guideline;
    this.loginBtn = loginBtn;
    this.msg = msg;
    this.rootCreateAccount = rootCreateAccount;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSteuerabrufAnonymBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root comes back detached and its layout_* attributes are
    // not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSteuerabrufAnonymBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_steuerabruf_anonym, parent, false);
    // Runs only after inflation with attachToRoot false. A true flag with a null parent fails on
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSteuerabrufAnonymBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by name.
    int id;
    // The first null lookup breaks out with id still set to it. For example, a layout without msg
    // reports msg even if title is also missing, because msg is checked first.
    missingId: {
      id = R.id.backIcon;
      AppCompatImageView backIcon = rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.createAccountBtn;
      AppCompatButton createAccountBtn = rootView.findViewById(id);
      if (createAccountBtn == null) {
        break missingId;
      }

      id = R.id.gifContainer;
      AppCompatImageView gifContainer = rootView.findViewById(id);
      if (gifContainer == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.loginBtn;
      AppCompatTextView loginBtn = rootView.findViewById(id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.msg;
      AppCompatTextView msg = rootView.findViewById(id);
      if (msg == null) {
        break missingId;
      }

      // The root is cast rather than searched for. A root that is not a ConstraintLayout throws
      // ClassCastException here, before title is checked.
      ConstraintLayout rootCreateAccount = (ConstraintLayout) rootView;

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root fills both rootView and rootCreateAccount. Argument order must match the
      // constructor, where several parameters share a type.
      return new DialogSteuerabrufAnonymBinding((ConstraintLayout) rootView, backIcon,
          createAccountBtn, gifContainer, guideline, loginBtn, msg, rootCreateAccount, title);
    }
    // Turns the failing id into its full resource name for the message, instead of printing the
    // raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
