/*
 * Holds typed references to eleven views of the feedback_popup layout under a RelativeLayout root.
 * It has the same popup view set as DialogfragmentPopupBinding, except for the title icon, which
 * this layout need not contain. inflate always passes the new view to bind. bind checks every
 * child in declaration order and throws a NullPointerException naming the first one it cannot
 * find. Only a fully populated holder is ever returned, and its fields are final, so the
 * references never change after bind.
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

public final class FeedbackPopupBinding implements ViewBinding {
  /**
   * getRoot returns this typed as RelativeLayout; bind fills it with the cast root view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final ConstraintLayout contentContainer;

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
   * Plain View type: bind accepts any view class under popup_divider, and callers see only View
   * methods.
   */
  @NonNull
  public final View popupDivider;

  @NonNull
  public final AppCompatTextView popupTitle;

  private FeedbackPopupBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView closeIcon, @NonNull ConstraintLayout contentContainer,
      @NonNull LinearLayout linLayButtons, @NonNull Button popupButtonNegative,
      @NonNull Button popupButtonNeutral, @NonNull Button popupButtonNeutralSecondary,
      @NonNull CardView popupCard, @NonNull FrameLayout popupContentContainer,
      @NonNull AppCompatTextView popupContentDescription, @NonNull View popupDivider,
      @NonNull AppCompatTextView popupTitle) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.contentContainer = contentContainer;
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
  public static FeedbackPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is supplied, so no parent layout params are applied and the caller attaches the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true, this method adds the view itself,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.feedback_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackPopupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The check order below decides the reported id. For example, if linLayButtons and popupTitle
    // are both absent, the message names linLayButtons.
    missingId: {
      id = R.id.close_icon;
      // The result of findViewById is cast to the declared type. So a view of another class under
      // close_icon throws ClassCastException rather than the missing-view message.
      AppCompatImageView closeIcon = rootView.findViewById(id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.content_container;
      ConstraintLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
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

      // The root is cast only after all eleven lookups pass, so a non-RelativeLayout root fails
      // here with ClassCastException.
      return new FeedbackPopupBinding((RelativeLayout) rootView, closeIcon, contentContainer,
          linLayButtons, popupButtonNegative, popupButtonNeutral, popupButtonNeutralSecondary,
          popupCard, popupContentContainer, popupContentDescription, popupDivider, popupTitle);
    }
    // Reached only through a break; id keeps the value of the failed lookup, and getResourceName
    // turns it into the name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
