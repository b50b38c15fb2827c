/*
 * Binds the dialog_overview_itemview_delivery_buy layout: a FrameLayout root, a card, a content
 * text, a delivery icon, and a price text with its own FrameLayout container. Inflate builds the
 * view tree and passes it to bind. Bind resolves each child by id in a fixed order, then calls the
 * private constructor, so the public fields are never null. deliverRootView is the root itself,
 * not a separate child.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import de.priraria.steuerphone2020.R;

public final class DialogOverviewItemviewDeliveryBuyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView bottomToolbarPrice;

  @NonNull
  public final FrameLayout bottomToolbarPriceContainer;

  @NonNull
  public final MaterialCardView cardViewDialogOverViewItem;

  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final FrameLayout deliverRootView;

  @NonNull
  public final AppCompatImageView iconDelivery;

  private DialogOverviewItemviewDeliveryBuyBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView bottomToolbarPrice,
      @NonNull FrameLayout bottomToolbarPriceContainer,
      @NonNull MaterialCardView cardViewDialogOverViewItem, @NonNull AppCompatTextView content,
      @NonNull FrameLayout deliverRootView, @NonNull AppCompatImageView iconDelivery) {
    this.rootView = rootView;
    this.bottomToolbarPrice = bottomToolbarPrice;
    this.bottomToolbarPriceContainer = bottomToolbarPriceContainer;
    this.cardViewDialogOverViewItem = cardViewDialogOverViewItem;
    this.content = content;
    this.deliverRootView = deliverRootView;
    this.iconDelivery = iconDelivery;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOverviewItemviewDeliveryBuyBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOverviewItemviewDeliveryBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the root's layout attributes resolve
    // against the parent without adding it. Attaching, if requested, happens on the next lines.
    View root = inflater.inflate(R.layout.dialog_overview_itemview_delivery_buy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOverviewItemviewDeliveryBuyBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by name.
    int id;
    // Lookups run in declaration order and the first null breaks out. If several views are absent,
    // only the first one in this order is reported.
    missingId: {
      id = R.id.bottomToolbarPrice;
      AppCompatTextView bottomToolbarPrice = rootView.findViewById(id);
      if (bottomToolbarPrice == null) {
        break missingId;
      }

      // Searched from the root like every other child, since findViewById covers the whole
      // subtree. Finding the container and the price text does not depend on one being inside the
      // other.
      id = R.id.bottomToolbarPriceContainer;
      FrameLayout bottomToolbarPriceContainer = rootView.findViewById(id);
      if (bottomToolbarPriceContainer == null) {
        break missingId;
      }

      id = R.id.cardViewDialogOverViewItem;
      MaterialCardView cardViewDialogOverViewItem = rootView.findViewById(id);
      if (cardViewDialogOverViewItem == null) {
        break missingId;
      }

      id = R.id.content;
      AppCompatTextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root that is not a FrameLayout throws
      // ClassCastException before icon_delivery is checked.
      FrameLayout deliverRootView = (FrameLayout) rootView;

      id = R.id.icon_delivery;
      AppCompatImageView iconDelivery = rootView.findViewById(id);
      if (iconDelivery == null) {
        break missingId;
      }

      // The root goes in twice, as rootView and as deliverRootView, so getRoot and that field
      // return the same FrameLayout.
      return new DialogOverviewItemviewDeliveryBuyBinding((FrameLayout) rootView, bottomToolbarPrice,
          bottomToolbarPriceContainer, cardViewDialogOverViewItem, content, deliverRootView,
          iconDelivery);
    }
    // Id still holds the lookup that broke out, so the message names exactly that view. For
    // example, a missing icon_delivery reports its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
