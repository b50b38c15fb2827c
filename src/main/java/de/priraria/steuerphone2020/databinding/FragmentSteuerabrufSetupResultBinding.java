/*
 * Binds the fragment_steuerabruf_setup_result layout, a ConstraintLayout root with two text views,
 * an image view and an included navigation view that gets its own NavigationLayoutBinding. inflate
 * builds the tree and calls bind. bind checks each id in turn, wraps the navigation view in its
 * nested binding, and returns the binding or throws naming the first missing id.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class FragmentSteuerabrufSetupResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView abrufResultDetails;

  @NonNull
  public final AppCompatTextView abrufResultTitle;

  /**
   * Holds the nested binding, not the raw view; callers reach the included views through its
   * fields.
   */
  @NonNull
  public final NavigationLayoutBinding constraintLayoutNavigation;

  @NonNull
  public final AppCompatImageView successIcon;

  /**
   * Private, so instances exist only after bind's lookups have all succeeded.
   */
  private FragmentSteuerabrufSetupResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView abrufResultDetails, @NonNull AppCompatTextView abrufResultTitle,
      @NonNull NavigationLayoutBinding constraintLayoutNavigation,
      @NonNull AppCompatImageView successIcon) {
    this.rootView = rootView;
    this.abrufResultDetails = abrufResultDetails;
    this.abrufResultTitle = abrufResultTitle;
    this.constraintLayoutNavigation = constraintLayoutNavigation;
    this.successIcon = successIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSteuerabrufSetupResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so that the layout root, not parent, is bound; when attachToParent
   * is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static FragmentSteuerabrufSetupResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_steuerabruf_setup_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSteuerabrufSetupResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.abruf_result_details;
      AppCompatTextView abrufResultDetails = rootView.findViewById(id);
      if (abrufResultDetails == null) {
        break missingId;
      }

      id = R.id.abruf_result_title;
      AppCompatTextView abrufResultTitle = rootView.findViewById(id);
      if (abrufResultTitle == null) {
        break missingId;
      }

      id = R.id.constraint_layout_navigation;
      // Fetched as a plain View because only its presence is checked here; its typed children are
      // bound by NavigationLayoutBinding.bind below.
      View constraintLayoutNavigation = rootView.findViewById(id);
      if (constraintLayoutNavigation == null) {
        break missingId;
      }
      // Runs right after the null check and before successIcon is searched, so the nested binding
      // is already built when the last lookup runs; if successIcon is then missing, it is
      // discarded along with the exception.
      NavigationLayoutBinding binding_constraintLayoutNavigation = NavigationLayoutBinding.bind(constraintLayoutNavigation);

      id = R.id.successIcon;
      AppCompatImageView successIcon = rootView.findViewById(id);
      if (successIcon == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after all four lookups, so a root of another type fails
      // with ClassCastException rather than the missing-view message.
      return new FragmentSteuerabrufSetupResultBinding((ConstraintLayout) rootView,
          abrufResultDetails, abrufResultTitle, binding_constraintLayoutNavigation, successIcon);
    }
    // If successIcon is absent after the first three lookups succeed, id still equals
    // R.id.successIcon here, and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
