/*
 * Binds the control_cardview layout, whose only required view is the RecyclerView cardViewList.
 * inflate attaches the layout into a non-null parent and binds that parent, so getRoot returns the
 * parent; bind throws a NullPointerException naming the id when the list is not found under its
 * root.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

import java.util.Objects;

public final class ControlCardviewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView cardViewList;

  /**
   * Private; bind is the only caller and passes a list it has already checked for null.
   */
  private ControlCardviewBinding(@NonNull View rootView, @NonNull RecyclerView cardViewList) {
    this.rootView = rootView;
    this.cardViewList = cardViewList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlCardviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Attaching to parent is what lets bind(parent) find cardViewList.
    inflater.inflate(R.layout.control_cardview, parent);
    return ControlCardviewBinding.bind(parent);
  }

  @NonNull
  public static ControlCardviewBinding bind(@NonNull View rootView) {
    // With one lookup, id can only be R.id.cardViewList when the break is taken.
    int id;
    missingId: {
      id = R.id.cardViewList;
      RecyclerView cardViewList = rootView.findViewById(id);
      if (cardViewList == null) {
        break missingId;
      }

      return new ControlCardviewBinding(rootView, cardViewList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
