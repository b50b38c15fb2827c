/*
 * Binds a list box item: title and value texts, two description texts, a state icon, a next-dialog
 * image, an inner ConstraintLayout and a spacer view, all under a ConstraintLayout root. The root
 * appears both as getRoot and as the public bigContainer field. Both inflate methods end in bind,
 * which finds each child by id in a fixed order. bind returns a complete instance or throws with
 * the name of the first missing id.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class ItemListBoxContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind sets this to the root itself rather than looking it up, so it is always the same object
   * that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout bigContainer;

  @NonNull
  public final AppCompatImageView btnGoToNextDialog;

  @NonNull
  public final AppCompatTextView description1;

  @NonNull
  public final AppCompatTextView description2;

  @NonNull
  public final AppCompatImageView iconState;

  /**
   * Declared as a plain View, so only View methods apply without a cast, yet bind still refuses a
   * layout that lacks it.
   */
  @NonNull
  public final View marginBottom;

  @NonNull
  public final ConstraintLayout reducedListBoxContainer;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView value;

  private ItemListBoxContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bigContainer, @NonNull AppCompatImageView btnGoToNextDialog,
      @NonNull AppCompatTextView description1, @NonNull AppCompatTextView description2,
      @NonNull AppCompatImageView iconState, @NonNull View marginBottom,
      @NonNull ConstraintLayout reducedListBoxContainer, @NonNull AppCompatTextView title,
      @NonNull AppCompatTextView value) {
    this.rootView = rootView;
    this.bigContainer = bigContainer;
    this.btnGoToNextDialog = btnGoToNextDialog;
    this.description1 = description1;
    this.description2 = description2;
    this.iconState = iconState;
    this.marginBottom = marginBottom;
    this.reducedListBoxContainer = reducedListBoxContainer;
    this.title = title;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListBoxContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListBoxContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because the inflater never attaches, it returns the item root itself, and attaching only
    // happens through addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_list_box_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListBoxContainerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Cast happens before any lookup, so a root of another type throws ClassCastException before
      // any id is checked.
      ConstraintLayout bigContainer = (ConstraintLayout) rootView;

      id = R.id.btn_go_to_next_dialog;
      AppCompatImageView btnGoToNextDialog = rootView.findViewById(id);
      if (btnGoToNextDialog == null) {
        break missingId;
      }

      id = R.id.description1;
      AppCompatTextView description1 = rootView.findViewById(id);
      if (description1 == null) {
        break missingId;
      }

      id = R.id.description2;
      AppCompatTextView description2 = rootView.findViewById(id);
      if (description2 == null) {
        break missingId;
      }

      id = R.id.iconState;
      AppCompatImageView iconState = rootView.findViewById(id);
      if (iconState == null) {
        break missingId;
      }

      id = R.id.margin_bottom;
      View marginBottom = rootView.findViewById(id);
      if (marginBottom == null) {
        break missingId;
      }

      id = R.id.reduced_list_box_container;
      ConstraintLayout reducedListBoxContainer = rootView.findViewById(id);
      if (reducedListBoxContainer == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.value;
      AppCompatTextView value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      // rootView is cast a second time here, so it and bigContainer arrive as the same object.
      return new ItemListBoxContainerBinding((ConstraintLayout) rootView, bigContainer,
          btnGoToNextDialog, description1, description2, iconState, marginBottom,
          reducedListBoxContainer, title, value);
    }
    // If description2 is absent, description1 has already been found, id holds the description2
    // identifier, and the message ends in id/description2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
