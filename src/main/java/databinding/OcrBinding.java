/*
 * Binds ident_ocr from the identui resources and exposes its camera, preview and upload panels as
 * three nested bindings. The only entry point is inflate. The constructor finds each panel by id
 * and passes it to that panel's own bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import identui.R;
import ts.CapturedPreviewBinding;
import ts.OcrCameraBinding;
import ts.OcrUploadBinding;

/**
 * Holds the views of ident_ocr: its camera, preview and upload panels.
 */
public final class OcrBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final OcrCameraBinding camera;

  @NonNull
  public final CapturedPreviewBinding preview;

  @NonNull
  public final OcrUploadBinding upload;

  private OcrBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.camera = OcrCameraBinding.bind(rootView.findViewById(R.id.ident_ocr_camera));
    this.preview = CapturedPreviewBinding.bind(rootView.findViewById(R.id.ident_ocr_preview));
    this.upload = OcrUploadBinding.bind(rootView.findViewById(R.id.ident_ocr_upload));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OcrBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ident_ocr, parent, false);
    // Attaches only when asked and a parent exists. Otherwise the root stays detached and the
    // caller must add getRoot itself.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return new OcrBinding(root);
  }
}
