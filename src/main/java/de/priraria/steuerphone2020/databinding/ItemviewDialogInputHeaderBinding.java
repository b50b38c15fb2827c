/*
 * Wraps the single text view of the itemview_dialog_input_header layout. It is bound either from a
 * view that already contains that text view or by inflating the layout into a parent.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

import java.util.Objects;

public final class ItemviewDialogInputHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView contentDialogInputHeader;

  private ItemviewDialogInputHeaderBinding(@NonNull View rootView,
      @NonNull AppCompatTextView contentDialogInputHeader) {
    this.rootView = rootView;
    this.contentDialogInputHeader = contentDialogInputHeader;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflation attaches the views into parent, and the binding's root is parent itself. A null
   * parent throws NullPointerException with the message parent before anything is inflated.
   */
  @NonNull
  public static ItemviewDialogInputHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.itemview_dialog_input_header, parent);
    return bind(parent);
  }

  /**
   * With one required child the labeled block has a single failure exit. If
   * contentDialogInputHeader is absent, id still holds its id, and its resource name goes into the
   * exception text.
   */
  @NonNull
  public static ItemviewDialogInputHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contentDialogInputHeader;
      AppCompatTextView contentDialogInputHeader = rootView.findViewById(id);
      if (contentDialogInputHeader == null) {
        break missingId;
      }

      return new ItemviewDialogInputHeaderBinding(rootView, contentDialogInputHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
