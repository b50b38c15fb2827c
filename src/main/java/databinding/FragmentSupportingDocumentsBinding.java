/*
 * Wraps the fragment_supporting_documents layout, whose LinearLayout root must contain one
 * TextView under the supportingDocumentsText id. Both inflate paths end in bind's single check: if
 * that view is absent, bind throws a NullPointerException carrying the id's resource name;
 * otherwise the field is set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.priraria.steuerphone.R;

/**
 * Holds the views of fragment_supporting_documents.
 */
public final class FragmentSupportingDocumentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView supportingDocumentsText;

  private FragmentSupportingDocumentsBinding(@NonNull LinearLayout rootView, @NonNull TextView supportingDocumentsText) {
    this.rootView = rootView;
    this.supportingDocumentsText = supportingDocumentsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupportingDocumentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSupportingDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by hand so bind gets the inflated layout rather than the parent; true
    // with a null parent throws here.
    View root = inflater.inflate(R.layout.fragment_supporting_documents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSupportingDocumentsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.supportingDocumentsText;
      TextView supportingDocumentsText = rootView.findViewById(id);
      if (supportingDocumentsText == null) {
        break missingId;
      }

      // With only one required view, this is reached whenever that lookup succeeds; a root that is
      // not a LinearLayout throws ClassCastException at the cast.
      return new FragmentSupportingDocumentsBinding((LinearLayout) rootView, supportingDocumentsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
