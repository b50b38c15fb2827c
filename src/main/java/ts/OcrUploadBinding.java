/*
 * Looks up the views of one upload layout once, by id, and keeps them as fields: a progress bar, a
 * linear layout, three texts and a button. bind wraps a view that already exists, while inflate
 * creates the layout first. Both end in the private constructor, so the lookups happen in one
 * place.
 */
package ts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import identui.R;

/**
 * Holds the views of ident_ocr_upload.
 */
public final class OcrUploadBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar piUploadProgress;

  @NonNull
  public final LinearLayout piUploadError;

  @NonNull
  public final TextView piErrorTitle;

  @NonNull
  public final TextView piErrorDescription;

  @NonNull
  public final TextView piErrorHint;

  @NonNull
  public final Button piBtnContinue;

  /**
   * Each id is searched below rootView, so every one must be in the layout that rootView heads.
   */
  private OcrUploadBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.piUploadProgress = rootView.findViewById(R.id.pi_upload_progress);
    this.piUploadError = rootView.findViewById(R.id.pi_upload_error);
    this.piErrorTitle = rootView.findViewById(R.id.pi_error_title);
    this.piErrorDescription = rootView.findViewById(R.id.pi_error_description);
    this.piErrorHint = rootView.findViewById(R.id.pi_error_hint);
    this.piBtnContinue = rootView.findViewById(R.id.pi_btn_continue);
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the view that bind was given or that inflate created, as ViewBinding requires.
    return rootView;
  }

  @NonNull
  public static OcrUploadBinding bind(@NonNull View rootView) {
    return new OcrUploadBinding(rootView);
  }

  @NonNull
  public static OcrUploadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but not attaching lets the parent supply the root's layout params.
    // The view is added only when attachToParent is true and the parent is not null.
    View root = inflater.inflate(R.layout.ident_ocr_upload, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return new OcrUploadBinding(root);
  }
}
