/*
 * Binds the dialog_saving_anonym layout: a ConstraintLayout root with a close image, a title, a
 * picture, three content texts each with a help text and an okay icon, a button row, and negative
 * and neutral buttons. Inflate builds the tree and calls bind. Bind runs fifteen lookups in turn
 * and jumps to the error path on the first null. Otherwise it builds the binding through the
 * private constructor. rootCreateAccount is not looked up; it is taken from the root.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class DialogSavingAnonymBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatTextView content1;

  @NonNull
  public final AppCompatTextView content1Help;

  @NonNull
  public final AppCompatTextView content2;

  @NonNull
  public final AppCompatTextView content2Help;

  @NonNull
  public final AppCompatTextView content3;

  @NonNull
  public final AppCompatTextView content3Help;

  @NonNull
  public final LinearLayout linLayButtons;

  @NonNull
  public final AppCompatImageView okayIcon1;

  @NonNull
  public final AppCompatImageView okayIcon2;

  @NonNull
  public final AppCompatImageView okayIcon3;

  @NonNull
  public final AppCompatImageView picture;

  @NonNull
  public final Button popupButtonNegative;

  @NonNull
  public final Button popupButtonNeutral;

  /**
   * Same object as getRoot's result, since bind fills both from the cast root.
   */
  @NonNull
  public final ConstraintLayout rootCreateAccount;

  @NonNull
  public final AppCompatTextView title;

  private DialogSavingAnonymBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeButton, @NonNull AppCompatTextView content1,
      @NonNull AppCompatTextView content1Help, @NonNull AppCompatTextView content2,
      @NonNull AppCompatTextView content2Help, @NonNull AppCompatTextView content3,
      @NonNull AppCompatTextView content3Help, @NonNull LinearLayout linLayButtons,
      @NonNull AppCompatImageView okayIcon1, @NonNull AppCompatImageView okayIcon2,
      @NonNull AppCompatImageView okayIcon3, @NonNull AppCompatImageView picture,
      @NonNull Button popupButtonNegative, @NonNull Button popupButtonNeutral,
      @NonNull ConstraintLayout rootCreateAccount, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.content1 = content1;
    this.content1Help = content1Help;
    this.content2 = content2;
    this.content2Help = content2Help;
    this.content3 = content3;
    this.content3Help = content3Help;
    this.linLayButtons = linLayButtons;
    this.okayIcon1 = okayIcon1;
    this.okayIcon2 = okayIcon2;
    this.okayIcon3 = okayIcon3;
    this.picture = picture;
    this.popupButtonNegative = popupButtonNegative;
    this.popupButtonNeutral = popupButtonNeutral;
    this.rootCreateAccount = rootCreateAccount;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSavingAnonymBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root is detached and its own
    // layout_* attributes have no container to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSavingAnonymBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs inflation here. Adding the view is a separate step, so the returned
    // root is the dialog view, not the parent.
    View root = inflater.inflate(R.layout.dialog_saving_anonym, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSavingAnonymBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by name.
    int id;
    // Each step stores its id before searching so the error path can name it. For example, if
    // okay_icon_2 is absent, id equals R.id.okay_icon_2 at the break, and the views already found
    // are discarded.
    missingId: {
      id = R.id.close_button;
      AppCompatImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.content_1;
      AppCompatTextView content1 = rootView.findViewById(id);
      if (content1 == null) {
        break missingId;
      }

      id = R.id.content_1_help;
      AppCompatTextView content1Help = rootView.findViewById(id);
      if (content1Help == null) {
        break missingId;
      }

      id = R.id.content_2;
      AppCompatTextView content2 = rootView.findViewById(id);
      if (content2 == null) {
        break missingId;
      }

      id = R.id.content_2_help;
      AppCompatTextView content2Help = rootView.findViewById(id);
      if (content2Help == null) {
        break missingId;
      }

      id = R.id.content_3;
      AppCompatTextView content3 = rootView.findViewById(id);
      if (content3 == null) {
        break missingId;
      }

      id = R.id.content_3_help;
      AppCompatTextView content3Help = rootView.findViewById(id);
      if (content3Help == null) {
        break missingId;
      }

      id = R.id.linLayButtons;
      LinearLayout linLayButtons = rootView.findViewById(id);
      if (linLayButtons == null) {
        break missingId;
      }

      id = R.id.okay_icon_1;
      AppCompatImageView okayIcon1 = rootView.findViewById(id);
      if (okayIcon1 == null) {
        break missingId;
      }

      id = R.id.okay_icon_2;
      AppCompatImageView okayIcon2 = rootView.findViewById(id);
      if (okayIcon2 == null) {
        break missingId;
      }

      id = R.id.okay_icon_3;
      AppCompatImageView okayIcon3 = rootView.findViewById(id);
      if (okayIcon3 == null) {
        break missingId;
      }

      id = R.id.picture;
      AppCompatImageView picture = rootView.findViewById(id);
      if (picture == null) {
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

      // The root is cast rather than searched for. A root that is not a ConstraintLayout throws
      // ClassCastException here, before title is checked.
      ConstraintLayout rootCreateAccount = (ConstraintLayout) rootView;

      // Checked after the root cast, so on a wrong root type this lookup never runs and the
      // missing-id message cannot appear for title.
      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Many share the type
      // AppCompatTextView, so swapping two of them would still compile but attach the wrong views
      // to the fields.
      return new DialogSavingAnonymBinding((ConstraintLayout) rootView, closeButton, content1,
          content1Help, content2, content2Help, content3, content3Help, linLayButtons, okayIcon1,
          okayIcon2, okayIcon3, picture, popupButtonNegative, popupButtonNeutral,
          rootCreateAccount, title);
    }
    // GetResourceName turns the failing id into its full resource name, so the message shows a
    // readable name instead of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
