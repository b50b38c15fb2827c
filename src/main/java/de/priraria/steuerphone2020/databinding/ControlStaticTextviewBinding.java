/*
 * Binds the control_static_textview layout's one text view to a typed field. inflate requires a
 * parent, inflates the layout into it and binds the parent, which becomes the root. bind throws a
 * NullPointerException with the resource name if labelTextView is not found.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

import java.util.Objects;

public final class ControlStaticTextviewBinding implements ViewBinding {
  /**
   * The root bind searched; after inflate it is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView labelTextView;

  private ControlStaticTextviewBinding(@NonNull View rootView,
      @NonNull AppCompatTextView labelTextView) {
    this.rootView = rootView;
    this.labelTextView = labelTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlStaticTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is refused because parent becomes the bound root.
    Objects.requireNonNull(parent, "parent");
    // The views go into parent; the inflater's return value is not used.
    inflater.inflate(R.layout.control_static_textview, parent);
    return bind(parent);
  }

  @NonNull
  public static ControlStaticTextviewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the lookup so a failed search carries the ID to the error path.
    missingId: {
      id = R.id.labelTextView;
      AppCompatTextView labelTextView = rootView.findViewById(id);
      if (labelTextView == null) {
        break missingId;
      }

      return new ControlStaticTextviewBinding(rootView, labelTextView);
    }
    // Resolves R.id.labelTextView to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
