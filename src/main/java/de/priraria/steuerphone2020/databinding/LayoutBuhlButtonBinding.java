/*
 * Holds the views of layout_buhl_button: a ConstraintLayout root with one Button. Both inflate
 * overloads lead to bind. Bind casts the root, finds layoutButton by id, and fails with that id's
 * resource name when it is absent.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

/**
 * Data Binding for R.layout.layout_buhl_button.
 */
public final class LayoutBuhlButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final Button layoutButton;

  private LayoutBuhlButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull Button layoutButton) {
    this.rootView = rootView;
    this.layout = layout;
    this.layoutButton = layoutButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBuhlButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBuhlButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView call below, not by the inflater. With true and a
    // null parent, that call throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_buhl_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBuhlButtonBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with the id of that view for the error below.
    int id;
    missingId: {
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.layoutButton;
      // findViewById checks the root and all its descendants, so the button may sit at any depth.
      Button layoutButton = rootView.findViewById(id);
      if (layoutButton == null) {
        break missingId;
      }

      return new LayoutBuhlButtonBinding((ConstraintLayout) rootView, layout, layoutButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
