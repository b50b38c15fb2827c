/*
 * Binds the control_last_item_spacing layout, which has one required View, controlSpacing. inflate
 * attaches the layout into a non-null parent and binds that parent as the root; bind throws a
 * NullPointerException naming R.id.controlSpacing when no view with that id is under its root.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

import java.util.Objects;

public final class ControlLastItemSpacingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Plain View type, so any view class carrying the id is accepted.
   */
  @NonNull
  public final View controlSpacing;

  private ControlLastItemSpacingBinding(@NonNull View rootView, @NonNull View controlSpacing) {
    this.rootView = rootView;
    this.controlSpacing = controlSpacing;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlLastItemSpacingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.control_last_item_spacing, parent);
    // Binds parent, not a view returned by inflate, so getRoot yields the parent.
    return ControlLastItemSpacingBinding.bind(parent);
  }

  @NonNull
  public static ControlLastItemSpacingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.controlSpacing;
      View controlSpacing = rootView.findViewById(id);
      if (controlSpacing == null) {
        break missingId;
      }

      return new ControlLastItemSpacingBinding(rootView, controlSpacing);
    }
    // Only reached when controlSpacing is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
