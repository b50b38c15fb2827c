/*
 * Binds the page_onboarding_list layout, whose only required child is a RecyclerView under a
 * ConstraintLayout root. inflate builds the view tree and hands its root to bind, which checks for
 * that single child and throws with the child's resource name if it is absent.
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

public final class PageOnboardingListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView onboardingList;

  private PageOnboardingListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView onboardingList) {
    this.rootView = rootView;
    this.onboardingList = onboardingList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageOnboardingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageOnboardingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only influences layout parameters in this call; attaching is left to the addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.page_onboarding_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageOnboardingListBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup the label still serves as the jump to the error path when
    // onboardingList is not found.
    missingId: {
      id = R.id.onboardingList;
      RecyclerView onboardingList = rootView.findViewById(id);
      if (onboardingList == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout means a root of another view type throws here.
      return new PageOnboardingListBinding((ConstraintLayout) rootView, onboardingList);
    }
    // id can only be R.id.onboardingList at this point, the one view looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
