/*
 * Exposes the header text and expand icon of the itemview_additional_topics_header layout after it
 * has been inflated directly into a parent view. The parent handed to inflate, or any view handed
 * to bind, is stored as the root without a cast, so any View subtype is accepted. bind resolves
 * the text view first and then the icon, and that order decides which id a failure names.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

import java.util.Objects;

public final class ItemviewAdditionalTopicsHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView contentAdditionalTopicsHeader;

  /**
   * Typed as AppCompatImageView. The view found under this id must be that class or a subclass;
   * otherwise bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView expandAdditionalTopicsHeader;

  private ItemviewAdditionalTopicsHeaderBinding(@NonNull View rootView,
      @NonNull AppCompatTextView contentAdditionalTopicsHeader,
      @NonNull AppCompatImageView expandAdditionalTopicsHeader) {
    this.rootView = rootView;
    this.contentAdditionalTopicsHeader = contentAdditionalTopicsHeader;
    this.expandAdditionalTopicsHeader = expandAdditionalTopicsHeader;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns a binding whose root is parent itself, not the inflated layout. requireNonNull stops a
   * null parent, with the message parent, before inflation.
   */
  @NonNull
  public static ItemviewAdditionalTopicsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.itemview_additional_topics_header, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemviewAdditionalTopicsHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contentAdditionalTopicsHeader;
      AppCompatTextView contentAdditionalTopicsHeader = rootView.findViewById(id);
      if (contentAdditionalTopicsHeader == null) {
        break missingId;
      }

      id = R.id.expandAdditionalTopicsHeader;
      AppCompatImageView expandAdditionalTopicsHeader = rootView.findViewById(id);
      if (expandAdditionalTopicsHeader == null) {
        break missingId;
      }

      return new ItemviewAdditionalTopicsHeaderBinding(rootView, contentAdditionalTopicsHeader,
          expandAdditionalTopicsHeader);
    }
    // Reachable only by break, with id still set to the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
