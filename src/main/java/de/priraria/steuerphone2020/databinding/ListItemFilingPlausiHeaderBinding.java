/*
 * Binds the list_item_filing_plausi_header layout: a ConstraintLayout root with a headline text
 * view and a divider. bind looks up the headline first, then the divider, and the first one
 * missing decides the ID named in the thrown exception.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

/**
 * Diese Klasse stellt Informationen in ein View binding zur Verfügung.
 */
public final class ListItemFilingPlausiHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView filingPlausiItemHeadline;

  /**
   * Typed as a plain View, so any view carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View popupDivider;

  private ListItemFilingPlausiHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView filingPlausiItemHeadline, @NonNull View popupDivider) {
    this.rootView = rootView;
    this.filingPlausiItemHeadline = filingPlausiItemHeadline;
    this.popupDivider = popupDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFilingPlausiHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFilingPlausiHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflater only takes layout parameters from parent; a true
    // value needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.list_item_filing_plausi_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFilingPlausiHeaderBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the lookup that failed; if the headline is present but the divider is
    // not, the message names popup_divider.
    missingId: {
      id = R.id.filing_plausi_item_headline;
      AppCompatTextView filingPlausiItemHeadline = rootView.findViewById(id);
      if (filingPlausiItemHeadline == null) {
        break missingId;
      }

      id = R.id.popup_divider;
      View popupDivider = rootView.findViewById(id);
      if (popupDivider == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a missing child is reported before a
      // wrong root type.
      return new ListItemFilingPlausiHeaderBinding((ConstraintLayout) rootView,
          filingPlausiItemHeadline, popupDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
