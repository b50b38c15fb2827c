/*
 * Binds the list_item_tax_declaration layout, a CardView root containing two image views and two
 * text views. inflate creates the view tree, attaches it to parent only when asked, and hands the
 * root to bind. bind casts the root, then looks up the chevron, name, year and state icon in that
 * order, and builds the binding only when all four are found.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

/**
 * Diese Klasse stellt Informationen in ein View binding zur Verfügung.
 */
public final class ListItemTaxDeclarationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same CardView as rootView, exposed under the root's layout ID name.
   */
  @NonNull
  public final CardView cardViewTaxDeclarationsListItem;

  @NonNull
  public final ImageView chevronIc;

  @NonNull
  public final AppCompatTextView taxDeclarationListItemName;

  @NonNull
  public final AppCompatTextView taxDeclarationListItemYear;

  /**
   * Found by the camelCase ID taxDeclarationStateIcon, a different ID from the
   * tax_declaration_state_icon used in the shadow case item.
   */
  @NonNull
  public final ImageView taxDeclarationStateIcon;

  private ListItemTaxDeclarationBinding(@NonNull CardView rootView,
      @NonNull CardView cardViewTaxDeclarationsListItem, @NonNull ImageView chevronIc,
      @NonNull AppCompatTextView taxDeclarationListItemName,
      @NonNull AppCompatTextView taxDeclarationListItemYear,
      @NonNull ImageView taxDeclarationStateIcon) {
    this.rootView = rootView;
    this.cardViewTaxDeclarationsListItem = cardViewTaxDeclarationsListItem;
    this.chevronIc = chevronIc;
    this.taxDeclarationListItemName = taxDeclarationListItemName;
    this.taxDeclarationListItemYear = taxDeclarationListItemYear;
    this.taxDeclarationStateIcon = taxDeclarationStateIcon;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTaxDeclarationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTaxDeclarationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the layout parameters parent would give without adding the view;
    // the explicit addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_tax_declaration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTaxDeclarationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out with id left at that ID; for example, when the
    // chevron and name exist but the year does not, the exception names taxDeclarationListItemYear
    // and the state icon is never searched.
    missingId: {
      CardView cardViewTaxDeclarationsListItem = (CardView) rootView;
      id = R.id.chevron_ic;
      ImageView chevronIc = rootView.findViewById(id);
      if (chevronIc == null) {
        break missingId;
      }

      id = R.id.taxDeclarationListItemName;
      AppCompatTextView taxDeclarationListItemName = rootView.findViewById(id);
      if (taxDeclarationListItemName == null) {
        break missingId;
      }

      id = R.id.taxDeclarationListItemYear;
      AppCompatTextView taxDeclarationListItemYear = rootView.findViewById(id);
      if (taxDeclarationListItemYear == null) {
        break missingId;
      }

      id = R.id.taxDeclarationStateIcon;
      ImageView taxDeclarationStateIcon = rootView.findViewById(id);
      if (taxDeclarationStateIcon == null) {
        break missingId;
      }

      return new ListItemTaxDeclarationBinding((CardView) rootView, cardViewTaxDeclarationsListItem,
          chevronIc, taxDeclarationListItemName, taxDeclarationListItemYear,
          taxDeclarationStateIcon);
    }
    // The numeric ID is turned into its full resource name, package:type/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
