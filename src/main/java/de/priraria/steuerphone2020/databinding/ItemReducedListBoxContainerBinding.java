/*
 * Holds typed references to the nine views of the item_reduced_list_box_container layout and
 * exposes the outer view through getRoot. inflate adds that layout's views to a parent the caller
 * supplies and then runs bind on the parent itself, so the parent becomes the root. bind looks up
 * each required child by id in a fixed order. If every child is found it builds the instance
 * through the private constructor; otherwise it stops at the first absent id and throws.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

import java.util.Objects;

public final class ItemReducedListBoxContainerBinding implements ViewBinding {
  /**
   * Holds either the parent passed to inflate or whatever view was handed to bind. It stays a
   * plain View because bind applies no cast to it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView btnGoToNextDialog;

  @NonNull
  public final AppCompatTextView description1;

  @NonNull
  public final AppCompatTextView description2;

  @NonNull
  public final AppCompatImageView iconState;

  @NonNull
  public final View listBoxItemBadge;

  @NonNull
  public final View marginBottom;

  /**
   * Resolved by id like the other children, not taken from the root. It is a descendant, or the
   * root itself if the root carries this id, so it need not be the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout reducedListBoxContainer;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView value;

  private ItemReducedListBoxContainerBinding(@NonNull View rootView,
      @NonNull AppCompatImageView btnGoToNextDialog, @NonNull AppCompatTextView description1,
      @NonNull AppCompatTextView description2, @NonNull AppCompatImageView iconState,
      @NonNull View listBoxItemBadge, @NonNull View marginBottom,
      @NonNull ConstraintLayout reducedListBoxContainer, @NonNull AppCompatTextView title,
      @NonNull AppCompatTextView value) {
    this.rootView = rootView;
    this.btnGoToNextDialog = btnGoToNextDialog;
    this.description1 = description1;
    this.description2 = description2;
    this.iconState = iconState;
    this.listBoxItemBadge = listBoxItemBadge;
    this.marginBottom = marginBottom;
    this.reducedListBoxContainer = reducedListBoxContainer;
    this.title = title;
    this.value = value;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The two-argument LayoutInflater call attaches the inflated views to parent, which is why
   * parent, not a new view, is what gets bound. A null parent fails first with a
   * NullPointerException whose message is parent.
   */
  @NonNull
  public static ItemReducedListBoxContainerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.item_reduced_list_box_container, parent);
    return bind(parent);
  }

  /**
   * Each lookup first stores its id in id, so a failed check that breaks out of the labeled block
   * leaves the missing id behind. For example, if btn_go_to_next_dialog, description1 and
   * description2 are found but iconState is absent, id equals R.id.iconState and the exception
   * names that resource. Each findViewById result is cast to the declared type at assignment, so a
   * view of the wrong class throws ClassCastException instead.
   */
  @NonNull
  public static ItemReducedListBoxContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      id = R.id.list_box_item_badge;
      View listBoxItemBadge = rootView.findViewById(id);
      if (listBoxItemBadge == null) {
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

      return new ItemReducedListBoxContainerBinding(rootView, btnGoToNextDialog, description1,
          description2, iconState, listBoxItemBadge, marginBottom, reducedListBoxContainer, title,
          value);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
