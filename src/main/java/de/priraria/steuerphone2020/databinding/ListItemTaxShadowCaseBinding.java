/*
 * Binds the list_item_tax_shadow_case layout, a ConstraintLayout root with two text views and a
 * state icon. bind searches the three views in a fixed order, and only when all are present does
 * it cast the root and build the binding; otherwise it throws naming the first ID that returned
 * null. inflate creates the tree unattached, optionally adds it to parent, and delegates to bind.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

/**
 * Diese Klasse stellt Informationen in ein View binding zur Verfügung.
 */
public final class ListItemTaxShadowCaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView importTaxDeclaration;

  @NonNull
  public final AppCompatTextView taxDeclarationNameShadowCaseName;

  /**
   * Looked up by the snake_case ID tax_declaration_state_icon, which differs from the camelCase ID
   * behind the field of the same name in the tax declaration item binding.
   */
  @NonNull
  public final ImageView taxDeclarationStateIcon;

  private ListItemTaxShadowCaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView importTaxDeclaration,
      @NonNull AppCompatTextView taxDeclarationNameShadowCaseName,
      @NonNull ImageView taxDeclarationStateIcon) {
    this.rootView = rootView;
    this.importTaxDeclaration = importTaxDeclaration;
    this.taxDeclarationNameShadowCaseName = taxDeclarationNameShadowCaseName;
    this.taxDeclarationStateIcon = taxDeclarationStateIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTaxShadowCaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTaxShadowCaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using false keeps parent's layout parameters without attaching; attachToParent true with a
    // null parent fails in addView.
    View root = inflater.inflate(R.layout.list_item_tax_shadow_case, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTaxShadowCaseBinding bind(@NonNull View rootView) {
    int id;
    // Because no cast comes first here, a missing child is reported even when the root is of the
    // wrong type; for example, a missing importTaxDeclaration puts that ID in the message.
    missingId: {
      id = R.id.importTaxDeclaration;
      AppCompatTextView importTaxDeclaration = rootView.findViewById(id);
      if (importTaxDeclaration == null) {
        break missingId;
      }

      id = R.id.taxDeclarationNameShadowCaseName;
      AppCompatTextView taxDeclarationNameShadowCaseName = rootView.findViewById(id);
      if (taxDeclarationNameShadowCaseName == null) {
        break missingId;
      }

      id = R.id.tax_declaration_state_icon;
      ImageView taxDeclarationStateIcon = rootView.findViewById(id);
      if (taxDeclarationStateIcon == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only now, throwing ClassCastException for a root of
      // another type.
      return new ListItemTaxShadowCaseBinding((ConstraintLayout) rootView, importTaxDeclaration,
          taxDeclarationNameShadowCaseName, taxDeclarationStateIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
