/*
 * Gives typed access to the popup_buy_tax_declaration_content layout: a title and content text, an
 * icon, a price text and a buy button ConstraintLayout with its own title and content texts, all
 * under a ConstraintLayout root. The inflate overloads inflate the layout and call bind, which may
 * also be used on an existing view. bind requires all seven children and throws, naming the first
 * missing one, before any binding object exists.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class PopupBuyTaxDeclarationContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buttonContentText;

  @NonNull
  public final TextView buttonTitleText;

  /**
   * Typed as a ConstraintLayout, so the view with this ID must be that class or a subclass for the
   * lookup result to be usable as one.
   */
  @NonNull
  public final ConstraintLayout buyButton;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView titleText;

  private PopupBuyTaxDeclarationContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buttonContentText, @NonNull TextView buttonTitleText,
      @NonNull ConstraintLayout buyButton, @NonNull TextView contentText,
      @NonNull AppCompatImageView icon, @NonNull TextView price, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.buttonContentText = buttonContentText;
    this.buttonTitleText = buttonTitleText;
    this.buyButton = buyButton;
    this.contentText = contentText;
    this.icon = icon;
    this.price = price;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBuyTaxDeclarationContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBuyTaxDeclarationContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; parent only supplies layout parameters, and attachToParent
    // true with a null parent fails at addView below.
    View root = inflater.inflate(R.layout.popup_buy_tax_declaration_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBuyTaxDeclarationContentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this fixed order with id set before each, so a break leaves id on the first
    // absent view; e.g. if buyButton is missing, the check never reaches contentText and the error
    // names buyButton.
    missingId: {
      id = R.id.buttonContentText;
      TextView buttonContentText = rootView.findViewById(id);
      if (buttonContentText == null) {
        break missingId;
      }

      id = R.id.buttonTitleText;
      TextView buttonTitleText = rootView.findViewById(id);
      if (buttonTitleText == null) {
        break missingId;
      }

      id = R.id.buyButton;
      ConstraintLayout buyButton = rootView.findViewById(id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.contentText;
      TextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // Only reached when all seven children were found; the cast demands a ConstraintLayout root.
      return new PopupBuyTaxDeclarationContentBinding((ConstraintLayout) rootView,
          buttonContentText, buttonTitleText, buyButton, contentText, icon, price, titleText);
    }
    // Resolves the stored ID to a resource name so the exception says which view was missing
    // instead of giving a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
