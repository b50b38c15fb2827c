/*
 * Gives typed access to the fragment_filing_plausi layout, whose FrameLayout root holds a single
 * RecyclerView with id filing_plausi_list. Both inflate overloads end in bind, which looks up that
 * one view and throws a NullPointerException naming the id if it is absent. The returned object
 * keeps the root and the list as final references.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class FragmentFilingPlausiBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The only child view bound; it shares its id with the list in FragmentFilingPlausiSubBinding,
   * whose layout has a ConstraintLayout root instead.
   */
  @NonNull
  public final RecyclerView filingPlausiList;

  private FragmentFilingPlausiBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView filingPlausiList) {
    this.rootView = rootView;
    this.filingPlausiList = filingPlausiList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilingPlausiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilingPlausiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent only supplies layout parameters; attaching happens by
    // hand, and attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_filing_plausi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilingPlausiBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single lookup, leaving the block always means filing_plausi_list was missing.
    missingId: {
      id = R.id.filing_plausi_list;
      RecyclerView filingPlausiList = rootView.findViewById(id);
      if (filingPlausiList == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other type throws ClassCastException.
      return new FragmentFilingPlausiBinding((FrameLayout) rootView, filingPlausiList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
