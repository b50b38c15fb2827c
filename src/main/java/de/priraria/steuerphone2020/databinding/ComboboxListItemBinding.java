/*
 * Binds the combobox_list_item layout, whose root is a LinearLayout holding one required text
 * view. It can be inflated detached or attached to a parent. bind checks that the text view exists
 * and wraps it together with the root.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class ComboboxListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView comboboxListItem;

  private ComboboxListItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView comboboxListItem) {
    this.rootView = rootView;
    this.comboboxListItem = comboboxListItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComboboxListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComboboxListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive the root's layout parameters from parent
    // without adding the root. Attaching is a separate step below.
    View root = inflater.inflate(R.layout.combobox_list_item, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboboxListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.combobox_list_item;
      AppCompatTextView comboboxListItem = rootView.findViewById(id);
      if (comboboxListItem == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view of another class throws
      // ClassCastException after the lookup has succeeded.
      return new ComboboxListItemBinding((LinearLayout) rootView, comboboxListItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
