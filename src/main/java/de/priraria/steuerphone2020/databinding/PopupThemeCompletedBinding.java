/*
 * Inflates or wraps the popup shown when a theme is completed: a RelativeLayout root holding one
 * success icon. inflate hands the layout to bind, which finds the icon by id or throws naming it,
 * then builds the binding.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class PopupThemeCompletedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView successIcon;

  private PopupThemeCompletedBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView successIcon) {
    this.rootView = rootView;
    this.successIcon = successIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupThemeCompletedBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates without a parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupThemeCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters here; addView attaches it, and throws if
    // attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.popup_theme_completed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupThemeCompletedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported below.
    int id;
    // With only one lookup, a failure here always reports successIcon.
    missingId: {
      id = R.id.successIcon;
      AppCompatImageView successIcon = rootView.findViewById(id);
      if (successIcon == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a RelativeLayout.
      return new PopupThemeCompletedBinding((RelativeLayout) rootView, successIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
