/*
 * Holds typed references to the views of page_onboarding_dummy_refund: two images, a later text, a
 * proceed button, and a subtitle and title text, all under a ConstraintLayout root. The inflate
 * overloads inflate the layout and hand the root to bind, which can also bind a view inflated
 * elsewhere. bind searches the six children in a fixed order, and only when all are found does it
 * call the private constructor; otherwise it throws an exception naming the first missing ID.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

/**
 * Instances come only from bind, since the constructor is private, so every public field here is
 * known to be non-null.
 */
public final class PageOnboardingDummyRefundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView focusMoneySiegel;

  @NonNull
  public final AppCompatImageView gifPig;

  @NonNull
  public final AppCompatTextView refundLaterBtn;

  @NonNull
  public final AppCompatButton refundProceedButton;

  @NonNull
  public final AppCompatTextView refundSubtitle;

  @NonNull
  public final AppCompatTextView refundTitle;

  private PageOnboardingDummyRefundBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView focusMoneySiegel, @NonNull AppCompatImageView gifPig,
      @NonNull AppCompatTextView refundLaterBtn, @NonNull AppCompatButton refundProceedButton,
      @NonNull AppCompatTextView refundSubtitle, @NonNull AppCompatTextView refundTitle) {
    this.rootView = rootView;
    this.focusMoneySiegel = focusMoneySiegel;
    this.gifPig = gifPig;
    this.refundLaterBtn = refundLaterBtn;
    this.refundProceedButton = refundProceedButton;
    this.refundSubtitle = refundSubtitle;
    this.refundTitle = refundTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageOnboardingDummyRefundBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving placement of the root to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageOnboardingDummyRefundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only contributes layout parameters, and the
    // optional addView below performs the attach, which requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.page_onboarding_dummy_refund, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageOnboardingDummyRefundBinding bind(@NonNull View rootView) {
    int id;
    // Because id is assigned before each lookup, the value left in it after a break identifies the
    // missing view; e.g. if the first three views exist but refundProceedButton does not, id
    // equals R.id.refundProceedButton.
    missingId: {
      id = R.id.focusMoneySiegel;
      AppCompatImageView focusMoneySiegel = rootView.findViewById(id);
      if (focusMoneySiegel == null) {
        break missingId;
      }

      id = R.id.gifPig;
      AppCompatImageView gifPig = rootView.findViewById(id);
      if (gifPig == null) {
        break missingId;
      }

      id = R.id.refundLaterBtn;
      AppCompatTextView refundLaterBtn = rootView.findViewById(id);
      if (refundLaterBtn == null) {
        break missingId;
      }

      id = R.id.refundProceedButton;
      AppCompatButton refundProceedButton = rootView.findViewById(id);
      if (refundProceedButton == null) {
        break missingId;
      }

      id = R.id.refundSubtitle;
      AppCompatTextView refundSubtitle = rootView.findViewById(id);
      if (refundSubtitle == null) {
        break missingId;
      }

      id = R.id.refundTitle;
      AppCompatTextView refundTitle = rootView.findViewById(id);
      if (refundTitle == null) {
        break missingId;
      }

      // All six lookups passed; the root is cast to ConstraintLayout, so binding a different root
      // type throws here.
      return new PageOnboardingDummyRefundBinding((ConstraintLayout) rootView, focusMoneySiegel,
          gifPig, refundLaterBtn, refundProceedButton, refundSubtitle, refundTitle);
    }
    // The error path turns the numeric ID into a resource name so the NullPointerException message
    // says which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
