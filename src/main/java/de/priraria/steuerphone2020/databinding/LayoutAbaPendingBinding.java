/*
 * Binds the layout_aba_pending layout by inflating it directly into a caller's parent and binding
 * against that parent, so getRoot returns the parent. bind resolves seven required views by id in
 * a fixed order: an expandable fading layout, a constraint barrier, three text views and two image
 * views. The first failed lookup aborts with a NullPointerException naming its id; only after all
 * seven succeed is the instance built, so every field is non-null.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;
import de.priraria.steuerphone2020.global.util.expandable_list.AlphaFadeLinearLayout;

public final class LayoutAbaPendingBinding implements ViewBinding {
  /**
   * Holds the view given to bind, which after inflate is the parent. The binding never creates or
   * owns this root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AlphaFadeLinearLayout abaPendingExpandableLayout;

  /**
   * A constraint helper that positions other views without drawing anything itself; it is bound
   * like any other view, and a missing one fails bind.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatTextView pendingCancelAba;

  @NonNull
  public final AppCompatImageView pendingChevron;

  @NonNull
  public final AppCompatTextView pendingExplanationText;

  @NonNull
  public final AppCompatImageView pendingImage;

  @NonNull
  public final AppCompatTextView pendingTitleText;

  private LayoutAbaPendingBinding(@NonNull View rootView,
      @NonNull AlphaFadeLinearLayout abaPendingExpandableLayout, @NonNull Barrier barrier,
      @NonNull AppCompatTextView pendingCancelAba, @NonNull AppCompatImageView pendingChevron,
      @NonNull AppCompatTextView pendingExplanationText, @NonNull AppCompatImageView pendingImage,
      @NonNull AppCompatTextView pendingTitleText) {
    this.rootView = rootView;
    this.abaPendingExpandableLayout = abaPendingExpandableLayout;
    this.barrier = barrier;
    this.pendingCancelAba = pendingCancelAba;
    this.pendingChevron = pendingChevron;
    this.pendingExplanationText = pendingExplanationText;
    this.pendingImage = pendingImage;
    this.pendingTitleText = pendingTitleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAbaPendingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // inflate exists only in a parent-taking form, so a null parent is rejected at once with a
    // message naming it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this two-argument inflate attaches the layout's views to parent, so
    // the returned view is not needed.
    inflater.inflate(R.layout.layout_aba_pending, parent);
    // Binding against parent works because the inflated views now live in its subtree, where
    // findViewById reaches them at any depth.
    return bind(parent);
  }

  @NonNull
  public static LayoutAbaPendingBinding bind(@NonNull View rootView) {
    int id;
    // The search covers parent's entire subtree, so views already present there with the same ids
    // can be matched. id is set before each lookup, so a break keeps the failing one.
    missingId: {
      id = R.id.aba_pending_expandable_layout;
      AlphaFadeLinearLayout abaPendingExpandableLayout = rootView.findViewById(id);
      if (abaPendingExpandableLayout == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.pending_cancel_aba;
      AppCompatTextView pendingCancelAba = rootView.findViewById(id);
      if (pendingCancelAba == null) {
        break missingId;
      }

      id = R.id.pending_chevron;
      AppCompatImageView pendingChevron = rootView.findViewById(id);
      if (pendingChevron == null) {
        break missingId;
      }

      id = R.id.pending_explanation_text;
      AppCompatTextView pendingExplanationText = rootView.findViewById(id);
      if (pendingExplanationText == null) {
        break missingId;
      }

      id = R.id.pending_image;
      AppCompatImageView pendingImage = rootView.findViewById(id);
      if (pendingImage == null) {
        break missingId;
      }

      id = R.id.pending_title_text;
      AppCompatTextView pendingTitleText = rootView.findViewById(id);
      if (pendingTitleText == null) {
        break missingId;
      }

      // No cast is applied to the root, so any parent type is accepted.
      return new LayoutAbaPendingBinding(rootView, abaPendingExpandableLayout, barrier,
          pendingCancelAba, pendingChevron, pendingExplanationText, pendingImage, pendingTitleText);
    }
    // Translates the recorded id into its resource name so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
