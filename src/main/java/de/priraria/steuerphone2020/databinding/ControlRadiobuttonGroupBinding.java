/*
 * Binds the control_radiobutton_group layout's single container to a typed field. inflate requires
 * a parent, inflates the layout into it and binds the parent, which becomes the root. bind throws
 * a NullPointerException with the resource name when the container ID is not found.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

import java.util.Objects;

public final class ControlRadiobuttonGroupBinding implements ViewBinding {
  /**
   * The view bind searched; for inflate this is the parent passed by the caller.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout containerRadioButtonGroup;

  private ControlRadiobuttonGroupBinding(@NonNull View rootView,
      @NonNull LinearLayout containerRadioButtonGroup) {
    this.rootView = rootView;
    this.containerRadioButtonGroup = containerRadioButtonGroup;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlRadiobuttonGroupBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent serves as the root, so a null parent is rejected first.
    Objects.requireNonNull(parent, "parent");
    // Attaches the inflated views to parent; the result is not kept since parent is bound.
    inflater.inflate(R.layout.control_radiobutton_group, parent);
    return bind(parent);
  }

  @NonNull
  public static ControlRadiobuttonGroupBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup the block still lets a failed search fall through to the shared error path
    // with id set.
    missingId: {
      id = R.id.containerRadioButtonGroup;
      LinearLayout containerRadioButtonGroup = rootView.findViewById(id);
      if (containerRadioButtonGroup == null) {
        break missingId;
      }

      return new ControlRadiobuttonGroupBinding(rootView, containerRadioButtonGroup);
    }
    // Builds the message from the resource name of containerRadioButtonGroup, the only ID checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
