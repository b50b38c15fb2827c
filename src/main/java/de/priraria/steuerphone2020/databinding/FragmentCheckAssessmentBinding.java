/*
 * Binds the fragment_check_assessment layout to typed fields for a header text, a body text, a
 * content ConstraintLayout and a SubwinView, with a ConstraintLayout root. Both inflate overloads
 * pass the new view to bind. bind checks the four children in order and throws a
 * NullPointerException naming the first missing id. Otherwise it returns a holder whose fields are
 * all non-null and final.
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
import de.priraria.steuerphone2020.global.view.SubwinView;

public final class FragmentCheckAssessmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView checkAssessmentHeader;

  @NonNull
  public final AppCompatTextView checkAssessmentText;

  @NonNull
  public final ConstraintLayout contentLayoutContainer;

  /**
   * Typed as SubwinView, so the view under subwin_view must be of that class or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final SubwinView subwinView;

  private FragmentCheckAssessmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView checkAssessmentHeader,
      @NonNull AppCompatTextView checkAssessmentText,
      @NonNull ConstraintLayout contentLayoutContainer, @NonNull SubwinView subwinView) {
    this.rootView = rootView;
    this.checkAssessmentHeader = checkAssessmentHeader;
    this.checkAssessmentText = checkAssessmentText;
    this.contentLayoutContainer = contentLayoutContainer;
    this.subwinView = subwinView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckAssessmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the caller attaches the returned root and no container layout params apply
    // during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckAssessmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false for the inflater; when attachToParent is true, the addView below does
    // the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_check_assessment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckAssessmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The four lookups run in field order. For example, with both check_assessment_text and
    // subwin_view missing, the error names check_assessment_text.
    missingId: {
      id = R.id.check_assessment_header;
      AppCompatTextView checkAssessmentHeader = rootView.findViewById(id);
      if (checkAssessmentHeader == null) {
        break missingId;
      }

      id = R.id.check_assessment_text;
      AppCompatTextView checkAssessmentText = rootView.findViewById(id);
      if (checkAssessmentText == null) {
        break missingId;
      }

      id = R.id.content_layout_container;
      ConstraintLayout contentLayoutContainer = rootView.findViewById(id);
      if (contentLayoutContainer == null) {
        break missingId;
      }

      id = R.id.subwin_view;
      SubwinView subwinView = rootView.findViewById(id);
      if (subwinView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every lookup succeeds, so a root of
      // another class throws ClassCastException here.
      return new FragmentCheckAssessmentBinding((ConstraintLayout) rootView, checkAssessmentHeader,
          checkAssessmentText, contentLayoutContainer, subwinView);
    }
    // Reached only through a break; getResourceName turns the failed id into the resource name
    // that ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
