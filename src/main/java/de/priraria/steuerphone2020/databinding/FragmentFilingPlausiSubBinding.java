/*
 * Gives typed access to the fragment_filing_plausi_sub layout, a ConstraintLayout root with one
 * RecyclerView under id filing_plausi_list. Inflating through either overload or calling bind on
 * an existing tree yields the same object. bind throws a NullPointerException naming the id when
 * the list is absent.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class FragmentFilingPlausiSubBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by the same id as in FragmentFilingPlausiBinding; the two classes differ in layout file
   * and root type.
   */
  @NonNull
  public final RecyclerView filingPlausiList;

  private FragmentFilingPlausiSubBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView filingPlausiList) {
    this.rootView = rootView;
    this.filingPlausiList = filingPlausiList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilingPlausiSubBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root starts without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilingPlausiSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument lets the parent supply layout parameters without attaching; the addView
    // below attaches only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_filing_plausi_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilingPlausiSubBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only one view is required, so reaching the code after this block means filing_plausi_list
    // was not found.
    missingId: {
      id = R.id.filing_plausi_list;
      RecyclerView filingPlausiList = rootView.findViewById(id);
      if (filingPlausiList == null) {
        break missingId;
      }

      // The cast to ConstraintLayout fails with ClassCastException when the root passed to bind is
      // of another type.
      return new FragmentFilingPlausiSubBinding((ConstraintLayout) rootView, filingPlausiList);
    }
    // Resolves the id to its resource name so the exception text reads as a name rather than an
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
