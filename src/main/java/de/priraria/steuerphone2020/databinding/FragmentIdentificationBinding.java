/*
 * Wraps the identification layout, a FrameLayout root holding one RecyclerView, in a holder that
 * bind builds after inflate creates the view tree.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class FragmentIdentificationBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final RecyclerView identificationList;

  private FragmentIdentificationBinding(FrameLayout rootView, RecyclerView identificationList) {
    this.rootView = rootView;
    this.identificationList = identificationList;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentIdentificationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since addView is called on it directly.
   */
  public static FragmentIdentificationBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_identification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentIdentificationBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // With one required view the block has a single exit; a missing view makes bind throw a
      // NullPointerException naming de.priraria.steuerphone2020:id/identification_list.
      id = R.id.identification_list;
      RecyclerView identificationList = rootView.findViewById(id);
      if (identificationList == null) {
        break missingId;
      }

      // rootView is cast without a check, so a root that is not a FrameLayout throws
      // ClassCastException.
      return new FragmentIdentificationBinding((FrameLayout) rootView, identificationList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
