/*
 * Collects the seven views of the control_toggle layout, which is inflated straight into a
 * caller-supplied parent. inflate attaches the content to that parent and passes the parent to
 * bind, so the parent is the binding's root and getRoot returns it. bind resolves each view by ID
 * in a fixed order, from clickPlausiView through the radio group and its two buttons. It stops at
 * the first view that is absent by throwing a NullPointerException that carries that ID's resource
 * name.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

import java.util.Objects;

public final class ControlToggleBinding implements ViewBinding {
  /**
   * Root used for the lookups; for bindings made by inflate it is the parent that received the
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View clickPlausiView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout focusableToggleView;

  @NonNull
  public final AppCompatImageView iconHelp;

  @NonNull
  public final RadioGroup toggleGroup;

  @NonNull
  public final AppCompatRadioButton toggleStateOff;

  @NonNull
  public final AppCompatRadioButton toggleStateOn;

  private ControlToggleBinding(@NonNull View rootView, @NonNull View clickPlausiView,
      @NonNull ConstraintLayout container, @NonNull FrameLayout focusableToggleView,
      @NonNull AppCompatImageView iconHelp, @NonNull RadioGroup toggleGroup,
      @NonNull AppCompatRadioButton toggleStateOff,
      @NonNull AppCompatRadioButton toggleStateOn) {
    this.rootView = rootView;
    this.clickPlausiView = clickPlausiView;
    this.container = container;
    this.focusableToggleView = focusableToggleView;
    this.iconHelp = iconHelp;
    this.toggleGroup = toggleGroup;
    this.toggleStateOff = toggleStateOff;
    this.toggleStateOn = toggleStateOn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlToggleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked before inflating so a null parent fails here with the message "parent" rather than
    // later inside bind.
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent the inflater adds the content to it; the returned view is not needed
    // since bind searches the parent.
    inflater.inflate(R.layout.control_toggle, parent);
    return bind(parent);
  }

  @NonNull
  public static ControlToggleBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be named in the exception.
    int id;
    // A lookup that returns null breaks to the throw after this block, so reaching the return
    // means all seven views exist. For example, if only toggle_state_on is missing, the first six
    // lookups succeed and the message names toggle_state_on.
    missingId: {
      id = R.id.clickPlausiView;
      View clickPlausiView = rootView.findViewById(R.id.clickPlausiView);
      if (clickPlausiView == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      id = R.id.focusableToggleView;
      FrameLayout focusableToggleView = rootView.findViewById(R.id.focusableToggleView);
      if (focusableToggleView == null) {
        break missingId;
      }

      id = R.id.iconHelp;
      AppCompatImageView iconHelp = rootView.findViewById(R.id.iconHelp);
      if (iconHelp == null) {
        break missingId;
      }

      id = R.id.toggle_group;
      RadioGroup toggleGroup = rootView.findViewById(R.id.toggle_group);
      if (toggleGroup == null) {
        break missingId;
      }

      id = R.id.toggle_state_off;
      AppCompatRadioButton toggleStateOff = rootView.findViewById(R.id.toggle_state_off);
      if (toggleStateOff == null) {
        break missingId;
      }

      id = R.id.toggle_state_on;
      AppCompatRadioButton toggleStateOn = rootView.findViewById(R.id.toggle_state_on);
      if (toggleStateOn == null) {
        break missingId;
      }

      return new ControlToggleBinding(rootView, clickPlausiView, container, focusableToggleView,
          iconHelp, toggleGroup, toggleStateOff, toggleStateOn);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message, and
    // throws Resources.NotFoundException if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
