/*
 * Binds the dialog_progress_bar layout: a RelativeLayout root with a progress image, a CardView
 * container, a divider, title and explanation texts, and a second icon. Callers either inflate,
 * which creates the tree and passes it on, or call bind on an existing tree. Bind resolves all six
 * children by id before it constructs the binding and throws if any is absent, so no field is
 * null.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class DialogProgressBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView progress;

  @NonNull
  public final CardView progressContainer;

  /**
   * Typed as plain View, so any view class under progress_divider passes the lookup.
   */
  @NonNull
  public final View progressDivider;

  @NonNull
  public final TextView progressExplanationTextview;

  @NonNull
  public final TextView progressExplanationTitleTextview;

  @NonNull
  public final AppCompatImageView progressWithExplanationIcn;

  private DialogProgressBarBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView progress, @NonNull CardView progressContainer,
      @NonNull View progressDivider, @NonNull TextView progressExplanationTextview,
      @NonNull TextView progressExplanationTitleTextview,
      @NonNull AppCompatImageView progressWithExplanationIcn) {
    this.rootView = rootView;
    this.progress = progress;
    this.progressContainer = progressContainer;
    this.progressDivider = progressDivider;
    this.progressExplanationTextview = progressExplanationTextview;
    this.progressExplanationTitleTextview = progressExplanationTitleTextview;
    this.progressWithExplanationIcn = progressWithExplanationIcn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to resolve the root's layout_* attributes
    // against, and the result stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // AttachToRoot is always false here. When attachToParent is true the view is added on the next
    // line instead, so the method can still return the inflated root.
    View root = inflater.inflate(R.layout.dialog_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgressBarBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // FindViewById casts to the declared type. A view with this id but an unrelated class throws
      // ClassCastException rather than reaching the missing-view error.
      id = R.id.progress;
      AppCompatImageView progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_container;
      CardView progressContainer = rootView.findViewById(id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.progress_divider;
      View progressDivider = rootView.findViewById(id);
      if (progressDivider == null) {
        break missingId;
      }

      id = R.id.progress_explanation_textview;
      TextView progressExplanationTextview = rootView.findViewById(id);
      if (progressExplanationTextview == null) {
        break missingId;
      }

      id = R.id.progress_explanation_title_textview;
      TextView progressExplanationTitleTextview = rootView.findViewById(id);
      if (progressExplanationTitleTextview == null) {
        break missingId;
      }

      id = R.id.progress_with_explanation_icn;
      AppCompatImageView progressWithExplanationIcn = rootView.findViewById(id);
      if (progressWithExplanationIcn == null) {
        break missingId;
      }

      // All six children were non-null by this point. Only the cast of the root to RelativeLayout
      // can still fail.
      return new DialogProgressBarBinding((RelativeLayout) rootView, progress, progressContainer,
          progressDivider, progressExplanationTextview, progressExplanationTitleTextview,
          progressWithExplanationIcn);
    }
    // Id holds whichever lookup failed first. For example, if both title and explanation texts are
    // absent, only progress_explanation_textview is named, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
