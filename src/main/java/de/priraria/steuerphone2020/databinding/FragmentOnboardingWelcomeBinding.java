/*
 * Holds the views of the fragment_onboarding_welcome layout in typed final fields. inflate creates
 * the view tree and passes it to bind. bind checks the children one by one and then calls the
 * private constructor. The included footer is kept as a nested LayoutFooterImpressumBinding, not a
 * raw view. One field, rootViewSignup, is not a child at all but the root itself, so getRoot and
 * that field return the same object.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class FragmentOnboardingWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button butnAllowTracking;

  /**
   * A nested binding for the included footer, built in bind from the view found under
   * footer_container.
   */
  @NonNull
  public final LayoutFooterImpressumBinding footerContainer;

  @NonNull
  public final AppCompatImageView gifContainer;

  @NonNull
  public final Guideline guideline;

  /**
   * Set to the root view itself, with no id lookup, so it can never be reported as missing and is
   * always the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootViewSignup;

  @NonNull
  public final AppCompatButton startLoginBtn;

  @NonNull
  public final AppCompatButton startOnBoardingBtn;

  @NonNull
  public final CardView trackingAgreement;

  @NonNull
  public final AppCompatTextView trackingText;

  @NonNull
  public final AppCompatTextView welcomeLabel;

  @NonNull
  public final AppCompatTextView welcomeMsg;

  /**
   * Private, so instances come only from bind, after each lookup has been checked for null.
   */
  private FragmentOnboardingWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button butnAllowTracking, @NonNull LayoutFooterImpressumBinding footerContainer,
      @NonNull AppCompatImageView gifContainer, @NonNull Guideline guideline,
      @NonNull ConstraintLayout rootViewSignup, @NonNull AppCompatButton startLoginBtn,
      @NonNull AppCompatButton startOnBoardingBtn, @NonNull CardView trackingAgreement,
      @NonNull AppCompatTextView trackingText, @NonNull AppCompatTextView welcomeLabel,
      @NonNull AppCompatTextView welcomeMsg) {
    this.rootView = rootView;
    this.butnAllowTracking = butnAllowTracking;
    this.footerContainer = footerContainer;
    this.gifContainer = gifContainer;
    this.guideline = guideline;
    this.rootViewSignup = rootViewSignup;
    this.startLoginBtn = startLoginBtn;
    this.startOnBoardingBtn = startOnBoardingBtn;
    this.trackingAgreement = trackingAgreement;
    this.trackingText = trackingText;
    this.welcomeLabel = welcomeLabel;
    this.welcomeMsg = welcomeMsg;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the caller to add the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params to the inflater, but attaching is always done
    // by the explicit addView below. That call requires a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_onboarding_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingWelcomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is updated before every lookup, so after a break it names the first view in this order
    // that was not found. For example, with both tracking_text and welcomeMsg absent, only
    // tracking_text is reported.
    missingId: {
      id = R.id.butn_allow_tracking;
      Button butnAllowTracking = rootView.findViewById(id);
      if (butnAllowTracking == null) {
        break missingId;
      }

      id = R.id.footer_container;
      View footerContainer = rootView.findViewById(id);
      if (footerContainer == null) {
        break missingId;
      }
      // The footer subtree is handed to the nested binding's bind, so any checks on the footer's
      // own children happen inside that call.
      LayoutFooterImpressumBinding binding_footerContainer = LayoutFooterImpressumBinding.bind(footerContainer);

      id = R.id.gifContainer;
      AppCompatImageView gifContainer = rootView.findViewById(id);
      if (gifContainer == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      // The root is cast here, in the middle of the lookups, so a root that is not a
      // ConstraintLayout throws ClassCastException before startLoginBtn and the later views are
      // checked.
      ConstraintLayout rootViewSignup = (ConstraintLayout) rootView;

      id = R.id.startLoginBtn;
      AppCompatButton startLoginBtn = rootView.findViewById(id);
      if (startLoginBtn == null) {
        break missingId;
      }

      id = R.id.startOnBoardingBtn;
      AppCompatButton startOnBoardingBtn = rootView.findViewById(id);
      if (startOnBoardingBtn == null) {
        break missingId;
      }

      id = R.id.tracking_agreement;
      CardView trackingAgreement = rootView.findViewById(id);
      if (trackingAgreement == null) {
        break missingId;
      }

      id = R.id.tracking_text;
      AppCompatTextView trackingText = rootView.findViewById(id);
      if (trackingText == null) {
        break missingId;
      }

      id = R.id.welcomeLabel;
      AppCompatTextView welcomeLabel = rootView.findViewById(id);
      if (welcomeLabel == null) {
        break missingId;
      }

      id = R.id.welcomeMsg;
      AppCompatTextView welcomeMsg = rootView.findViewById(id);
      if (welcomeMsg == null) {
        break missingId;
      }

      // rootView and rootViewSignup both end up pointing at the same root instance in the new
      // binding.
      return new FragmentOnboardingWelcomeBinding((ConstraintLayout) rootView, butnAllowTracking,
          binding_footerContainer, gifContainer, guideline, rootViewSignup, startLoginBtn,
          startOnBoardingBtn, trackingAgreement, trackingText, welcomeLabel, welcomeMsg);
    }
    // getResourceName gives a readable name for the saved id, in the form package:id/entry, which
    // is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
