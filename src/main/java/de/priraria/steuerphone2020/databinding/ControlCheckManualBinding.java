/*
 * Wraps the control_check_manual layout and exposes its single ImageView, checkManualEditImage.
 * inflate adds the layout to a required parent and then binds that parent, making it the root;
 * bind fails with a NullPointerException carrying the resource name when the image is absent.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

import java.util.Objects;

public final class ControlCheckManualBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Typed as ImageView, so the view with this id must be an ImageView or a subclass; otherwise the
   * assignment from findViewById in bind throws a ClassCastException.
   */
  @NonNull
  public final ImageView checkManualEditImage;

  private ControlCheckManualBinding(@NonNull View rootView,
      @NonNull ImageView checkManualEditImage) {
    this.rootView = rootView;
    this.checkManualEditImage = checkManualEditImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlCheckManualBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked first, so a null parent fails with message "parent" instead of inflating without a
    // root.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.control_check_manual, parent);
    return ControlCheckManualBinding.bind(parent);
  }

  @NonNull
  public static ControlCheckManualBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkManualEditImage;
      ImageView checkManualEditImage = rootView.findViewById(id);
      if (checkManualEditImage == null) {
        break missingId;
      }

      return new ControlCheckManualBinding(rootView, checkManualEditImage);
    }
    // Only reached when checkManualEditImage was not found, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
