/*
 * Binds the fragment_steuerabruf_welcome layout, a ConstraintLayout root with a title, three
 * subtitle text views, a LinearLayout and an included navigation view wrapped in its own
 * NavigationLayoutBinding. inflate builds the tree from R.layout.fragment_steuerabruf_welcome and
 * passes the root to bind. bind checks the ids in a fixed order and returns the binding only when
 * every one is found; otherwise it throws, naming the first missing id.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class FragmentSteuerabrufWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included navigation view rather than the raw view; it is the first
   * thing bind resolves in this class.
   */
  @NonNull
  public final NavigationLayoutBinding constraintLayoutNavigation;

  @NonNull
  public final AppCompatTextView welcomeSubtitle1;

  @NonNull
  public final AppCompatTextView welcomeSubtitle2;

  @NonNull
  public final AppCompatTextView welcomeSubtitle3;

  @NonNull
  public final LinearLayout welcomeSubtitleContainer;

  @NonNull
  public final AppCompatTextView welcomeTitle;

  /**
   * Private; instances exist only through bind, so every field is non-null once a binding is
   * returned.
   */
  private FragmentSteuerabrufWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull NavigationLayoutBinding constraintLayoutNavigation,
      @NonNull AppCompatTextView welcomeSubtitle1, @NonNull AppCompatTextView welcomeSubtitle2,
      @NonNull AppCompatTextView welcomeSubtitle3, @NonNull LinearLayout welcomeSubtitleContainer,
      @NonNull AppCompatTextView welcomeTitle) {
    this.rootView = rootView;
    this.constraintLayoutNavigation = constraintLayoutNavigation;
    this.welcomeSubtitle1 = welcomeSubtitle1;
    this.welcomeSubtitle2 = welcomeSubtitle2;
    this.welcomeSubtitle3 = welcomeSubtitle3;
    this.welcomeSubtitleContainer = welcomeSubtitleContainer;
    this.welcomeTitle = welcomeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSteuerabrufWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached and without generated LayoutParams; the
    // caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSteuerabrufWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from returning parent, so bind receives the layout root; attaching
    // is done by addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_steuerabruf_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSteuerabrufWelcomeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first missing view. For example, if welcomeSubtitle2 is absent, the
    // navigation view and welcomeSubtitle1 have already resolved, id holds R.id.welcomeSubtitle2,
    // and the exception names it without welcomeSubtitle3 or any later id being searched.
    missingId: {
      id = R.id.constraint_layout_navigation;
      View constraintLayoutNavigation = rootView.findViewById(id);
      if (constraintLayoutNavigation == null) {
        break missingId;
      }
      // Wraps the included view before the text lookups, so the nested binding is built even if a
      // later id turns out missing and the exception discards it.
      NavigationLayoutBinding binding_constraintLayoutNavigation = NavigationLayoutBinding.bind(constraintLayoutNavigation);

      id = R.id.welcomeSubtitle1;
      AppCompatTextView welcomeSubtitle1 = rootView.findViewById(id);
      if (welcomeSubtitle1 == null) {
        break missingId;
      }

      id = R.id.welcomeSubtitle2;
      AppCompatTextView welcomeSubtitle2 = rootView.findViewById(id);
      if (welcomeSubtitle2 == null) {
        break missingId;
      }

      id = R.id.welcomeSubtitle3;
      AppCompatTextView welcomeSubtitle3 = rootView.findViewById(id);
      if (welcomeSubtitle3 == null) {
        break missingId;
      }

      id = R.id.welcomeSubtitleContainer;
      LinearLayout welcomeSubtitleContainer = rootView.findViewById(id);
      if (welcomeSubtitleContainer == null) {
        break missingId;
      }

      id = R.id.welcomeTitle;
      AppCompatTextView welcomeTitle = rootView.findViewById(id);
      if (welcomeTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after all six lookups; a root of another type fails with
      // ClassCastException rather than the missing-view message.
      return new FragmentSteuerabrufWelcomeBinding((ConstraintLayout) rootView,
          binding_constraintLayoutNavigation, welcomeSubtitle1, welcomeSubtitle2, welcomeSubtitle3,
          welcomeSubtitleContainer, welcomeTitle);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
