/*
 * Binds the welcome screen layout: a scrollable content area with title, text, image and a bullet
 * point list, plus a bottom area with two buttons, a shadow view and an included footer. bind
 * looks up eleven ids in order and breaks out at the first missing one to throw a
 * NullPointerException with its resource name. The footer view is not kept itself but wrapped in
 * its own LayoutFooterImpressumBinding, so callers reach its children through footerContainer.
 * inflate inflates the resource, optionally adds it to a parent and then calls bind.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class FragmentV1WelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomContainer;

  /**
   * Holds a nested binding rather than a view; its root is the view found under footer_container.
   */
  @NonNull
  public final LayoutFooterImpressumBinding footerContainer;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Declared as a plain View, so any view class under this id is accepted.
   */
  @NonNull
  public final View shadowView;

  @NonNull
  public final AppCompatTextView v1Text;

  @NonNull
  public final AppCompatTextView v1Title;

  @NonNull
  public final RecyclerView welcomeBulletPointList;

  @NonNull
  public final ConstraintLayout welcomeContentContainer;

  @NonNull
  public final AppCompatButton welcomeGoToLoginButton;

  @NonNull
  public final AppCompatButton welcomeNextButton;

  @NonNull
  public final AppCompatImageView welcomeV1Image;

  private FragmentV1WelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomContainer,
      @NonNull LayoutFooterImpressumBinding footerContainer, @NonNull ScrollView scrollView,
      @NonNull View shadowView, @NonNull AppCompatTextView v1Text,
      @NonNull AppCompatTextView v1Title, @NonNull RecyclerView welcomeBulletPointList,
      @NonNull ConstraintLayout welcomeContentContainer,
      @NonNull AppCompatButton welcomeGoToLoginButton, @NonNull AppCompatButton welcomeNextButton,
      @NonNull AppCompatImageView welcomeV1Image) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.footerContainer = footerContainer;
    this.scrollView = scrollView;
    this.shadowView = shadowView;
    this.v1Text = v1Text;
    this.v1Title = v1Title;
    this.welcomeBulletPointList = welcomeBulletPointList;
    this.welcomeContentContainer = welcomeContentContainer;
    this.welcomeGoToLoginButton = welcomeGoToLoginButton;
    this.welcomeNextButton = welcomeNextButton;
    this.welcomeV1Image = welcomeV1Image;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentV1WelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the root's layout_ attributes then produce no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentV1WelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the layout's own root view; attachment with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_v1_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentV1WelcomeBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bottom_container;
      ConstraintLayout bottomContainer = rootView.findViewById(id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.footer_container;
      View footerContainer = rootView.findViewById(id);
      if (footerContainer == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any exception it raises propagates
      // before the later ids are checked.
      LayoutFooterImpressumBinding binding_footerContainer = LayoutFooterImpressumBinding.bind(footerContainer);

      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.shadow_view;
      View shadowView = rootView.findViewById(id);
      if (shadowView == null) {
        break missingId;
      }

      // The lookup fails through the ClassCastException of the typed assignment if the view under
      // this id is not an AppCompatTextView.
      id = R.id.v_1_text;
      AppCompatTextView v1Text = rootView.findViewById(id);
      if (v1Text == null) {
        break missingId;
      }

      id = R.id.v_1_title;
      AppCompatTextView v1Title = rootView.findViewById(id);
      if (v1Title == null) {
        break missingId;
      }

      id = R.id.welcome_bullet_point_list;
      RecyclerView welcomeBulletPointList = rootView.findViewById(id);
      if (welcomeBulletPointList == null) {
        break missingId;
      }

      id = R.id.welcome_content_container;
      ConstraintLayout welcomeContentContainer = rootView.findViewById(id);
      if (welcomeContentContainer == null) {
        break missingId;
      }

      id = R.id.welcome_go_to_login_button;
      AppCompatButton welcomeGoToLoginButton = rootView.findViewById(id);
      if (welcomeGoToLoginButton == null) {
        break missingId;
      }

      id = R.id.welcome_next_button;
      AppCompatButton welcomeNextButton = rootView.findViewById(id);
      if (welcomeNextButton == null) {
        break missingId;
      }

      id = R.id.welcome_v1_image;
      AppCompatImageView welcomeV1Image = rootView.findViewById(id);
      if (welcomeV1Image == null) {
        break missingId;
      }

      // The argument order must match the constructor's; several consecutive parameters share a
      // type, so a swap would compile and bind the wrong views.
      return new FragmentV1WelcomeBinding((ConstraintLayout) rootView, bottomContainer,
          binding_footerContainer, scrollView, shadowView, v1Text, v1Title, welcomeBulletPointList,
          welcomeContentContainer, welcomeGoToLoginButton, welcomeNextButton, welcomeV1Image);
    }
    // Example: if footer_container is present but scroll_view is missing, id holds
    // R.id.scroll_view and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
