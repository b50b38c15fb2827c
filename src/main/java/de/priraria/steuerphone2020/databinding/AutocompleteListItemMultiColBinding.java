/*
 * Wraps one autocomplete suggestion row with two text columns inside a LinearLayout root. Each
 * inflate overload creates the row and passes it to bind, which finds both columns in order and
 * throws with the name of the first one missing. The root carries its own id, so it is exposed
 * both through getRoot and as whisperListChoiceContainer.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class AutocompleteListItemMultiColBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Aliases rootView; bind casts the root into it instead of searching for a child.
   */
  @NonNull
  public final LinearLayout whisperListChoiceContainer;

  @NonNull
  public final TextView whisperListColumn1TextView;

  @NonNull
  public final TextView whisperListColumn2TextView;

  private AutocompleteListItemMultiColBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout whisperListChoiceContainer,
      @NonNull TextView whisperListColumn1TextView,
      @NonNull TextView whisperListColumn2TextView) {
    this.rootView = rootView;
    this.whisperListChoiceContainer = whisperListChoiceContainer;
    this.whisperListColumn1TextView = whisperListColumn1TextView;
    this.whisperListColumn2TextView = whisperListColumn2TextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutocompleteListItemMultiColBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutocompleteListItemMultiColBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater resolve the row's layout params against
    // parent; adding happens below only when requested, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.autocomplete_list_item_multi_col, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutocompleteListItemMultiColBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Throws ClassCastException if the root element is not a LinearLayout; this happens before
      // any column lookup.
      LinearLayout whisperListChoiceContainer = (LinearLayout) rootView;

      // Column 1 is searched first, so a row missing both columns reports
      // whisperListColumn1TextView.
      id = R.id.whisperListColumn1TextView;
      TextView whisperListColumn1TextView = rootView.findViewById(id);
      if (whisperListColumn1TextView == null) {
        break missingId;
      }

      id = R.id.whisperListColumn2TextView;
      TextView whisperListColumn2TextView = rootView.findViewById(id);
      if (whisperListColumn2TextView == null) {
        break missingId;
      }

      // Reached only when both columns were found, so every field of the result refers to a view.
      return new AutocompleteListItemMultiColBinding((LinearLayout) rootView,
          whisperListChoiceContainer, whisperListColumn1TextView, whisperListColumn2TextView);
    }
    // Uses the id left by the failed lookup, so the message names the missing column.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
