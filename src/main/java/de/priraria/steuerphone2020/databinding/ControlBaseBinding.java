/*
 * Holds the four views of the control_base layout as typed fields. inflate attaches the layout
 * into a non-null parent and binds against that parent, while bind alone works on any view that
 * already contains the four ids. Lookups run in field order, and the first one that returns null
 * ends binding with a NullPointerException naming that id.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_view.StaticTextView;

import java.util.Objects;

public final class ControlBaseBinding implements ViewBinding {
  /**
   * After inflate this is the parent container rather than a view of the layout itself.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout controlContainer;

  @NonNull
  public final StaticTextView controlDirectLabel;

  @NonNull
  public final View controlTopSpacing;

  @NonNull
  public final View view;

  /**
   * Only bind calls this, after confirming each argument is non-null.
   */
  private ControlBaseBinding(@NonNull View rootView, @NonNull FrameLayout controlContainer,
      @NonNull StaticTextView controlDirectLabel, @NonNull View controlTopSpacing,
      @NonNull View view) {
    this.rootView = rootView;
    this.controlContainer = controlContainer;
    this.controlDirectLabel = controlDirectLabel;
    this.controlTopSpacing = controlTopSpacing;
    this.view = view;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlBaseBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Attaches the inflated views to parent, so bind below can find them by searching parent.
    inflater.inflate(R.layout.control_base, parent);
    return ControlBaseBinding.bind(parent);
  }

  @NonNull
  public static ControlBaseBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so a break reports exactly the missing one; for example, a
    // missing R.id.control_top_spacing leaves id at that value, and R.id.view is never looked up.
    int id;
    missingId: {
      id = R.id.control_container;
      FrameLayout controlContainer = rootView.findViewById(id);
      if (controlContainer == null) {
        break missingId;
      }

      id = R.id.control_direct_label;
      StaticTextView controlDirectLabel = rootView.findViewById(id);
      if (controlDirectLabel == null) {
        break missingId;
      }

      id = R.id.control_top_spacing;
      View controlTopSpacing = rootView.findViewById(id);
      if (controlTopSpacing == null) {
        break missingId;
      }

      // Like control_top_spacing, this id is typed as plain View, so any view class carrying it
      // satisfies the lookup.
      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      return new ControlBaseBinding(rootView, controlContainer, controlDirectLabel,
          controlTopSpacing, view);
    }
    // getResourceName turns the numeric id into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
