/*
 * Binds the dialog_overview_assessment_itemview_child layout, a ConstraintLayout root holding text
 * views, containers and dividers, and exposes each as a typed public field. Both inflate overloads
 * create the root without attaching it, add it to the parent only when attachToParent is true, and
 * then call bind. bind looks up seventeen children by ID in the alphabetical order of their ID
 * names and passes them, with the root, to the private constructor. The first lookup that returns
 * null ends the search with a NullPointerException naming that ID.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class DialogOverviewAssessmentItemviewChildBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout only after all lookups succeed; a root of
   * another type throws ClassCastException at that point.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView assessmentValue;

  @NonNull
  public final AppCompatTextView assessmentValueLabel;

  @NonNull
  public final LinearLayoutCompat containerAssessment;

  @NonNull
  public final LinearLayoutCompat containerPhone;

  @NonNull
  public final LinearLayoutCompat deadlineContainer;

  @NonNull
  public final AppCompatTextView deadlineLabel;

  @NonNull
  public final AppCompatTextView deadlineValue;

  @NonNull
  public final AppCompatTextView differenceLabel;

  @NonNull
  public final AppCompatTextView differenceValue;

  @NonNull
  public final AppCompatTextView divaLink;

  /**
   * The three dividers are bound as plain View, so only View methods such as visibility are
   * available on them without a cast.
   */
  @NonNull
  public final View divider0;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final AppCompatTextView labelAssessment;

  @NonNull
  public final AppCompatTextView labelPhone;

  @NonNull
  public final AppCompatTextView phoneValue;

  @NonNull
  public final AppCompatTextView phoneValueLabel;

  /**
   * Private so that every instance comes from bind, which passes only views whose lookup returned
   * non-null. Many arguments share the type AppCompatTextView, so swapping two of them here or in
   * bind's return would bind the wrong views without any error.
   */
  private DialogOverviewAssessmentItemviewChildBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView assessmentValue,
      @NonNull AppCompatTextView assessmentValueLabel,
      @NonNull LinearLayoutCompat containerAssessment,
      @NonNull LinearLayoutCompat containerPhone,
      @NonNull LinearLayoutCompat deadlineContainer,
      @NonNull AppCompatTextView deadlineLabel, @NonNull AppCompatTextView deadlineValue,
      @NonNull AppCompatTextView differenceLabel,
      @NonNull AppCompatTextView differenceValue, @NonNull AppCompatTextView divaLink,
      @NonNull View divider0, @NonNull View divider1, @NonNull View divider2,
      @NonNull AppCompatTextView labelAssessment,
      @NonNull AppCompatTextView labelPhone, @NonNull AppCompatTextView phoneValue,
      @NonNull AppCompatTextView phoneValueLabel) {
    this.rootView = rootView;
    this.assessmentValue = assessmentValue;
    this.assessmentValueLabel = assessmentValueLabel;
    this.containerAssessment = containerAssessment;
    this.containerPhone = containerPhone;
    this.deadlineContainer = deadlineContainer;
    this.deadlineLabel = deadlineLabel;
    this.deadlineValue = deadlineValue;
    this.differenceLabel = differenceLabel;
    this.differenceValue = differenceValue;
    this.divaLink = divaLink;
    this.divider0 = divider0;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.labelAssessment = labelAssessment;
    this.labelPhone = labelPhone;
    this.phoneValue = phoneValue;
    this.phoneValueLabel = phoneValueLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOverviewAssessmentItemviewChildBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOverviewAssessmentItemviewChildBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent, if given, only supplies layout parameters. addView
    // attaches instead, and attachToParent true with a null parent throws a NullPointerException
    // there.
    View root = inflater.inflate(R.layout.dialog_overview_assessment_itemview_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOverviewAssessmentItemviewChildBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be named in the exception.
    int id;
    // Lookups run in alphabetical order of ID names, and the first null breaks to the throw below.
    // For example, if deadlineLabel and phoneValue are both missing, the six lookups before
    // deadlineLabel succeed and the message names deadlineLabel only.
    missingId: {
      id = R.id.assessmentValue;
      AppCompatTextView assessmentValue = rootView.findViewById(R.id.assessmentValue);
      if (assessmentValue == null) {
        break missingId;
      }

      id = R.id.assessmentValueLabel;
      AppCompatTextView assessmentValueLabel = rootView.findViewById(R.id.assessmentValueLabel);
      if (assessmentValueLabel == null) {
        break missingId;
      }

      id = R.id.containerAssessment;
      LinearLayoutCompat containerAssessment = rootView.findViewById(R.id.containerAssessment);
      if (containerAssessment == null) {
        break missingId;
      }

      id = R.id.containerPhone;
      LinearLayoutCompat containerPhone = rootView.findViewById(R.id.containerPhone);
      if (containerPhone == null) {
        break missingId;
      }

      id = R.id.deadlineContainer;
      LinearLayoutCompat deadlineContainer = rootView.findViewById(R.id.deadlineContainer);
      if (deadlineContainer == null) {
        break missingId;
      }

      id = R.id.deadlineLabel;
      AppCompatTextView deadlineLabel = rootView.findViewById(R.id.deadlineLabel);
      if (deadlineLabel == null) {
        break missingId;
      }

      id = R.id.deadlineValue;
      AppCompatTextView deadlineValue = rootView.findViewById(R.id.deadlineValue);
      if (deadlineValue == null) {
        break missingId;
      }

      id = R.id.differenceLabel;
      AppCompatTextView differenceLabel = rootView.findViewById(R.id.differenceLabel);
      if (differenceLabel == null) {
        break missingId;
      }

      id = R.id.differenceValue;
      AppCompatTextView differenceValue = rootView.findViewById(R.id.differenceValue);
      if (differenceValue == null) {
        break missingId;
      }

      id = R.id.divaLink;
      AppCompatTextView divaLink = rootView.findViewById(R.id.divaLink);
      if (divaLink == null) {
        break missingId;
      }

      // findViewById returns the first match in the root's hierarchy, the root included, so if an
      // ID occurs twice the field gets the first one found.
      id = R.id.divider0;
      View divider0 = rootView.findViewById(R.id.divider0);
      if (divider0 == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = rootView.findViewById(R.id.divider1);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = rootView.findViewById(R.id.divider2);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.labelAssessment;
      AppCompatTextView labelAssessment = rootView.findViewById(R.id.labelAssessment);
      if (labelAssessment == null) {
        break missingId;
      }

      id = R.id.labelPhone;
      AppCompatTextView labelPhone = rootView.findViewById(R.id.labelPhone);
      if (labelPhone == null) {
        break missingId;
      }

      id = R.id.phoneValue;
      AppCompatTextView phoneValue = rootView.findViewById(R.id.phoneValue);
      if (phoneValue == null) {
        break missingId;
      }

      id = R.id.phoneValueLabel;
      AppCompatTextView phoneValueLabel = rootView.findViewById(R.id.phoneValueLabel);
      if (phoneValueLabel == null) {
        break missingId;
      }

      // The root is cast only here, after all seventeen lookups; a root that is not a
      // ConstraintLayout fails with ClassCastException rather than the missing-view message.
      return new DialogOverviewAssessmentItemviewChildBinding((ConstraintLayout) rootView,
          assessmentValue, assessmentValueLabel, containerAssessment, containerPhone,
          deadlineContainer, deadlineLabel, deadlineValue, differenceLabel, differenceValue, divaLink,
          divider0, divider1, divider2, labelAssessment, labelPhone, phoneValue, phoneValueLabel);
    }
    // Only reached by a break, so id is the ID whose lookup just returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
