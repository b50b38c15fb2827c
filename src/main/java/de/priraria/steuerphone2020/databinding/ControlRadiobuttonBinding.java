/*
 * Binds the control_radiobutton layout's container, label and radio button to typed fields.
 * inflate needs a parent, inflates the layout into it and then binds the parent, which becomes the
 * root. bind looks up the three IDs in order and throws a NullPointerException with the name of
 * the first one missing, so a returned binding has all three views.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_view.LabelTextView;

import java.util.Objects;

public final class ControlRadiobuttonBinding implements ViewBinding {
  /**
   * The view searched by bind; after inflate it is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout containerRadioButton;

  @NonNull
  public final LabelTextView labelRadioButton;

  @NonNull
  public final AppCompatRadioButton viewRadioButton;

  private ControlRadiobuttonBinding(@NonNull View rootView,
      @NonNull ConstraintLayout containerRadioButton, @NonNull LabelTextView labelRadioButton,
      @NonNull AppCompatRadioButton viewRadioButton) {
    this.rootView = rootView;
    this.containerRadioButton = containerRadioButton;
    this.labelRadioButton = labelRadioButton;
    this.viewRadioButton = viewRadioButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlRadiobuttonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is both the attach target and the bound root, so null is refused at once.
    Objects.requireNonNull(parent, "parent");
    // The layout's views are attached to parent; the inflater's return value is not needed.
    inflater.inflate(R.layout.control_radiobutton, parent);
    // If parent already contains a view with one of these IDs, findViewById may return that view
    // rather than the new one.
    return bind(parent);
  }

  @NonNull
  public static ControlRadiobuttonBinding bind(@NonNull View rootView) {
    int id;
    // Assigning id before each lookup lets the break report the right ID; with labelRadioButton
    // missing, id is R.id.labelRadioButton.
    missingId: {
      id = R.id.containerRadioButton;
      ConstraintLayout containerRadioButton = rootView.findViewById(id);
      if (containerRadioButton == null) {
        break missingId;
      }

      id = R.id.labelRadioButton;
      LabelTextView labelRadioButton = rootView.findViewById(id);
      if (labelRadioButton == null) {
        break missingId;
      }

      id = R.id.viewRadioButton;
      AppCompatRadioButton viewRadioButton = rootView.findViewById(id);
      if (viewRadioButton == null) {
        break missingId;
      }

      // All three lookups succeeded, so no field is null.
      return new ControlRadiobuttonBinding(rootView, containerRadioButton, labelRadioButton,
          viewRadioButton);
    }
    // Converts the failing ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
