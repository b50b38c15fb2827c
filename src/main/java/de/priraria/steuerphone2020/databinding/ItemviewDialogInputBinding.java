/*
 * Holds the DialogInputHeaderView and RecyclerView of the itemview_dialog_input layout after that
 * layout has been inflated into a caller's ViewGroup, which then serves as the root. bind checks
 * the header first and the list second, and throws naming the first id it cannot find.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputHeaderView;

import java.util.Objects;

public final class ItemviewDialogInputBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final DialogInputHeaderView groupDialogInput;

  /**
   * Only the reference is bound; no adapter or layout manager is set here.
   */
  @NonNull
  public final RecyclerView recyclerViewDialogInput;

  private ItemviewDialogInputBinding(@NonNull View rootView,
      @NonNull DialogInputHeaderView groupDialogInput,
      @NonNull RecyclerView recyclerViewDialogInput) {
    this.rootView = rootView;
    this.groupDialogInput = groupDialogInput;
    this.recyclerViewDialogInput = recyclerViewDialogInput;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Attaches the inflated views to parent and binds parent, so both children are found among
   * parent's descendants. A null parent fails first with a NullPointerException whose message is
   * parent.
   */
  @NonNull
  public static ItemviewDialogInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.itemview_dialog_input, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemviewDialogInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.groupDialogInput;
      DialogInputHeaderView groupDialogInput = rootView.findViewById(id);
      if (groupDialogInput == null) {
        break missingId;
      }

      id = R.id.recyclerViewDialogInput;
      RecyclerView recyclerViewDialogInput = rootView.findViewById(id);
      if (recyclerViewDialogInput == null) {
        break missingId;
      }

      return new ItemviewDialogInputBinding(rootView, groupDialogInput, recyclerViewDialogInput);
    }
    // Reached only by a break, with id holding whichever of the two lookups failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
