/*
 * Wraps the views of the feedback popup layout. inflate builds the view tree from
 * R.layout.feedback_popup and hands its root to bind, which finds the app icon and the dismiss
 * view by id and keeps them with the root in final fields. Callers take getRoot as the popup's
 * content and reach its child views through the public fields. A layout that lacks either id makes
 * bind throw an exception naming that id.
 */
package ql;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.priraria.steuerphone.R;

/**
 * Holds the views of feedback_popup.
 */
public final class FeedbackPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final View dismissView;

  private FeedbackPopupBinding(@NonNull FrameLayout rootView, @NonNull ImageView appIcon, @NonNull View dismissView) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.dismissView = dismissView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached even on request and adds the view afterwards, so attachToParent true
    // needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.feedback_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackPopupBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of the labeled block with id still holding the id that was not
    // found; the lookups run in order, so the first missing view is the one reported.
    missingId: {
      id = R.id.appIcon;
      ImageView appIcon = rootView.findViewById(id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.dismissView;
      View dismissView = rootView.findViewById(id);
      if (dismissView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FeedbackPopupBinding((FrameLayout) rootView, appIcon, dismissView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
