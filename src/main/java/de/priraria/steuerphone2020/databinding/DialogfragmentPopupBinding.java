/*
 * Holds typed references to twelve views of the dialogfragment_popup layout and its RelativeLayout
 * root: title, title icon, close icon, divider, content areas and three buttons. inflate always
 * hands the new view to bind. bind checks each child in a fixed order and stops at the first
 * missing one with a NullPointerException that carries its resource name. Only when all twelve are
 * present does it build the immutable holder, so a returned binding never has a null field.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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

public final class DialogfragmentPopupBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it typed as RelativeLayout because bind casts the
   * root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final AppCompatImageView icPopupTitleIcon;

  @NonNull
  public final LinearLayout linLayButtons;

  @NonNull
  public final Button popupButtonNegative;

  @NonNull
  public final Button popupButtonNeutral;

  @NonNull
  public final Button popupButtonNeutralSecondary;

  @NonNull
  public final CardView popupCard;

  @NonNull
  public final FrameLayout popupContentContainer;

  @NonNull
  public final AppCompatTextView popupContentDescription;

  /**
   * Declared as plain View, so bind accepts a view of any class under popup_divider, and callers
   * get only View methods on it.
   */
  @NonNull
  public final View popupDivider;

  @NonNull
  public final AppCompatTextView popupTitle;

  private DialogfragmentPopupBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView closeIcon, @NonNull ConstraintLayout contentContainer,
      @NonNull AppCompatImageView icPopupTitleIcon, @NonNull LinearLayout linLayButtons,
      @NonNull Button popupButtonNegative, @NonNull Button popupButtonNeutral,
      @NonNull Button popupButtonNeutralSecondary, @NonNull CardView popupCard,
      @NonNull FrameLayout popupContentContainer,
      @NonNull AppCompatTextView popupContentDescription, @NonNull View popupDivider,
      @NonNull AppCompatTextView popupTitle) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.contentContainer = contentContainer;
    this.icPopupTitleIcon = icPopupTitleIcon;
    this.linLayButtons = linLayButtons;
    this.popupButtonNegative = popupButtonNegative;
    this.popupButtonNeutral = popupButtonNeutral;
    this.popupButtonNeutralSecondary = popupButtonNeutralSecondary;
    this.popupCard = popupCard;
    this.popupContentContainer = popupContentContainer;
    this.popupContentDescription = popupContentDescription;
    this.popupDivider = popupDivider;
    this.popupTitle = popupTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogfragmentPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a container; no parent-derived layout params are applied and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogfragmentPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attach set to false even when attachToParent is true, so the view is added
    // exactly once, by the addView below. That call needs a non-null parent.
    View root = inflater.inflate(R.layout.dialogfragment_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogfragmentPopupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The order of the twelve checks below decides which id is reported. For example, with both
    // popupCard and popup_title absent, the error names popupCard because it comes first.
    missingId: {
      id = R.id.close_icon;
      // findViewById searches the subtree from rootView and casts the result to the declared type.
      // So a view of another class under this id fails with ClassCastException, not with the
      // missing-view message.
      AppCompatImageView closeIcon = rootView.findViewById(id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.content_container;
      ConstraintLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.ic_popup_title_icon;
      AppCompatImageView icPopupTitleIcon = rootView.findViewById(id);
      if (icPopupTitleIcon == null) {
        break missingId;
      }

      id = R.id.linLayButtons;
      LinearLayout linLayButtons = rootView.findViewById(id);
      if (linLayButtons == null) {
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

      id = R.id.popupButtonNeutralSecondary;
      Button popupButtonNeutralSecondary = rootView.findViewById(id);
      if (popupButtonNeutralSecondary == null) {
        break missingId;
      }

      id = R.id.popupCard;
      CardView popupCard = rootView.findViewById(id);
      if (popupCard == null) {
        break missingId;
      }

      id = R.id.popupContentContainer;
      FrameLayout popupContentContainer = rootView.findViewById(id);
      if (popupContentContainer == null) {
        break missingId;
      }

      id = R.id.popupContentDescription;
      AppCompatTextView popupContentDescription = rootView.findViewById(id);
      if (popupContentDescription == null) {
        break missingId;
      }

      id = R.id.popup_divider;
      View popupDivider = rootView.findViewById(id);
      if (popupDivider == null) {
        break missingId;
      }

      id = R.id.popup_title;
      AppCompatTextView popupTitle = rootView.findViewById(id);
      if (popupTitle == null) {
        break missingId;
      }

      // The RelativeLayout cast is made only after all lookups succeed, so a root of another class
      // throws ClassCastException here instead of a missing-view error.
      return new DialogfragmentPopupBinding((RelativeLayout) rootView, closeIcon, contentContainer,
          icPopupTitleIcon, linLayButtons, popupButtonNegative, popupButtonNeutral,
          popupButtonNeutralSecondary, popupCard, popupContentContainer, popupContentDescription,
          popupDivider, popupTitle);
    }
    // id still holds the lookup that failed; getResourceName maps that integer to the name used in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
