/*
 * Binds the control_static_text_field layout's container, help icon and static text view to typed
 * fields. inflate requires a parent, inflates the layout into it and binds that parent. bind looks
 * up the three IDs in order and throws a NullPointerException naming the first missing one, so the
 * root is the caller's parent and every field is non-null.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

import java.util.Objects;

public final class ControlStaticTextFieldBinding implements ViewBinding {
  /**
   * After inflate this is the parent given by the caller, not a view from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView iconHelp;

  @NonNull
  public final AppCompatTextView staticTextView;

  private ControlStaticTextFieldBinding(@NonNull View rootView, @NonNull ConstraintLayout container,
      @NonNull AppCompatImageView iconHelp, @NonNull AppCompatTextView staticTextView) {
    this.rootView = rootView;
    this.container = container;
    this.iconHelp = iconHelp;
    this.staticTextView = staticTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlStaticTextFieldBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is the attach target and the root, so it must be non-null.
    Objects.requireNonNull(parent, "parent");
    // Adds the inflated views to parent; the returned view is ignored.
    inflater.inflate(R.layout.control_static_text_field, parent);
    return bind(parent);
  }

  @NonNull
  public static ControlStaticTextFieldBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The generic ID container is searched across all of the root's descendants, so another view
      // with this ID already inside the root may be found first.
      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iconHelp;
      AppCompatImageView iconHelp = rootView.findViewById(id);
      if (iconHelp == null) {
        break missingId;
      }

      id = R.id.staticTextView;
      AppCompatTextView staticTextView = rootView.findViewById(id);
      if (staticTextView == null) {
        break missingId;
      }

      // Built only after container, iconHelp and staticTextView were all found.
      return new ControlStaticTextFieldBinding(rootView, container, iconHelp, staticTextView);
    }
    // The first missing ID is reported by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
