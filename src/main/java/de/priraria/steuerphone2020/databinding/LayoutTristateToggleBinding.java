/*
 * Holds a RadioGroup and two AppCompatRadioButtons from layout_tristate_toggle, whose content is
 * inflated into a caller's parent. inflate attaches the content to parent and passes the parent to
 * bind. Bind finds the group, then the off and on buttons, and throws with the name of the first
 * one not found.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

import java.util.Objects;

/**
 * Data Binding for R.layout.layout_tristate_toggle.
 */
public final class LayoutTristateToggleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RadioGroup toggleGroup;

  @NonNull
  public final AppCompatRadioButton toggleStateOff;

  @NonNull
  public final AppCompatRadioButton toggleStateOn;

  private LayoutTristateToggleBinding(@NonNull View rootView, @NonNull RadioGroup toggleGroup,
      @NonNull AppCompatRadioButton toggleStateOff, @NonNull AppCompatRadioButton toggleStateOn) {
    this.rootView = rootView;
    this.toggleGroup = toggleGroup;
    this.toggleStateOff = toggleStateOff;
    this.toggleStateOn = toggleStateOn;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the parent the content was inflated into, or the view handed to bind.
    return rootView;
  }

  @NonNull
  public static LayoutTristateToggleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", before inflation.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate adds the content to parent itself, so no addView call is needed.
    inflater.inflate(R.layout.layout_tristate_toggle, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutTristateToggleBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with the id of that view for the error below.
    int id;
    missingId: {
      id = R.id.toggle_group;
      // Lookups search the whole parent, so each id must be unique in it, or an earlier view with
      // the same id may be bound.
      RadioGroup toggleGroup = rootView.findViewById(id);
      if (toggleGroup == null) {
        break missingId;
      }

      id = R.id.toggle_state_off;
      AppCompatRadioButton toggleStateOff = rootView.findViewById(id);
      if (toggleStateOff == null) {
        break missingId;
      }

      id = R.id.toggle_state_on;
      AppCompatRadioButton toggleStateOn = rootView.findViewById(id);
      if (toggleStateOn == null) {
        break missingId;
      }

      return new LayoutTristateToggleBinding(rootView, toggleGroup, toggleStateOff, toggleStateOn);
    }
    // With toggle_state_off missing, the message names it even if toggle_state_on is missing too,
    // because the off lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
