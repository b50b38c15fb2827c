/*
 * Wraps the views of the internal server settings layout in one object with a typed, non-null
 * field for each view, so callers reach each widget without doing their own lookups. A caller
 * either inflates the layout through one of the two inflate methods, both of which end in bind, or
 * passes an already inflated root straight to bind. bind resolves all seventeen children by id
 * against that root and builds the instance only when every one is present. Otherwise it throws
 * with the resource name of the first id it could not find. getRoot returns the top-level
 * ConstraintLayout so the caller can place the whole tree.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

/**
 * The constructor is private, so instances come only from bind, and every public field is set once
 * from a view found under the same root and never reassigned.
 */
public final class InternalServerSettingsFragmentBinding implements ViewBinding {
  /**
   * Same object as the view handed to bind, kept under its layout type; it is exposed only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox allowAbgabe;

  @NonNull
  public final AppCompatCheckBox deactivateFeedbackPopupCheckBox;

  @NonNull
  public final AppCompatEditText editTextServerHost;

  @NonNull
  public final AppCompatEditText editTextServerScheme;

  @NonNull
  public final AppCompatCheckBox ignorePlausisSettingsCheckBox;

  @NonNull
  public final AppCompatCheckBox ignorePostidentCheckBox;

  @NonNull
  public final LinearLayout linLayManualEditing;

  @NonNull
  public final AppCompatCheckBox sendLogsViaEmailCheckBox;

  @NonNull
  public final AppCompatImageView serverSettingsBackButton;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View serverSettingsBar;

  @NonNull
  public final Button serverSettingsSaveButton;

  @NonNull
  public final AppCompatSpinner serverSettingsSpinner;

  @NonNull
  public final Button v1ClearData;

  @NonNull
  public final Button v1Create2018Taxes;

  @NonNull
  public final Button v1Create2019Taxes;

  @NonNull
  public final Button v1Create2020Taxes;

  @NonNull
  public final Button v1SetEmail;

  /**
   * Stores each view exactly as given and performs no lookups or checks of its own; bind, its only
   * caller, has already thrown if any view was missing.
   */
  private InternalServerSettingsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox allowAbgabe, @NonNull AppCompatCheckBox deactivateFeedbackPopupCheckBox,
      @NonNull AppCompatEditText editTextServerHost, @NonNull AppCompatEditText editTextServerScheme,
      @NonNull AppCompatCheckBox ignorePlausisSettingsCheckBox,
      @NonNull AppCompatCheckBox ignorePostidentCheckBox, @NonNull LinearLayout linLayManualEditing,
      @NonNull AppCompatCheckBox sendLogsViaEmailCheckBox,
      @NonNull AppCompatImageView serverSettingsBackButton, @NonNull View serverSettingsBar,
      @NonNull Button serverSettingsSaveButton, @NonNull AppCompatSpinner serverSettingsSpinner,
      @NonNull Button v1ClearData, @NonNull Button v1Create2018Taxes,
      @NonNull Button v1Create2019Taxes, @NonNull Button v1Create2020Taxes,
      @NonNull Button v1SetEmail) {
    this.rootView = rootView;
    this.allowAbgabe = allowAbgabe;
    this.deactivateFeedbackPopupCheckBox = deactivateFeedbackPopupCheckBox;
    this.editTextServerHost = editTextServerHost;
    this.editTextServerScheme = editTextServerScheme;
    this.ignorePlausisSettingsCheckBox = ignorePlausisSettingsCheckBox;
    this.ignorePostidentCheckBox = ignorePostidentCheckBox;
    this.linLayManualEditing = linLayManualEditing;
    this.sendLogsViaEmailCheckBox = sendLogsViaEmailCheckBox;
    this.serverSettingsBackButton = serverSettingsBackButton;
    this.serverSettingsBar = serverSettingsBar;
    this.serverSettingsSaveButton = serverSettingsSaveButton;
    this.serverSettingsSpinner = serverSettingsSpinner;
    this.v1ClearData = v1ClearData;
    this.v1Create2018Taxes = v1Create2018Taxes;
    this.v1Create2019Taxes = v1Create2019Taxes;
    this.v1Create2020Taxes = v1Create2020Taxes;
    this.v1SetEmail = v1SetEmail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater applies no container layout parameters to the root and attaches
   * it nowhere, so the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static InternalServerSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InternalServerSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return this layout's own root rather than the parent, while
    // a given parent still supplies layout parameters for it. When attachToParent is true, parent
    // must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.internal_server_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child in a fixed order and stops at the first null result; every failed check
   * breaks out of the labelled block, skipping the constructor call and landing on the shared
   * error path.
   */
  @NonNull
  public static InternalServerSettingsFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each step writes id before its lookup, so after a break id holds exactly the identifier
      // whose view was missing.
      id = R.id.allow_abgabe;
      AppCompatCheckBox allowAbgabe = rootView.findViewById(id);
      if (allowAbgabe == null) {
        break missingId;
      }

      id = R.id.deactivateFeedbackPopupCheckBox;
      AppCompatCheckBox deactivateFeedbackPopupCheckBox = rootView.findViewById(id);
      if (deactivateFeedbackPopupCheckBox == null) {
        break missingId;
      }

      id = R.id.edit_text_server_host;
      AppCompatEditText editTextServerHost = rootView.findViewById(id);
      if (editTextServerHost == null) {
        break missingId;
      }

      id = R.id.edit_text_server_scheme;
      AppCompatEditText editTextServerScheme = rootView.findViewById(id);
      if (editTextServerScheme == null) {
        break missingId;
      }

      id = R.id.ignorePlausisSettingsCheckBox;
      AppCompatCheckBox ignorePlausisSettingsCheckBox = rootView.findViewById(id);
      if (ignorePlausisSettingsCheckBox == null) {
        break missingId;
      }

      id = R.id.ignorePostidentCheckBox;
      AppCompatCheckBox ignorePostidentCheckBox = rootView.findViewById(id);
      if (ignorePostidentCheckBox == null) {
        break missingId;
      }

      id = R.id.lin_lay_manual_editing;
      LinearLayout linLayManualEditing = rootView.findViewById(id);
      if (linLayManualEditing == null) {
        break missingId;
      }

      id = R.id.sendLogsViaEmailCheckBox;
      AppCompatCheckBox sendLogsViaEmailCheckBox = rootView.findViewById(id);
      if (sendLogsViaEmailCheckBox == null) {
        break missingId;
      }

      id = R.id.serverSettingsBackButton;
      AppCompatImageView serverSettingsBackButton = rootView.findViewById(id);
      if (serverSettingsBackButton == null) {
        break missingId;
      }

      id = R.id.serverSettingsBar;
      View serverSettingsBar = rootView.findViewById(id);
      if (serverSettingsBar == null) {
        break missingId;
      }

      id = R.id.serverSettingsSaveButton;
      Button serverSettingsSaveButton = rootView.findViewById(id);
      if (serverSettingsSaveButton == null) {
        break missingId;
      }

      id = R.id.serverSettingsSpinner;
      AppCompatSpinner serverSettingsSpinner = rootView.findViewById(id);
      if (serverSettingsSpinner == null) {
        break missingId;
      }

      id = R.id.v1_clear_data;
      Button v1ClearData = rootView.findViewById(id);
      if (v1ClearData == null) {
        break missingId;
      }

      id = R.id.v1_create_2018_taxes;
      Button v1Create2018Taxes = rootView.findViewById(id);
      if (v1Create2018Taxes == null) {
        break missingId;
      }

      id = R.id.v1_create_2019_taxes;
      Button v1Create2019Taxes = rootView.findViewById(id);
      if (v1Create2019Taxes == null) {
        break missingId;
      }

      id = R.id.v1_create_2020_taxes;
      Button v1Create2020Taxes = rootView.findViewById(id);
      if (v1Create2020Taxes == null) {
        break missingId;
      }

      id = R.id.v1_set_email;
      Button v1SetEmail = rootView.findViewById(id);
      if (v1SetEmail == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all lookups succeeded, so a root of another
      // type surfaces here as a ClassCastException rather than as the missing-id error.
      return new InternalServerSettingsFragmentBinding((ConstraintLayout) rootView, allowAbgabe,
          deactivateFeedbackPopupCheckBox, editTextServerHost, editTextServerScheme,
          ignorePlausisSettingsCheckBox, ignorePostidentCheckBox, linLayManualEditing,
          sendLogsViaEmailCheckBox, serverSettingsBackButton, serverSettingsBar,
          serverSettingsSaveButton, serverSettingsSpinner, v1ClearData, v1Create2018Taxes,
          v1Create2019Taxes, v1Create2020Taxes, v1SetEmail);
    }
    // Converts the numeric id into its resource name so the message says which view is absent. For
    // example, if only the spinner is missing, the first eleven lookups pass, the twelfth breaks,
    // and the message ends in id/serverSettingsSpinner.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and of both inflate methods never
    // receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
