/*
 * Binds the page_onboarding_list_item layout, whose root LinearLayout is itself the exposed
 * container, so bind looks up no children and only casts the given view. Both inflate overloads
 * end in bind.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class PageOnboardingListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout viewContainer;

  private PageOnboardingListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout viewContainer) {
    this.rootView = rootView;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageOnboardingListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageOnboardingListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.page_onboarding_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageOnboardingListItemBinding bind(@NonNull View rootView) {
    // No children are searched, so this explicit check is the only guard against a null root,
    // reported with the text rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root itself, not a child: viewContainer and getRoot return the same
    // object, and a root that is not a LinearLayout throws ClassCastException here.
    LinearLayout viewContainer = (LinearLayout) rootView;

    return new PageOnboardingListItemBinding((LinearLayout) rootView, viewContainer);
  }
}
