/*
 * Binds the list_item_more layout, a ConstraintLayout root holding an icon and a text view. The
 * no-parent inflate overload delegates to the full one, which inflates unattached, optionally adds
 * the root to parent and then binds it; bind casts the root, finds the icon and then the text, and
 * throws naming the first ID it cannot find.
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

/**
 * Diese Klasse stellt Informationen in ein View binding zur Verfügung.
 */
public final class ListItemMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout listItemContainer;

  @NonNull
  public final AppCompatImageView listItemMoreIcon;

  /**
   * Declared as a plain TextView, so the layout may use any TextView subclass for this ID.
   */
  @NonNull
  public final TextView listItemMoreText;

  private ListItemMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout listItemContainer, @NonNull AppCompatImageView listItemMoreIcon,
      @NonNull TextView listItemMoreText) {
    this.rootView = rootView;
    this.listItemContainer = listItemContainer;
    this.listItemMoreIcon = listItemMoreIcon;
    this.listItemMoreText = listItemMoreText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout parameters without attachment; with attachToParent true a null parent
    // fails in addView.
    View root = inflater.inflate(R.layout.list_item_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // listItemContainer and rootView end up as the same object; the cast throws
      // ClassCastException for a root of another type.
      ConstraintLayout listItemContainer = (ConstraintLayout) rootView;
      id = R.id.list_item_more_icon;
      AppCompatImageView listItemMoreIcon = rootView.findViewById(id);
      if (listItemMoreIcon == null) {
        break missingId;
      }

      id = R.id.list_item_more_text;
      TextView listItemMoreText = rootView.findViewById(id);
      if (listItemMoreText == null) {
        break missingId;
      }

      return new ListItemMoreBinding((ConstraintLayout) rootView, listItemContainer, listItemMoreIcon,
          listItemMoreText);
    }
    // Reached only through a break, with id naming the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
