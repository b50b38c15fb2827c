/*
 * Binds the control_date_edit layout: the AppCompatTextView dateEditText and the
 * AppCompatImageView iconHelp. inflate attaches the layout into a required parent and binds that
 * parent; bind checks dateEditText before iconHelp and throws a NullPointerException naming the
 * first one missing.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

import java.util.Objects;

public final class ControlDateEditBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Typed as AppCompatTextView, while ControlDateEditOnboardingBinding binds the same id as a
   * DateEditTextView.
   */
  @NonNull
  public final AppCompatTextView dateEditText;

  @NonNull
  public final AppCompatImageView iconHelp;

  private ControlDateEditBinding(@NonNull View rootView, @NonNull AppCompatTextView dateEditText,
      @NonNull AppCompatImageView iconHelp) {
    this.rootView = rootView;
    this.dateEditText = dateEditText;
    this.iconHelp = iconHelp;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlDateEditBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with message "parent", before any inflation.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.control_date_edit, parent);
    return ControlDateEditBinding.bind(parent);
  }

  @NonNull
  public static ControlDateEditBinding bind(@NonNull View rootView) {
    // Holds the id in progress, so the message after a break names the missing view.
    int id;
    missingId: {
      id = R.id.dateEditText;
      AppCompatTextView dateEditText = rootView.findViewById(id);
      if (dateEditText == null) {
        break missingId;
      }

      id = R.id.iconHelp;
      AppCompatImageView iconHelp = rootView.findViewById(id);
      if (iconHelp == null) {
        break missingId;
      }

      return new ControlDateEditBinding(rootView, dateEditText, iconHelp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
