/*
 * Holds the views of layout_card_item, rooted in a CardView with two icons, a label and an inner
 * RelativeLayout. Inflation leads to bind, which looks up four views by id in a fixed order and
 * takes the CardView from the root itself. It stops at the first id not found. getRoot() and
 * cardView are the same object.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

/**
 * Data Binding for R.layout.layout_card_item.
 */
public final class LayoutCardItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView addFurtherTopicIcon;

  @NonNull
  public final AppCompatImageView cardIcon;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatTextView label;

  /**
   * Distinct from rootView: this is the RelativeLayout found by R.id.root inside the card, while
   * getRoot() returns the CardView.
   */
  @NonNull
  public final RelativeLayout root;

  private LayoutCardItemBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView addFurtherTopicIcon, @NonNull AppCompatImageView cardIcon,
      @NonNull CardView cardView, @NonNull AppCompatTextView label, @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.addFurtherTopicIcon = addFurtherTopicIcon;
    this.cardIcon = cardIcon;
    this.cardView = cardView;
    this.label = label;
    this.root = root;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets it size the card's layout params. Attaching is done separately by
    // addView, which needs a parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCardItemBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with the id of that view for the error below.
    int id;
    missingId: {
      // Lookups run addFurtherTopicIcon, cardIcon, label, root. Each sets id first, so a break
      // carries the id just tried; with cardIcon and label both absent, the error names cardIcon.
      id = R.id.addFurtherTopicIcon;
      AppCompatImageView addFurtherTopicIcon = rootView.findViewById(id);
      if (addFurtherTopicIcon == null) {
        break missingId;
      }

      id = R.id.cardIcon;
      AppCompatImageView cardIcon = rootView.findViewById(id);
      if (cardIcon == null) {
        break missingId;
      }

      // This cast is unguarded: a root that is not a CardView throws ClassCastException once both
      // icons have been found.
      CardView cardView = (CardView) rootView;

      id = R.id.label;
      AppCompatTextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.root;
      RelativeLayout root = rootView.findViewById(id);
      if (root == null) {
        break missingId;
      }

      return new LayoutCardItemBinding((CardView) rootView, addFurtherTopicIcon, cardIcon, cardView,
          label, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
