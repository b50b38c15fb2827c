/*
 * Binds the views of the fragment_check_assessment layout: the assessment text and a SubwinView.
 * inflate creates the layout and passes its root to bind, which looks up both views by ID and
 * throws a NullPointerException naming the first missing one, so a returned binding always holds
 * both.
 */
package wn;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.priraria.steuerphone.R;
import de.priraria.steuerphone.global.view.SubwinView;

/**
 * Holds the views of fragment_check_assessment.
 */
public final class FragmentCheckAssessmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView assessmentText;

  /**
   * The view under this ID must be a SubwinView or a subclass for the typed lookup to match it.
   */
  @NonNull
  public final SubwinView subwinView;

  private FragmentCheckAssessmentBinding(@NonNull LinearLayout rootView, @NonNull TextView assessmentText, @NonNull SubwinView subwinView) {
    this.rootView = rootView;
    this.assessmentText = assessmentText;
    this.subwinView = subwinView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckAssessmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckAssessmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attaching happens by hand below and requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_check_assessment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckAssessmentBinding bind(@NonNull View rootView) {
    int id;
    // The text is checked first, then the SubwinView; id holds whichever ID failed, for the
    // message below.
    missingId: {
      id = R.id.assessmentText;
      TextView assessmentText = rootView.findViewById(id);
      if (assessmentText == null) {
        break missingId;
      }

      id = R.id.subwinView;
      SubwinView subwinView = rootView.findViewById(id);
      if (subwinView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new FragmentCheckAssessmentBinding((LinearLayout) rootView, assessmentText, subwinView);
    }
    // Names the missing view by its resource name in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
