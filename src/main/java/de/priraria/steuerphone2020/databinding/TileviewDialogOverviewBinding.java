/*
 * Inflates or wraps one tile for the dialog overview: a ConstraintLayout root holding an icon, a
 * status icon, a text view, and a price text alongside a price container. bind takes the root
 * itself as container, then looks up the five children by id in order. It throws a
 * NullPointerException that names the first one absent. Callers set tile content through the
 * public fields after bind returns.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class TileviewDialogOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView price;

  @NonNull
  public final FrameLayout priceContainer;

  @NonNull
  public final AppCompatImageView statusIcon;

  @NonNull
  public final AppCompatTextView text;

  /**
   * container and rootView receive the same object.
   */
  private TileviewDialogOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView icon,
      @NonNull AppCompatTextView price, @NonNull FrameLayout priceContainer,
      @NonNull AppCompatImageView statusIcon, @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.price = price;
    this.priceContainer = priceContainer;
    this.statusIcon = statusIcon;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TileviewDialogOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TileviewDialogOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout parameters only; the addView below attaches when requested, and
    // throws for a null parent.
    View root = inflater.inflate(R.layout.tileview_dialog_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TileviewDialogOverviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported below.
    int id;
    missingId: {
      // The root cast comes first, so a root of the wrong type throws ClassCastException before
      // any lookup. No id is assigned for it, since the root can never be reported missing.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Lookups run icon, price, price_container, statusIcon, text. For example, with only
      // statusIcon absent, three lookups succeed and the message names statusIcon.
      id = R.id.icon;
      AppCompatImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // price is searched from the root like every other child, so it may sit anywhere in the
      // tree, not only inside price_container.
      id = R.id.price;
      AppCompatTextView price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_container;
      FrameLayout priceContainer = rootView.findViewById(id);
      if (priceContainer == null) {
        break missingId;
      }

      id = R.id.statusIcon;
      AppCompatImageView statusIcon = rootView.findViewById(id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.text;
      AppCompatTextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The root appears twice because it fills both the private rootView and the public container
      // field.
      return new TileviewDialogOverviewBinding((ConstraintLayout) rootView, container, icon, price,
          priceContainer, statusIcon, text);
    }
    // Reached only via a break, so id is always assigned to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
