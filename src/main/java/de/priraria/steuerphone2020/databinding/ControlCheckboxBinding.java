/*
 * Binds the control_checkbox layout, which has an AppCompatCheckBox and a FrameLayout. inflate
 * attaches the layout into the given parent and binds against it, so the parent is the root. bind
 * looks up the checkbox first, then the FrameLayout, and throws a NullPointerException for
 * whichever is missing first.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

import java.util.Objects;

public final class ControlCheckboxBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Found by id only, so nothing here checks that it sits inside viewCheckBoxConfirmContainer.
   */
  @NonNull
  public final AppCompatCheckBox viewCheckBoxConfirm;

  @NonNull
  public final FrameLayout viewCheckBoxConfirmContainer;

  private ControlCheckboxBinding(@NonNull View rootView,
      @NonNull AppCompatCheckBox viewCheckBoxConfirm,
      @NonNull FrameLayout viewCheckBoxConfirmContainer) {
    this.rootView = rootView;
    this.viewCheckBoxConfirm = viewCheckBoxConfirm;
    this.viewCheckBoxConfirmContainer = viewCheckBoxConfirmContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.control_checkbox, parent);
    // bind receives parent, not the inflated layout, so getRoot later returns parent.
    return ControlCheckboxBinding.bind(parent);
  }

  @NonNull
  public static ControlCheckboxBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up; if both views are missing, only R.id.viewCheckBoxConfirm is
    // reported, because the block ends at the first failure.
    int id;
    missingId: {
      id = R.id.viewCheckBoxConfirm;
      AppCompatCheckBox viewCheckBoxConfirm = rootView.findViewById(id);
      if (viewCheckBoxConfirm == null) {
        break missingId;
      }

      id = R.id.viewCheckBoxConfirmContainer;
      FrameLayout viewCheckBoxConfirmContainer = rootView.findViewById(id);
      if (viewCheckBoxConfirmContainer == null) {
        break missingId;
      }

      return new ControlCheckboxBinding(rootView, viewCheckBoxConfirm,
          viewCheckBoxConfirmContainer);
    }
    // The name is resolved through rootView's resources, so it carries the package and the id
    // entry, not the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
