/*
 * Finds the views of the filing_preview layout, whose root is a ScrollView, and keeps them as
 * final fields. inflate creates the tree and passes its root to bind, which looks up every
 * required view by id in turn, including both check boxes and the LinearLayouts around them. bind
 * throws with the resource name of the first view that is absent. After all lookups succeed, the
 * root is cast and everything is handed to the private constructor in a fixed order.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.priraria.steuerphone.R;

/**
 * Holds the views of filing_preview.
 */
public final class FilingPreviewBinding implements ViewBinding {
  /**
   * A ScrollView, as bind casts to it; a ScrollView holds a single direct child, so every view
   * bound below is nested inside that child.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView preview;

  @NonNull
  public final LinearLayout openPreviewLayout;

  @NonNull
  public final ImageView openPreviewButton;

  /**
   * Each check box is bound as a separate field from its surrounding container, so callers can
   * reach the container and the box independently.
   */
  @NonNull
  public final LinearLayout confirmCheckBoxContainer;

  @NonNull
  public final CheckBox confirmCheckBox;

  @NonNull
  public final LinearLayout documentCheckBoxContainer;

  @NonNull
  public final CheckBox documentCheckBox;

  @NonNull
  public final LinearLayout supportDocumentsContainer;

  @NonNull
  public final TextView supportDocumentsInfo;

  @NonNull
  public final TextView supportDocumentsLink;

  private FilingPreviewBinding(@NonNull ScrollView rootView, @NonNull ImageView preview, @NonNull LinearLayout openPreviewLayout, @NonNull ImageView openPreviewButton, @NonNull LinearLayout confirmCheckBoxContainer, @NonNull CheckBox confirmCheckBox, @NonNull LinearLayout documentCheckBoxContainer, @NonNull CheckBox documentCheckBox, @NonNull LinearLayout supportDocumentsContainer, @NonNull TextView supportDocumentsInfo, @NonNull TextView supportDocumentsLink) {
    this.rootView = rootView;
    this.preview = preview;
    this.openPreviewLayout = openPreviewLayout;
    this.openPreviewButton = openPreviewButton;
    this.confirmCheckBoxContainer = confirmCheckBoxContainer;
    this.confirmCheckBox = confirmCheckBox;
    this.documentCheckBoxContainer = documentCheckBoxContainer;
    this.documentCheckBox = documentCheckBox;
    this.supportDocumentsContainer = supportDocumentsContainer;
    this.supportDocumentsInfo = supportDocumentsInfo;
    this.supportDocumentsLink = supportDocumentsLink;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FilingPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilingPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the ScrollView itself rather than parent;
    // parent only supplies layout params here.
    View root = inflater.inflate(R.layout.filing_preview, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, because addView is called on it
      // without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilingPreviewBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break it names the failed one: if preview
    // through confirmCheckBoxContainer are found but confirmCheckBox is not, the fifth lookup
    // breaks with id equal to R.id.confirmCheckBox.
    missingId: {
      id = R.id.preview;
      ImageView preview = rootView.findViewById(id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.openPreviewLayout;
      LinearLayout openPreviewLayout = rootView.findViewById(id);
      if (openPreviewLayout == null) {
        break missingId;
      }

      id = R.id.openPreviewButton;
      ImageView openPreviewButton = rootView.findViewById(id);
      if (openPreviewButton == null) {
        break missingId;
      }

      id = R.id.confirmCheckBoxContainer;
      LinearLayout confirmCheckBoxContainer = rootView.findViewById(id);
      if (confirmCheckBoxContainer == null) {
        break missingId;
      }

      id = R.id.confirmCheckBox;
      CheckBox confirmCheckBox = rootView.findViewById(id);
      if (confirmCheckBox == null) {
        break missingId;
      }

      id = R.id.documentCheckBoxContainer;
      LinearLayout documentCheckBoxContainer = rootView.findViewById(id);
      if (documentCheckBoxContainer == null) {
        break missingId;
      }

      id = R.id.documentCheckBox;
      CheckBox documentCheckBox = rootView.findViewById(id);
      if (documentCheckBox == null) {
        break missingId;
      }

      id = R.id.supportDocumentsContainer;
      LinearLayout supportDocumentsContainer = rootView.findViewById(id);
      if (supportDocumentsContainer == null) {
        break missingId;
      }

      id = R.id.supportDocumentsInfo;
      TextView supportDocumentsInfo = rootView.findViewById(id);
      if (supportDocumentsInfo == null) {
        break missingId;
      }

      id = R.id.supportDocumentsLink;
      TextView supportDocumentsLink = rootView.findViewById(id);
      if (supportDocumentsLink == null) {
        break missingId;
      }

      // Four LinearLayouts, two ImageViews, two CheckBoxes and two TextViews are passed here, so
      // arguments of the same type could be swapped without a compile error; the order must match
      // the constructor's parameters.
      return new FilingPreviewBinding((ScrollView) rootView, preview, openPreviewLayout, openPreviewButton, confirmCheckBoxContainer, confirmCheckBox, documentCheckBoxContainer, documentCheckBox, supportDocumentsContainer, supportDocumentsInfo, supportDocumentsLink);
    }
    // getResourceName turns the id left by the break into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
