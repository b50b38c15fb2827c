/*
 * Binds the list_item_tax_declaration_header layout: a CardView root holding an info icon, a
 * LinearLayout and a text view. bind casts the root, finds the three children in the order info
 * icon, LinearLayout, text view, and throws naming the first one missing; inflate only creates the
 * view tree, optionally attaches it, and delegates to bind.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

/**
 * Diese Klasse stellt Informationen in ein View binding zur Verfügung.
 */
public final class ListItemTaxDeclarationHeaderBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The root CardView again, the same object as rootView.
   */
  @NonNull
  public final CardView cardViewHeader;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final LinearLayout linLay;

  @NonNull
  public final AppCompatTextView myEst;

  private ListItemTaxDeclarationHeaderBinding(@NonNull CardView rootView,
      @NonNull CardView cardViewHeader, @NonNull ImageView infoIcon, @NonNull LinearLayout linLay,
      @NonNull AppCompatTextView myEst) {
    this.rootView = rootView;
    this.cardViewHeader = cardViewHeader;
    this.infoIcon = infoIcon;
    this.linLay = linLay;
    this.myEst = myEst;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTaxDeclarationHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTaxDeclarationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; attaching happens through addView, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_tax_declaration_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTaxDeclarationHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast precedes all lookups, so a root of another type fails with ClassCastException
      // instead of the missing-ID message.
      CardView cardViewHeader = (CardView) rootView;
      id = R.id.infoIcon;
      ImageView infoIcon = rootView.findViewById(id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.linLay;
      LinearLayout linLay = rootView.findViewById(id);
      if (linLay == null) {
        break missingId;
      }

      // Last lookup; if it fails, id is R.id.myEst when the error path builds its message.
      id = R.id.myEst;
      AppCompatTextView myEst = rootView.findViewById(id);
      if (myEst == null) {
        break missingId;
      }

      return new ListItemTaxDeclarationHeaderBinding((CardView) rootView, cardViewHeader, infoIcon,
          linLay, myEst);
    }
    // getResourceName makes the exception name the view rather than the bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
