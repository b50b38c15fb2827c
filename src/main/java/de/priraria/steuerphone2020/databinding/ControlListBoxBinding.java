/*
 * Gives callers ready references to the seven views of the control_list_box layout so they need
 * not look each one up again. A binding comes from inflate, which inflates the layout into a
 * required parent and then binds that parent, or from bind on a view that already contains the
 * layout. bind looks up every view by ID in a fixed order. It throws a NullPointerException naming
 * the first ID it cannot find, so a returned binding never holds a null field.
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

public final class ControlListBoxBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout btnListBoxAddFirstRow;

  @NonNull
  public final LinearLayout btnListBoxAddFurtherRow;

  @NonNull
  public final LinearLayout contentContainer;

  /**
   * Typed as a plain View, so callers only get View methods on it without a cast.
   */
  @NonNull
  public final View plausiBackground;

  @NonNull
  public final LinearLayout plausiContainer;

  @NonNull
  public final View plausiIndicator;

  /**
   * The list itself; the binding only finds it and sets no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private ControlListBoxBinding(@NonNull View rootView,
      @NonNull LinearLayout btnListBoxAddFirstRow,
      @NonNull LinearLayout btnListBoxAddFurtherRow, @NonNull LinearLayout contentContainer,
      @NonNull View plausiBackground, @NonNull LinearLayout plausiContainer,
      @NonNull View plausiIndicator, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnListBoxAddFirstRow = btnListBoxAddFirstRow;
    this.btnListBoxAddFurtherRow = btnListBoxAddFurtherRow;
    this.contentContainer = contentContainer;
    this.plausiBackground = plausiBackground;
    this.plausiContainer = plausiContainer;
    this.plausiIndicator = plausiIndicator;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlListBoxBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked first because the layout is attached to parent and parent then becomes the root, so
    // a null parent cannot work.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the new views to a non-null parent; its return value is
    // dropped because binding runs on parent.
    inflater.inflate(R.layout.control_list_box, parent);
    // Lookups search all of parent's descendants, so a view parent already held with one of these
    // IDs may be found instead of the newly inflated one.
    return bind(parent);
  }

  @NonNull
  public static ControlListBoxBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so when a lookup returns null and breaks out, id still
    // names the missing view; if content_container is absent, the first two lookups succeed and id
    // is left as R.id.content_container.
    missingId: {
      id = R.id.btn_list_box_add_first_row;
      LinearLayout btnListBoxAddFirstRow = rootView.findViewById(id);
      if (btnListBoxAddFirstRow == null) {
        break missingId;
      }

      id = R.id.btn_list_box_add_further_row;
      LinearLayout btnListBoxAddFurtherRow = rootView.findViewById(id);
      if (btnListBoxAddFurtherRow == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.plausi_background;
      View plausiBackground = rootView.findViewById(id);
      if (plausiBackground == null) {
        break missingId;
      }

      id = R.id.plausi_container;
      LinearLayout plausiContainer = rootView.findViewById(id);
      if (plausiContainer == null) {
        break missingId;
      }

      id = R.id.plausi_indicator;
      View plausiIndicator = rootView.findViewById(id);
      if (plausiIndicator == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned non-null views.
      return new ControlListBoxBinding(rootView, btnListBoxAddFirstRow, btnListBoxAddFurtherRow,
          contentContainer, plausiBackground, plausiContainer, plausiIndicator, recyclerView);
    }
    // Turns the numeric ID into its full resource name for the message; getResourceName throws
    // Resources.NotFoundException if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
