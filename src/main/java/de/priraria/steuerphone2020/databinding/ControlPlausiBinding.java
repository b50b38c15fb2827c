/*
 * Binds the control_plausi layout's check box, its container, the header and detail texts and a
 * margin view to typed fields. inflate requires a parent, inflates the layout into it and binds
 * the parent, so the binding's root is that parent. bind searches the root for each ID in
 * declaration order and throws a NullPointerException naming the first one missing.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

import java.util.Objects;

public final class ControlPlausiBinding implements ViewBinding {
  /**
   * For a binding made by inflate this is the caller's parent, so getRoot returns that parent
   * rather than a new view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatCheckBox ignorePlausiCheckBox;

  @NonNull
  public final FrameLayout ignorePlausiCheckBoxContainer;

  @NonNull
  public final AppCompatTextView plausiDetails;

  @NonNull
  public final AppCompatTextView plausiHeader;

  /**
   * Held as a plain View; its lookup ID, sub_button_margin, uses a different naming style from the
   * other IDs in this layout.
   */
  @NonNull
  public final View subButtonMargin;

  private ControlPlausiBinding(@NonNull View rootView,
      @NonNull AppCompatCheckBox ignorePlausiCheckBox,
      @NonNull FrameLayout ignorePlausiCheckBoxContainer,
      @NonNull AppCompatTextView plausiDetails, @NonNull AppCompatTextView plausiHeader,
      @NonNull View subButtonMargin) {
    this.rootView = rootView;
    this.ignorePlausiCheckBox = ignorePlausiCheckBox;
    this.ignorePlausiCheckBoxContainer = ignorePlausiCheckBoxContainer;
    this.plausiDetails = plausiDetails;
    this.plausiHeader = plausiHeader;
    this.subButtonMargin = subButtonMargin;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlPlausiBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent becomes the root, so a null parent is rejected before any inflation happens.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate adds the layout's views to parent; the returned view is not used
    // because binding runs on parent.
    inflater.inflate(R.layout.control_plausi, parent);
    // The search covers all of parent's descendants, so an earlier view in parent with a matching
    // ID could be picked up instead of the inflated one.
    return bind(parent);
  }

  @NonNull
  public static ControlPlausiBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment comes before its lookup, so a break leaves id naming the missing view;
    // without plausiDetails the first two lookups pass and id stays R.id.plausiDetails.
    missingId: {
      id = R.id.ignorePlausiCheckBox;
      AppCompatCheckBox ignorePlausiCheckBox = rootView.findViewById(id);
      if (ignorePlausiCheckBox == null) {
        break missingId;
      }

      id = R.id.ignorePlausiCheckBoxContainer;
      FrameLayout ignorePlausiCheckBoxContainer = rootView.findViewById(id);
      if (ignorePlausiCheckBoxContainer == null) {
        break missingId;
      }

      id = R.id.plausiDetails;
      AppCompatTextView plausiDetails = rootView.findViewById(id);
      if (plausiDetails == null) {
        break missingId;
      }

      id = R.id.plausiHeader;
      AppCompatTextView plausiHeader = rootView.findViewById(id);
      if (plausiHeader == null) {
        break missingId;
      }

      id = R.id.sub_button_margin;
      View subButtonMargin = rootView.findViewById(id);
      if (subButtonMargin == null) {
        break missingId;
      }

      // Only reached once all five views were found, so every field is non-null.
      return new ControlPlausiBinding(rootView, ignorePlausiCheckBox, ignorePlausiCheckBoxContainer,
          plausiDetails, plausiHeader, subButtonMargin);
    }
    // The resource name makes the exception message readable instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
