/*
 * Binds the three views of the control_combobox layout: a plain View, an AppCompatSpinner and an
 * AppCompatImageView. inflate adds the layout into a non-null parent and binds that parent as the
 * root. bind checks clickPlausiView, comboBoxSpinner and iconHelp in that order and throws a
 * NullPointerException naming the first id it cannot find.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

import java.util.Objects;

public final class ControlComboboxBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Declared as plain View, so any view type with this id passes the lookup.
   */
  @NonNull
  public final View clickPlausiView;

  @NonNull
  public final AppCompatSpinner comboBoxSpinner;

  @NonNull
  public final AppCompatImageView iconHelp;

  private ControlComboboxBinding(@NonNull View rootView, @NonNull View clickPlausiView,
      @NonNull AppCompatSpinner comboBoxSpinner, @NonNull AppCompatImageView iconHelp) {
    this.rootView = rootView;
    this.clickPlausiView = clickPlausiView;
    this.comboBoxSpinner = comboBoxSpinner;
    this.iconHelp = iconHelp;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlComboboxBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.control_combobox, parent);
    // bind searches all of parent and findViewById returns the first match. If parent already
    // holds another view with id iconHelp, which control_autocomplete_edit and control_date_edit
    // also use, that view may be returned instead of this layout's.
    return ControlComboboxBinding.bind(parent);
  }

  @NonNull
  public static ControlComboboxBinding bind(@NonNull View rootView) {
    // For example, a layout lacking comboBoxSpinner leaves id at R.id.comboBoxSpinner, and
    // iconHelp is never looked up.
    int id;
    missingId: {
      id = R.id.clickPlausiView;
      View clickPlausiView = rootView.findViewById(id);
      if (clickPlausiView == null) {
        break missingId;
      }

      id = R.id.comboBoxSpinner;
      AppCompatSpinner comboBoxSpinner = rootView.findViewById(id);
      if (comboBoxSpinner == null) {
        break missingId;
      }

      id = R.id.iconHelp;
      AppCompatImageView iconHelp = rootView.findViewById(id);
      if (iconHelp == null) {
        break missingId;
      }

      return new ControlComboboxBinding(rootView, clickPlausiView, comboBoxSpinner, iconHelp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
