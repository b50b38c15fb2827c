/*
 * Binds the control_action_button layout by inflating it directly into a caller's parent. inflate
 * then binds that parent, so the parent becomes the root and must end up containing the
 * action_button view.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

import java.util.Objects;

public final class ControlActionButtonBinding implements ViewBinding {
  /**
   * Holds the parent from inflate, not a view created by the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatButton actionButton;

  private ControlActionButtonBinding(@NonNull View rootView,
      @NonNull AppCompatButton actionButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Required because the layout is always attached to parent and parent becomes the root.
    Objects.requireNonNull(parent, "parent");
    // Attaching on every call means inflating twice into one parent leaves two views with the
    // action_button ID, and the lookup returns only one of them.
    inflater.inflate(R.layout.control_action_button, parent);
    return bind(parent);
  }

  @NonNull
  public static ControlActionButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The single lookup stores its ID in id so that a miss is reported by name below.
      id = R.id.action_button;
      AppCompatButton actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      return new ControlActionButtonBinding(rootView, actionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
