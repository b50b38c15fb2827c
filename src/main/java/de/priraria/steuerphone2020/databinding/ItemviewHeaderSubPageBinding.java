/*
 * Binds the itemview_header_sub_page layout: a CardView root containing a container layout, an
 * icon and two text views for title and description. inflate produces the tree and hands its root
 * to bind. bind resolves the four children by id in order and constructs the instance only when
 * all are present; otherwise it throws, naming the first id that is absent.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class ItemviewHeaderSubPageBinding implements ViewBinding {
  /**
   * bind casts the view it receives to CardView only at construction, after the four lookups
   * succeed.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatImageView headerIcon;

  @NonNull
  public final AppCompatTextView title;

  private ItemviewHeaderSubPageBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatTextView description,
      @NonNull AppCompatImageView headerIcon, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.container = container;
    this.description = description;
    this.headerIcon = headerIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemviewHeaderSubPageBinding inflate(@NonNull LayoutInflater inflater) {
    // The inflated root is not attached anywhere and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemviewHeaderSubPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the CardView root that bind needs, while
    // parent supplies layout params. The addView step then needs parent to be non-null.
    View root = inflater.inflate(R.layout.itemview_header_sub_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemviewHeaderSubPageBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its search, so leaving the block by break keeps the failing id.
    // For example, a missing description reports R.id.description even if headerIcon and title are
    // also absent.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.headerIcon;
      AppCompatImageView headerIcon = rootView.findViewById(id);
      if (headerIcon == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // findViewById reaches descendants at any depth below the card, not only direct children.
      return new ItemviewHeaderSubPageBinding((CardView) rootView, container, description,
          headerIcon, title);
    }
    // Converts the recorded id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
