/*
 * Binds the views of the filing_success layout: three texts, a hint link and two upload buttons.
 * inflate creates the layout and passes its root to bind, which looks up the six views by ID in a
 * fixed order. The first one missing ends the lookups with a NullPointerException that names its
 * resource, so no binding exists with an unset field.
 */
package wn;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.priraria.steuerphone.R;

/**
 * Holds the views of filing_success.
 */
public final class FilingSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headlineText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView nextStepsText;

  /**
   * Looked up as a TextView, so the view under this ID must be a TextView or a subclass, such as a
   * Button.
   */
  @NonNull
  public final TextView representativeHintLink;

  @NonNull
  public final Button uploadDocsResidentButton;

  @NonNull
  public final Button uploadDocsPartnerButton;

  private FilingSuccessBinding(@NonNull LinearLayout rootView, @NonNull TextView headlineText, @NonNull TextView descriptionText, @NonNull TextView nextStepsText, @NonNull TextView representativeHintLink, @NonNull Button uploadDocsResidentButton, @NonNull Button uploadDocsPartnerButton) {
    this.rootView = rootView;
    this.headlineText = headlineText;
    this.descriptionText = descriptionText;
    this.nextStepsText = nextStepsText;
    this.representativeHintLink = representativeHintLink;
    this.uploadDocsResidentButton = uploadDocsResidentButton;
    this.uploadDocsPartnerButton = uploadDocsPartnerButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilingSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: root layout params from the layout are not applied to any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilingSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent can still resolve layout params; the addView below then
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.filing_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilingSuccessBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block: each missing view breaks out with id still holding its ID, skipping the
    // constructor call.
    missingId: {
      id = R.id.headlineText;
      TextView headlineText = rootView.findViewById(id);
      if (headlineText == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.nextStepsText;
      TextView nextStepsText = rootView.findViewById(id);
      if (nextStepsText == null) {
        break missingId;
      }

      id = R.id.representativeHintLink;
      TextView representativeHintLink = rootView.findViewById(id);
      if (representativeHintLink == null) {
        break missingId;
      }

      id = R.id.uploadDocsResidentButton;
      Button uploadDocsResidentButton = rootView.findViewById(id);
      if (uploadDocsResidentButton == null) {
        break missingId;
      }

      id = R.id.uploadDocsPartnerButton;
      Button uploadDocsPartnerButton = rootView.findViewById(id);
      if (uploadDocsPartnerButton == null) {
        break missingId;
      }

      // Every lookup succeeded here; the root must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new FilingSuccessBinding((LinearLayout) rootView, headlineText, descriptionText, nextStepsText, representativeHintLink, uploadDocsResidentButton, uploadDocsPartnerButton);
    }
    // The resource name of the failing ID goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
