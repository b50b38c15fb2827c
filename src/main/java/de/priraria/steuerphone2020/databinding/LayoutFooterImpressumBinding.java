/*
 * Holds the views of layout_footer_impressum: a ConstraintLayout root with three text views,
 * contact, privacy and terms. The inflate overloads lead to bind, which looks these up in that
 * order and builds the holder once all are found. The root has no field of its own and is reached
 * only through getRoot().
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
 * Data Binding for R.layout.layout_footer_impressum.
 */
public final class LayoutFooterImpressumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView contact;

  @NonNull
  public final AppCompatTextView privacy;

  @NonNull
  public final AppCompatTextView terms;

  private LayoutFooterImpressumBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView contact, @NonNull AppCompatTextView privacy,
      @NonNull AppCompatTextView terms) {
    this.rootView = rootView;
    this.contact = contact;
    this.privacy = privacy;
    this.terms = terms;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFooterImpressumBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no container layout params until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFooterImpressumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, which needs parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_footer_impressum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFooterImpressumBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with the id of that view for the error below.
    int id;
    missingId: {
      // Each lookup stores its id first, so a break leaves the failing view's id; with privacy and
      // terms both missing, the message names privacy.
      id = R.id.contact;
      AppCompatTextView contact = rootView.findViewById(id);
      if (contact == null) {
        break missingId;
      }

      id = R.id.privacy;
      AppCompatTextView privacy = rootView.findViewById(id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.terms;
      AppCompatTextView terms = rootView.findViewById(id);
      if (terms == null) {
        break missingId;
      }

      // The root is cast only after all three lookups. A wrong root type with all three views
      // present throws ClassCastException here.
      return new LayoutFooterImpressumBinding((ConstraintLayout) rootView, contact, privacy, terms);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
