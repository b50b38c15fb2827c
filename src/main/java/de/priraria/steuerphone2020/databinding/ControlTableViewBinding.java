/*
 * Wraps the views of the control_table_view layout in one object so callers reach them as typed
 * fields. inflate attaches the layout's content to a caller-supplied parent and hands that same
 * parent to bind, so the parent itself becomes the binding's root. bind looks up two LinearLayouts
 * and a RecyclerView by ID and throws a NullPointerException naming the first ID it cannot find.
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

public final class ControlTableViewBinding implements ViewBinding {
  /**
   * The view passed to bind; after inflate this is the caller's parent, not a separately inflated
   * view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout btnTableViewAddFirstRow;

  @NonNull
  public final LinearLayout btnTableViewAddFurtherRow;

  @NonNull
  public final RecyclerView rowContentRecyclerView;

  private ControlTableViewBinding(@NonNull View rootView,
      @NonNull LinearLayout btnTableViewAddFirstRow,
      @NonNull LinearLayout btnTableViewAddFurtherRow,
      @NonNull RecyclerView rowContentRecyclerView) {
    this.rootView = rootView;
    this.btnTableViewAddFirstRow = btnTableViewAddFirstRow;
    this.btnTableViewAddFurtherRow = btnTableViewAddFurtherRow;
    this.rowContentRecyclerView = rowContentRecyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlTableViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message "parent", because without a parent the inflated content would
    // not be attached and bind would have nothing to search.
    Objects.requireNonNull(parent, "parent");
    // The return value is ignored: with a non-null parent the content is added to it, and the
    // lookups below go through parent.
    inflater.inflate(R.layout.control_table_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ControlTableViewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be named in the exception.
    int id;
    // Every failed lookup breaks out of this block to the throw below; the only other exit is the
    // return at its end. Lookups run in order, so if both button rows are missing the message
    // names btn_table_view_add_first_row.
    missingId: {
      id = R.id.btn_table_view_add_first_row;
      LinearLayout btnTableViewAddFirstRow = rootView.findViewById(R.id.btn_table_view_add_first_row);
      if (btnTableViewAddFirstRow == null) {
        break missingId;
      }

      id = R.id.btn_table_view_add_further_row;
      LinearLayout btnTableViewAddFurtherRow = rootView.findViewById(R.id.btn_table_view_add_further_row);
      if (btnTableViewAddFurtherRow == null) {
        break missingId;
      }

      id = R.id.row_content_recycler_view;
      RecyclerView rowContentRecyclerView = rootView.findViewById(R.id.row_content_recycler_view);
      if (rowContentRecyclerView == null) {
        break missingId;
      }

      return new ControlTableViewBinding(rootView, btnTableViewAddFirstRow,
          btnTableViewAddFurtherRow, rowContentRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
