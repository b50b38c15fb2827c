/*
 * Binds the fragment_additional_topics layout: a ConstraintLayout root holding an
 * ExpandableListView and an included navigation layout. bind first finds the list, then finds the
 * navigation container and hands it to NavigationLayoutBinding.bind, storing the nested binding
 * instead of the raw view. A missing view at this level throws a NullPointerException naming its
 * id.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;
import de.priraria.steuerphone2020.global.util.expandable_list.ExpandableListView;

public final class FragmentAdditionalTopicsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExpandableListView additionTopics;

  /**
   * Not a view but the binding of the included navigation layout, built from the view found under
   * constraint_layout_navigation.
   */
  @NonNull
  public final NavigationLayoutBinding constraintLayoutNavigation;

  private FragmentAdditionalTopicsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExpandableListView additionTopics,
      @NonNull NavigationLayoutBinding constraintLayoutNavigation) {
    this.rootView = rootView;
    this.additionTopics = additionTopics;
    this.constraintLayoutNavigation = constraintLayoutNavigation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdditionalTopicsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdditionalTopicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_additional_topics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both overloads end here, so the nested navigation binding is created on every inflate.
    return bind(root);
  }

  @NonNull
  public static FragmentAdditionalTopicsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.addition_topics;
      ExpandableListView additionTopics = rootView.findViewById(id);
      if (additionTopics == null) {
        break missingId;
      }

      id = R.id.constraint_layout_navigation;
      // Looked up as plain View because the concrete types inside it are handled by the nested
      // binding, not here.
      View constraintLayoutNavigation = rootView.findViewById(id);
      if (constraintLayoutNavigation == null) {
        break missingId;
      }
      // Runs only after the container itself was found; NavigationLayoutBinding.bind then decides
      // which views inside the included layout are required.
      NavigationLayoutBinding binding_constraintLayoutNavigation = NavigationLayoutBinding.bind(constraintLayoutNavigation);

      return new FragmentAdditionalTopicsBinding((ConstraintLayout) rootView, additionTopics,
          binding_constraintLayoutNavigation);
    }
    // id is either addition_topics or constraint_layout_navigation, whichever lookup broke out
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
