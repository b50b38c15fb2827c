/*
 * Looks up the views of one layout once, by id, and keeps them as fields, so callers reach its
 * text, spinner, image and two buttons without searching the view tree again. bind wraps a view
 * that already exists, while inflate creates the layout first. Both reach the private constructor,
 * where every lookup is done.
 */
package ts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import identui.R;

/**
 * Holds the views of ident_captured_preview.
 */
public final class CapturedPreviewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView descriptionReview;

  @NonNull
  public final ProgressBar piProgressSpinner;

  @NonNull
  public final ImageView piCapturedImagePreview;

  @NonNull
  public final Button piBtnRetry;

  @NonNull
  public final Button piBtnUse;

  /**
   * Each id is searched below rootView, so every one must be in the layout that rootView heads.
   */
  private CapturedPreviewBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.descriptionReview = rootView.findViewById(R.id.description_review);
    this.piProgressSpinner = rootView.findViewById(R.id.pi_progress_spinner);
    this.piCapturedImagePreview = rootView.findViewById(R.id.pi_captured_image_preview);
    this.piBtnRetry = rootView.findViewById(R.id.pi_btn_retry);
    this.piBtnUse = rootView.findViewById(R.id.pi_btn_use);
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the view that bind was given or that inflate created, as ViewBinding requires.
    return rootView;
  }

  @NonNull
  public static CapturedPreviewBinding bind(@NonNull View rootView) {
    return new CapturedPreviewBinding(rootView);
  }

  @NonNull
  public static CapturedPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root layout params from that
    // parent. It is added only when attachToParent is true and a parent exists, and with a null
    // parent it stays detached.
    View root = inflater.inflate(R.layout.ident_captured_preview, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return new CapturedPreviewBinding(root);
  }
}
