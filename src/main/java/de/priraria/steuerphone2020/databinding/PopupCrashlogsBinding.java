/*
 * Inflates or wraps the crash-log popup layout and holds typed references to its nine named child
 * views under a ScrollView root. Both inflate overloads end in bind. bind looks up each child by
 * resource id in a fixed order. It either builds the binding through the private constructor or
 * throws for the first child it cannot find. Callers then use the public final fields directly,
 * and getRoot to place the whole tree in a dialog or parent.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

/**
 * Instances are created only by bind, so every field is set once and every NonNull view is present
 * after construction.
 */
public final class PopupCrashlogsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatCheckBox checkBoxSendViaEmail;

  @NonNull
  public final AppCompatTextView filingSuccessHeadline;

  @NonNull
  public final AppCompatTextView filingSuccessSubHeadline;

  @NonNull
  public final LinearLayout linLayButtons;

  @NonNull
  public final AppCompatEditText messageView;

  @NonNull
  public final AppCompatButton popupButtonNegative;

  @NonNull
  public final AppCompatButton popupButtonPositive;

  @NonNull
  public final AppCompatRadioButton radioBtnNoSteps;

  @NonNull
  public final AppCompatRadioButton radioBtnSteps;

  /**
   * Private so that views reach a binding only after bind has checked each of them for null.
   */
  private PopupCrashlogsBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatCheckBox checkBoxSendViaEmail,
      @NonNull AppCompatTextView filingSuccessHeadline,
      @NonNull AppCompatTextView filingSuccessSubHeadline, @NonNull LinearLayout linLayButtons,
      @NonNull AppCompatEditText messageView, @NonNull AppCompatButton popupButtonNegative,
      @NonNull AppCompatButton popupButtonPositive, @NonNull AppCompatRadioButton radioBtnNoSteps,
      @NonNull AppCompatRadioButton radioBtnSteps) {
    this.rootView = rootView;
    this.checkBoxSendViaEmail = checkBoxSendViaEmail;
    this.filingSuccessHeadline = filingSuccessHeadline;
    this.filingSuccessSubHeadline = filingSuccessSubHeadline;
    this.linLayButtons = linLayButtons;
    this.messageView = messageView;
    this.popupButtonNegative = popupButtonNegative;
    this.popupButtonPositive = popupButtonPositive;
    this.radioBtnNoSteps = radioBtnNoSteps;
    this.radioBtnSteps = radioBtnSteps;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCrashlogsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container-specific layout parameters and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCrashlogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters are built for that container.
    // Attachment is false here, so only the addView below decides whether the root is attached.
    View root = inflater.inflate(R.layout.popup_crashlogs, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCrashlogsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported below.
    int id;
    // Any break leaves this block with id holding the resource whose lookup returned null. For
    // example, if radioBtnNoSteps is absent, the seven earlier lookups succeed and id is
    // R.id.radioBtnNoSteps when control reaches the throw.
    missingId: {
      id = R.id.checkBoxSendViaEmail;
      // findViewById checks rootView itself and then its descendants, so a matching id anywhere in
      // the tree satisfies the lookup.
      AppCompatCheckBox checkBoxSendViaEmail = rootView.findViewById(id);
      if (checkBoxSendViaEmail == null) {
        break missingId;
      }

      id = R.id.filing_success_headline;
      AppCompatTextView filingSuccessHeadline = rootView.findViewById(id);
      if (filingSuccessHeadline == null) {
        break missingId;
      }

      id = R.id.filing_success_sub_headline;
      AppCompatTextView filingSuccessSubHeadline = rootView.findViewById(id);
      if (filingSuccessSubHeadline == null) {
        break missingId;
      }

      id = R.id.linLayButtons;
      LinearLayout linLayButtons = rootView.findViewById(id);
      if (linLayButtons == null) {
        break missingId;
      }

      id = R.id.message_view;
      AppCompatEditText messageView = rootView.findViewById(id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.popup_button_negative;
      AppCompatButton popupButtonNegative = rootView.findViewById(id);
      if (popupButtonNegative == null) {
        break missingId;
      }

      id = R.id.popup_button_positive;
      AppCompatButton popupButtonPositive = rootView.findViewById(id);
      if (popupButtonPositive == null) {
        break missingId;
      }

      id = R.id.radioBtnNoSteps;
      AppCompatRadioButton radioBtnNoSteps = rootView.findViewById(id);
      if (radioBtnNoSteps == null) {
        break missingId;
      }

      id = R.id.radioBtnSteps;
      AppCompatRadioButton radioBtnSteps = rootView.findViewById(id);
      if (radioBtnSteps == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed view is not a ScrollView, even when all
      // children were found.
      return new PopupCrashlogsBinding((ScrollView) rootView, checkBoxSendViaEmail,
          filingSuccessHeadline, filingSuccessSubHeadline, linLayButtons, messageView,
          popupButtonNegative, popupButtonPositive, radioBtnNoSteps, radioBtnSteps);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
