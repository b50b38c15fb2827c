/*
 * Maps the page_onboarding_dummy_safe layout onto typed fields: an anonymous-continue button, an
 * image, a linear layout, a save-now text and two welcome texts, all under a ConstraintLayout
 * root. Either inflate overload inflates the layout and passes its root to bind; bind can also be
 * given an existing view directly. Each of the six children is required, and the first one not
 * found aborts binding with its resource name in the exception.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class PageOnboardingDummySafeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton continueAnonymBtn;

  @NonNull
  public final AppCompatImageView gifSafe;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final AppCompatTextView saveNowBtn;

  @NonNull
  public final AppCompatTextView welcomeLabel;

  @NonNull
  public final AppCompatTextView welcomeMsg;

  private PageOnboardingDummySafeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton continueAnonymBtn, @NonNull AppCompatImageView gifSafe,
      @NonNull LinearLayout linearLayout2, @NonNull AppCompatTextView saveNowBtn,
      @NonNull AppCompatTextView welcomeLabel, @NonNull AppCompatTextView welcomeMsg) {
    this.rootView = rootView;
    this.continueAnonymBtn = continueAnonymBtn;
    this.gifSafe = gifSafe;
    this.linearLayout2 = linearLayout2;
    this.saveNowBtn = saveNowBtn;
    this.welcomeLabel = welcomeLabel;
    this.welcomeMsg = welcomeMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageOnboardingDummySafeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the returned root is detached and has no layout parameters from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageOnboardingDummySafeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed to false so the inflater itself never attaches; any attach is
    // done by addView below, which dereferences parent and so needs it non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.page_onboarding_dummy_safe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageOnboardingDummySafeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first miss and break to the shared error path, where id still holds that
    // miss's ID; a missing welcomeMsg, checked last, is only reported once the five before it were
    // found.
    missingId: {
      id = R.id.continueAnonymBtn;
      AppCompatButton continueAnonymBtn = rootView.findViewById(id);
      if (continueAnonymBtn == null) {
        break missingId;
      }

      id = R.id.gifSafe;
      AppCompatImageView gifSafe = rootView.findViewById(id);
      if (gifSafe == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = rootView.findViewById(id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.saveNowBtn;
      AppCompatTextView saveNowBtn = rootView.findViewById(id);
      if (saveNowBtn == null) {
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

      // The cast requires the bound root to be a ConstraintLayout; otherwise a ClassCastException
      // is thrown instead of the missing-view error.
      return new PageOnboardingDummySafeBinding((ConstraintLayout) rootView, continueAnonymBtn,
          gifSafe, linearLayout2, saveNowBtn, welcomeLabel, welcomeMsg);
    }
    // Resolves id to its resource name so the message identifies the view rather than giving a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
