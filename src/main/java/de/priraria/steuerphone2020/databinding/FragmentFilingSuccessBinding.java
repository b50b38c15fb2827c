/*
 * Gives typed access to the fragment_filing_success layout, a ScrollView root with text views, two
 * buttons, two LinearLayout sections and an image view. The inflate overloads create the tree and
 * hand it to bind, which callers may also use on an existing tree. bind looks up eleven ids one
 * after another and returns a binding holding all of them. If any lookup fails, it throws a
 * NullPointerException naming the first id not found. Each field is final and refers to the view
 * found when bind ran.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class FragmentFilingSuccessBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatTextView filingSuccessBottomSection;

  /**
   * Required alongside filingSuccessBtnLoadDocumentsPartner; a layout that omits either button
   * makes bind throw.
   */
  @NonNull
  public final AppCompatButton filingSuccessBtnLoadDocuments;

  @NonNull
  public final AppCompatButton filingSuccessBtnLoadDocumentsPartner;

  /**
   * Looked up by its own id like every other field; the binding keeps no parent-child relation
   * between this section and the views placed in it.
   */
  @NonNull
  public final LinearLayout filingSuccessCenterSection;

  @NonNull
  public final AppCompatTextView filingSuccessHeader;

  @NonNull
  public final AppCompatTextView filingSuccessHint;

  /**
   * Bound separately from filingSuccessHint and filingSuccessHintText; all three are required by
   * bind.
   */
  @NonNull
  public final LinearLayout filingSuccessHintContainer;

  @NonNull
  public final AppCompatTextView filingSuccessHintText;

  @NonNull
  public final AppCompatImageView filingSuccessIcon;

  @NonNull
  public final AppCompatTextView filingSuccessLoadDocs;

  @NonNull
  public final AppCompatTextView filingSuccessNextSteps;

  /**
   * Private constructor taking the root and the eleven views in the same order as bind finds them;
   * bind is the only place instances are created.
   */
  private FragmentFilingSuccessBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatTextView filingSuccessBottomSection,
      @NonNull AppCompatButton filingSuccessBtnLoadDocuments,
      @NonNull AppCompatButton filingSuccessBtnLoadDocumentsPartner,
      @NonNull LinearLayout filingSuccessCenterSection,
      @NonNull AppCompatTextView filingSuccessHeader, @NonNull AppCompatTextView filingSuccessHint,
      @NonNull LinearLayout filingSuccessHintContainer,
      @NonNull AppCompatTextView filingSuccessHintText,
      @NonNull AppCompatImageView filingSuccessIcon,
      @NonNull AppCompatTextView filingSuccessLoadDocs,
      @NonNull AppCompatTextView filingSuccessNextSteps) {
    this.rootView = rootView;
    this.filingSuccessBottomSection = filingSuccessBottomSection;
    this.filingSuccessBtnLoadDocuments = filingSuccessBtnLoadDocuments;
    this.filingSuccessBtnLoadDocumentsPartner = filingSuccessBtnLoadDocumentsPartner;
    this.filingSuccessCenterSection = filingSuccessCenterSection;
    this.filingSuccessHeader = filingSuccessHeader;
    this.filingSuccessHint = filingSuccessHint;
    this.filingSuccessHintContainer = filingSuccessHintContainer;
    this.filingSuccessHintText = filingSuccessHintText;
    this.filingSuccessIcon = filingSuccessIcon;
    this.filingSuccessLoadDocs = filingSuccessLoadDocs;
    this.filingSuccessNextSteps = filingSuccessNextSteps;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilingSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilingSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps inflation from attaching while still using parent's layout
    // parameters; attaching happens only through addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_filing_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilingSuccessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in declaration order and the first null leaves the block with id still set, e.g.
    // if the header and the icon are both missing the message names filing_success_header.
    missingId: {
      id = R.id.filing_success_bottom_section;
      AppCompatTextView filingSuccessBottomSection = rootView.findViewById(id);
      if (filingSuccessBottomSection == null) {
        break missingId;
      }

      id = R.id.filing_success_btn_load_documents;
      AppCompatButton filingSuccessBtnLoadDocuments = rootView.findViewById(id);
      if (filingSuccessBtnLoadDocuments == null) {
        break missingId;
      }

      // The partner button is checked after the first button, so when both are missing only
      // filing_success_btn_load_documents appears in the message.
      id = R.id.filing_success_btn_load_documents_partner;
      AppCompatButton filingSuccessBtnLoadDocumentsPartner = rootView.findViewById(id);
      if (filingSuccessBtnLoadDocumentsPartner == null) {
        break missingId;
      }

      id = R.id.filing_success_center_section;
      LinearLayout filingSuccessCenterSection = rootView.findViewById(id);
      if (filingSuccessCenterSection == null) {
        break missingId;
      }

      id = R.id.filing_success_header;
      AppCompatTextView filingSuccessHeader = rootView.findViewById(id);
      if (filingSuccessHeader == null) {
        break missingId;
      }

      id = R.id.filing_success_hint;
      AppCompatTextView filingSuccessHint = rootView.findViewById(id);
      if (filingSuccessHint == null) {
        break missingId;
      }

      id = R.id.filing_success_hint_container;
      LinearLayout filingSuccessHintContainer = rootView.findViewById(id);
      if (filingSuccessHintContainer == null) {
        break missingId;
      }

      id = R.id.filing_success_hint_text;
      AppCompatTextView filingSuccessHintText = rootView.findViewById(id);
      if (filingSuccessHintText == null) {
        break missingId;
      }

      id = R.id.filing_success_icon;
      AppCompatImageView filingSuccessIcon = rootView.findViewById(id);
      if (filingSuccessIcon == null) {
        break missingId;
      }

      id = R.id.filing_success_load_docs;
      AppCompatTextView filingSuccessLoadDocs = rootView.findViewById(id);
      if (filingSuccessLoadDocs == null) {
        break missingId;
      }

      // The last check; reaching it means the ten earlier views were found.
      id = R.id.filing_success_next_steps;
      AppCompatTextView filingSuccessNextSteps = rootView.findViewById(id);
      if (filingSuccessNextSteps == null) {
        break missingId;
      }

      // Casting to ScrollView throws ClassCastException if the view given to bind has a different
      // root type.
      return new FragmentFilingSuccessBinding((ScrollView) rootView, filingSuccessBottomSection,
          filingSuccessBtnLoadDocuments, filingSuccessBtnLoadDocumentsPartner,
          filingSuccessCenterSection, filingSuccessHeader, filingSuccessHint,
          filingSuccessHintContainer, filingSuccessHintText, filingSuccessIcon, filingSuccessLoadDocs,
          filingSuccessNextSteps);
    }
    // Resolves the id that failed into its resource name so the exception message identifies the
    // view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
