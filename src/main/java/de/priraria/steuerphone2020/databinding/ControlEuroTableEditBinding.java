/*
 * Binds the control_euro_table_edit layout, which has three LinearLayouts and a RecyclerView.
 * inflate attaches the layout into a non-null parent and binds that parent, which getRoot then
 * returns. bind looks up the four ids in field order and throws a NullPointerException naming the
 * first missing one.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

import java.util.Objects;

public final class ControlEuroTableEditBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The layout ids are snake_case, such as btn_euro_table_add_first_row, while the fields use
   * their camelCase forms.
   */
  @NonNull
  public final LinearLayout btnEuroTableAddFirstRow;

  @NonNull
  public final LinearLayout btnEuroTableAddFurtherRow;

  @NonNull
  public final LinearLayout directInputContainer;

  @NonNull
  public final RecyclerView recyclerViewEuro;

  /**
   * Private; bind passes only views it has already checked for null.
   */
  private ControlEuroTableEditBinding(@NonNull View rootView,
      @NonNull LinearLayout btnEuroTableAddFirstRow,
      @NonNull LinearLayout btnEuroTableAddFurtherRow, @NonNull LinearLayout directInputContainer,
      @NonNull RecyclerView recyclerViewEuro) {
    this.rootView = rootView;
    this.btnEuroTableAddFirstRow = btnEuroTableAddFirstRow;
    this.btnEuroTableAddFurtherRow = btnEuroTableAddFurtherRow;
    this.directInputContainer = directInputContainer;
    this.recyclerViewEuro = recyclerViewEuro;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlEuroTableEditBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.control_euro_table_edit, parent);
    // The line above attaches the views to parent, so parent is both the view bind searches and
    // the binding's root.
    return ControlEuroTableEditBinding.bind(parent);
  }

  @NonNull
  public static ControlEuroTableEditBinding bind(@NonNull View rootView) {
    // Tracks the current id; for example, if direct_input_container is missing, both button
    // lookups have succeeded, id stays R.id.direct_input_container, and recycler_view_euro is not
    // looked up.
    int id;
    missingId: {
      id = R.id.btn_euro_table_add_first_row;
      LinearLayout btnEuroTableAddFirstRow = rootView.findViewById(id);
      if (btnEuroTableAddFirstRow == null) {
        break missingId;
      }

      id = R.id.btn_euro_table_add_further_row;
      LinearLayout btnEuroTableAddFurtherRow = rootView.findViewById(id);
      if (btnEuroTableAddFurtherRow == null) {
        break missingId;
      }

      id = R.id.direct_input_container;
      LinearLayout directInputContainer = rootView.findViewById(id);
      if (directInputContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view_euro;
      RecyclerView recyclerViewEuro = rootView.findViewById(id);
      if (recyclerViewEuro == null) {
        break missingId;
      }

      return new ControlEuroTableEditBinding(rootView, btnEuroTableAddFirstRow,
          btnEuroTableAddFurtherRow, directInputContainer, recyclerViewEuro);
    }
    // Converts the failed id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
