/*
 * Binds the container_popup_hint layout, whose root is a FrameLayout holding a required button and
 * a required text view. inflate optionally attaches the root to a parent and then calls bind. bind
 * looks up both views in order, reports the first one missing by resource name, and builds the
 * binding only when both exist.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class ContainerPopupHintBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button popupButtonPositive;

  @NonNull
  public final AppCompatTextView textviewContainerPopupHint;

  private ContainerPopupHintBinding(@NonNull FrameLayout rootView,
      @NonNull Button popupButtonPositive, @NonNull AppCompatTextView textviewContainerPopupHint) {
    this.rootView = rootView;
    this.popupButtonPositive = popupButtonPositive;
    this.textviewContainerPopupHint = textviewContainerPopupHint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerPopupHintBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so no parent layout parameters are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerPopupHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but false creates layout parameters from parent without attaching.
    // That is why attachment is done by hand afterwards.
    View root = inflater.inflate(R.layout.container_popup_hint, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or addView cannot be called.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerPopupHintBinding bind(@NonNull View rootView) {
    int id;
    // The button is checked first, so if both views are missing, the message names
    // popup_button_positive and the text view is never looked up.
    missingId: {
      id = R.id.popup_button_positive;
      // A view with this ID that is not a Button throws ClassCastException at this assignment.
      Button popupButtonPositive = rootView.findViewById(id);
      if (popupButtonPositive == null) {
        break missingId;
      }

      id = R.id.textview_container_popup_hint;
      AppCompatTextView textviewContainerPopupHint = rootView.findViewById(id);
      if (textviewContainerPopupHint == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after both lookups succeed. Another root class throws
      // ClassCastException here.
      return new ContainerPopupHintBinding((FrameLayout) rootView, popupButtonPositive,
          textviewContainerPopupHint);
    }
    // getResourceName itself throws Resources.NotFoundException if the ID is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
