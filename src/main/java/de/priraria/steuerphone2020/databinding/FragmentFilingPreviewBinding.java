/*
 * Gives typed access to the fragment_filing_preview layout, a ScrollView root holding two text
 * labels, two check boxes each with a FrameLayout container, two LinearLayout sections, a further
 * FrameLayout and a button. Either inflate overload builds the tree and passes it to bind, which
 * also serves callers that already have the tree. bind resolves ten ids in a fixed order and
 * returns a binding only when every one is found. Otherwise it throws a NullPointerException
 * naming the first absent id. All fields are final and keep the views found at bind time.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class FragmentFilingPreviewBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatTextView documentsLabel;

  @NonNull
  public final AppCompatTextView documentsNotRequiredLabelHeadline;

  /**
   * Bound by its own id, separately from filingCheckboxAgreeContainer; both are required.
   */
  @NonNull
  public final AppCompatCheckBox filingCheckboxAgree;

  /**
   * A separate FrameLayout lookup; the binding does not connect it to filingCheckboxAgree, so
   * anything done to the container does not reach the check box through this class.
   */
  @NonNull
  public final FrameLayout filingCheckboxAgreeContainer;

  /**
   * Same arrangement as the agree pair: check box and container are found by two different ids.
   */
  @NonNull
  public final AppCompatCheckBox filingCheckboxDocuments;

  @NonNull
  public final FrameLayout filingCheckboxDocumentsContainer;

  @NonNull
  public final LinearLayout filingPreviewTopView;

  @NonNull
  public final LinearLayout filingSupportDocumentsNotRequiredContainer;

  /**
   * The field name and its id both spell filling with a double l; renaming either one requires
   * matching the other.
   */
  @NonNull
  public final FrameLayout fillingSupportDocumentsContainer;

  @NonNull
  public final AppCompatButton openPreviewButton;

  /**
   * Takes the ScrollView root plus the ten views in the order bind passes them; the constructor is
   * private, so instances exist only through bind.
   */
  private FragmentFilingPreviewBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatTextView documentsLabel,
      @NonNull AppCompatTextView documentsNotRequiredLabelHeadline,
      @NonNull AppCompatCheckBox filingCheckboxAgree,
      @NonNull FrameLayout filingCheckboxAgreeContainer,
      @NonNull AppCompatCheckBox filingCheckboxDocuments,
      @NonNull FrameLayout filingCheckboxDocumentsContainer,
      @NonNull LinearLayout filingPreviewTopView,
      @NonNull LinearLayout filingSupportDocumentsNotRequiredContainer,
      @NonNull FrameLayout fillingSupportDocumentsContainer,
      @NonNull AppCompatButton openPreviewButton) {
    this.rootView = rootView;
    this.documentsLabel = documentsLabel;
    this.documentsNotRequiredLabelHeadline = documentsNotRequiredLabelHeadline;
    this.filingCheckboxAgree = filingCheckboxAgree;
    this.filingCheckboxAgreeContainer = filingCheckboxAgreeContainer;
    this.filingCheckboxDocuments = filingCheckboxDocuments;
    this.filingCheckboxDocumentsContainer = filingCheckboxDocumentsContainer;
    this.filingPreviewTopView = filingPreviewTopView;
    this.filingSupportDocumentsNotRequiredContainer = filingSupportDocumentsNotRequiredContainer;
    this.fillingSupportDocumentsContainer = fillingSupportDocumentsContainer;
    this.openPreviewButton = openPreviewButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilingPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilingPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout parameters during inflation; attachToParent is honoured
    // by the addView call below, which throws a NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_filing_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilingPreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before every lookup, so the code after the block always sees the id that
    // failed; with documentsLabel and openPreviewButton both missing, only documentsLabel is
    // reported because it is checked first.
    missingId: {
      id = R.id.documentsLabel;
      AppCompatTextView documentsLabel = rootView.findViewById(id);
      if (documentsLabel == null) {
        break missingId;
      }

      id = R.id.documentsNotRequiredLabelHeadline;
      AppCompatTextView documentsNotRequiredLabelHeadline = rootView.findViewById(id);
      if (documentsNotRequiredLabelHeadline == null) {
        break missingId;
      }

      id = R.id.filing_checkbox_agree;
      AppCompatCheckBox filingCheckboxAgree = rootView.findViewById(id);
      if (filingCheckboxAgree == null) {
        break missingId;
      }

      id = R.id.filing_checkbox_agree_container;
      FrameLayout filingCheckboxAgreeContainer = rootView.findViewById(id);
      if (filingCheckboxAgreeContainer == null) {
        break missingId;
      }

      id = R.id.filing_checkbox_documents;
      AppCompatCheckBox filingCheckboxDocuments = rootView.findViewById(id);
      if (filingCheckboxDocuments == null) {
        break missingId;
      }

      id = R.id.filing_checkbox_documents_container;
      FrameLayout filingCheckboxDocumentsContainer = rootView.findViewById(id);
      if (filingCheckboxDocumentsContainer == null) {
        break missingId;
      }

      id = R.id.filing_preview_top_view;
      LinearLayout filingPreviewTopView = rootView.findViewById(id);
      if (filingPreviewTopView == null) {
        break missingId;
      }

      // The id uses not_required while the next id uses filling; each id must match the layout
      // exactly as written here.
      id = R.id.filing_support_documents_not_required_container;
      LinearLayout filingSupportDocumentsNotRequiredContainer = rootView.findViewById(id);
      if (filingSupportDocumentsNotRequiredContainer == null) {
        break missingId;
      }

      id = R.id.filling_support_documents_container;
      FrameLayout fillingSupportDocumentsContainer = rootView.findViewById(id);
      if (fillingSupportDocumentsContainer == null) {
        break missingId;
      }

      // The last of the ten checks; reaching it means the nine earlier views were all found.
      id = R.id.openPreviewButton;
      AppCompatButton openPreviewButton = rootView.findViewById(id);
      if (openPreviewButton == null) {
        break missingId;
      }

      // Casting to ScrollView requires the root passed to bind to be a ScrollView, otherwise a
      // ClassCastException follows the successful lookups.
      return new FragmentFilingPreviewBinding((ScrollView) rootView, documentsLabel,
          documentsNotRequiredLabelHeadline, filingCheckboxAgree, filingCheckboxAgreeContainer,
          filingCheckboxDocuments, filingCheckboxDocumentsContainer, filingPreviewTopView,
          filingSupportDocumentsNotRequiredContainer, fillingSupportDocumentsContainer,
          openPreviewButton);
    }
    // Converts the failing id to its full resource name for the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
