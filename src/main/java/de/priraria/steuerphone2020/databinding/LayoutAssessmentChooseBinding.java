/*
 * Holds the views of layout_assessment_choose, a LinearLayout root with two buttons, so callers
 * can reach them without id lookups. Both inflate overloads pass the new root to bind. Bind checks
 * each button by id and, once both are found, builds the holder through the private constructor.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

/**
 * Data Binding for R.layout.layout_assessment_choose.
 */
public final class LayoutAssessmentChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonPartner;

  @NonNull
  public final Button buttonUser;

  private LayoutAssessmentChooseBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonPartner, @NonNull Button buttonUser) {
    this.rootView = rootView;
    this.buttonPartner = buttonPartner;
    this.buttonUser = buttonUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAssessmentChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAssessmentChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent for layout params. Attaching is left to addView below, which
    // throws on a null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.layout_assessment_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAssessmentChooseBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with the id of that view for the error below.
    int id;
    missingId: {
      id = R.id.button_partner;
      Button buttonPartner = rootView.findViewById(id);
      if (buttonPartner == null) {
        break missingId;
      }

      id = R.id.button_user;
      Button buttonUser = rootView.findViewById(id);
      if (buttonUser == null) {
        break missingId;
      }

      // The root is cast last, so a non-LinearLayout root with both buttons present throws
      // ClassCastException here.
      return new LayoutAssessmentChooseBinding((LinearLayout) rootView, buttonPartner, buttonUser);
    }
    // Only the first missing id is reported; a layout lacking both buttons names button_partner
    // alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
