/*
 * Inflates the supporting-documents layout and keeps typed references to its ScrollView root and
 * two text views, so callers need no lookups of their own. Either inflate overload passes the new
 * view tree to bind, which resolves each required id once, in order, and throws if one is absent;
 * otherwise the references are stored in final fields for the life of the holder.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class FragmentFilingSupportingDocumentsBinding implements ViewBinding {
  private final ScrollView rootView;

  public final AppCompatTextView supportingDocumentsText;

  public final AppCompatTextView supportingDocumentsTitle;

  private FragmentFilingSupportingDocumentsBinding(ScrollView rootView,
      AppCompatTextView supportingDocumentsText, AppCompatTextView supportingDocumentsTitle) {
    this.rootView = rootView;
    this.supportingDocumentsText = supportingDocumentsText;
    this.supportingDocumentsTitle = supportingDocumentsTitle;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static FragmentFilingSupportingDocumentsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent lets the inflater derive layout params from it, while attaching is left to
   * the addView step below; a true attachToParent with a null parent fails there with a
   * NullPointerException.
   */
  public static FragmentFilingSupportingDocumentsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_filing_supporting_documents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentFilingSupportingDocumentsBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.supportingDocumentsText;
      AppCompatTextView supportingDocumentsText = rootView.findViewById(id);
      if (supportingDocumentsText == null) {
        break missingId;
      }

      id = R.id.supportingDocumentsTitle;
      AppCompatTextView supportingDocumentsTitle = rootView.findViewById(id);
      if (supportingDocumentsTitle == null) {
        break missingId;
      }

      // The root is cast to ScrollView, so a layout whose top element is another type throws
      // ClassCastException here, after both lookups have succeeded.
      return new FragmentFilingSupportingDocumentsBinding((ScrollView) rootView,
          supportingDocumentsText, supportingDocumentsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
