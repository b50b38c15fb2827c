/*
 * Binds the views of the control_autocomplete_edit layout to typed fields. inflate adds the
 * layout's views into a given parent, then passes that parent to bind, which looks up seven views
 * by id and builds a holder whose fields are final. The parent becomes the root that getRoot
 * returns, so callers reach the layout's views through the fields and the container through
 * getRoot. Lookup stops at the first missing id and throws a NullPointerException naming it, so a
 * returned instance has every field set.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import de.priraria.steuerphone2020.R;

import java.util.Objects;

public final class ControlAutocompleteEditBinding implements ViewBinding {
  /**
   * The view the ids were searched under; after inflate it is the parent passed in, not a view
   * created by the inflation.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatEditText autoCompleteEditText;

  @NonNull
  public final MaterialCardView cardViewContainer;

  @NonNull
  public final AppCompatImageView iconHelp;

  @NonNull
  public final LinearLayout whisperListColumnHeadersContainer;

  @NonNull
  public final TextView whisperListHeaderColumn1TextView;

  @NonNull
  public final TextView whisperListHeaderColumn2TextView;

  @NonNull
  public final RecyclerView whisperListRecyclerView;

  /**
   * Private, so instances come only from bind, after each lookup has returned a non-null view.
   */
  private ControlAutocompleteEditBinding(@NonNull View rootView,
      @NonNull AppCompatEditText autoCompleteEditText, @NonNull MaterialCardView cardViewContainer,
      @NonNull AppCompatImageView iconHelp, @NonNull LinearLayout whisperListColumnHeadersContainer,
      @NonNull TextView whisperListHeaderColumn1TextView,
      @NonNull TextView whisperListHeaderColumn2TextView,
      @NonNull RecyclerView whisperListRecyclerView) {
    this.rootView = rootView;
    this.autoCompleteEditText = autoCompleteEditText;
    this.cardViewContainer = cardViewContainer;
    this.iconHelp = iconHelp;
    this.whisperListColumnHeadersContainer = whisperListColumnHeadersContainer;
    this.whisperListHeaderColumn1TextView = whisperListHeaderColumn1TextView;
    this.whisperListHeaderColumn2TextView = whisperListHeaderColumn2TextView;
    this.whisperListRecyclerView = whisperListRecyclerView;
  }

  /**
   * Returns the view passed to bind; after inflate that is the caller's parent container.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Requires a non-null parent because the layout is attached directly into it and the parent then
   * serves as the binding root; a null parent fails with message "parent" before anything is
   * inflated.
   */
  @NonNull
  public static ControlAutocompleteEditBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent, so they are already in the
    // hierarchy when bind searches it.
    inflater.inflate(R.layout.control_autocomplete_edit, parent);
    return ControlAutocompleteEditBinding.bind(parent);
  }

  /**
   * Searches rootView and its descendants for seven ids in a fixed order; if an id occurs more
   * than once, findViewById yields the first match it finds.
   */
  @NonNull
  public static ControlAutocompleteEditBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still holds the id that failed, and the
    // error message reports that id.
    int id;
    // The labeled block is the single exit for every missing-view case; control can only leave it
    // normally through the return at its end.
    missingId: {
      id = R.id.autoCompleteEditText;
      AppCompatEditText autoCompleteEditText = rootView.findViewById(id);
      if (autoCompleteEditText == null) {
        break missingId;
      }

      // For example, if this lookup returns null, id is R.id.cardViewContainer at the break, the
      // five later lookups are skipped, and the message names cardViewContainer.
      id = R.id.cardViewContainer;
      MaterialCardView cardViewContainer = rootView.findViewById(id);
      if (cardViewContainer == null) {
        break missingId;
      }

      id = R.id.iconHelp;
      AppCompatImageView iconHelp = rootView.findViewById(id);
      if (iconHelp == null) {
        break missingId;
      }

      id = R.id.whisperListColumnHeadersContainer;
      LinearLayout whisperListColumnHeadersContainer = rootView.findViewById(id);
      if (whisperListColumnHeadersContainer == null) {
        break missingId;
      }

      id = R.id.whisperListHeaderColumn1TextView;
      TextView whisperListHeaderColumn1TextView = rootView.findViewById(id);
      if (whisperListHeaderColumn1TextView == null) {
        break missingId;
      }

      id = R.id.whisperListHeaderColumn2TextView;
      TextView whisperListHeaderColumn2TextView = rootView.findViewById(id);
      if (whisperListHeaderColumn2TextView == null) {
        break missingId;
      }

      id = R.id.whisperListRecyclerView;
      RecyclerView whisperListRecyclerView = rootView.findViewById(id);
      if (whisperListRecyclerView == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded.
      return new ControlAutocompleteEditBinding(rootView, autoCompleteEditText, cardViewContainer,
          iconHelp, whisperListColumnHeadersContainer, whisperListHeaderColumn1TextView,
          whisperListHeaderColumn2TextView, whisperListRecyclerView);
    }
    // Yields a name such as "de.priraria.steuerphone2020:id/iconHelp" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, the same type requireNonNull uses, so callers see one
    // exception type for a missing parent or a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
