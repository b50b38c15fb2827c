/*
 * Looks up the views of one camera layout once, by id, and keeps them as fields: a tab bar, a
 * text, a camera preview view and four buttons. bind wraps a view that already exists, while
 * inflate creates the layout first. Both go through the private constructor, which does all
 * lookups against the root.
 */
package ts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import identui.R;

/**
 * Holds the views of ident_ocr_camera.
 */
public final class OcrCameraBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The field is named tabLayout but reads the id pi_tab_layout.
   */
  @NonNull
  public final com.google.android.material.tabs.TabLayout tabLayout;

  @NonNull
  public final TextView piDocumentSide;

  @NonNull
  public final androidx.camera.view.PreviewView piCameraViewFinder;

  @NonNull
  public final Button piBtnPrevious;

  @NonNull
  public final Button piBtnSwitch;

  @NonNull
  public final Button piBtnNext;

  @NonNull
  public final Button piBtnTake;

  /**
   * Each id is searched below rootView, so every one must be in the layout that rootView heads.
   */
  private OcrCameraBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.tabLayout = rootView.findViewById(R.id.pi_tab_layout);
    this.piDocumentSide = rootView.findViewById(R.id.pi_document_side);
    this.piCameraViewFinder = rootView.findViewById(R.id.pi_camera_view_finder);
    this.piBtnPrevious = rootView.findViewById(R.id.pi_btn_previous);
    this.piBtnSwitch = rootView.findViewById(R.id.pi_btn_switch);
    this.piBtnNext = rootView.findViewById(R.id.pi_btn_next);
    this.piBtnTake = rootView.findViewById(R.id.pi_btn_take);
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the view that bind was given or that inflate created, as ViewBinding requires.
    return rootView;
  }

  @NonNull
  public static OcrCameraBinding bind(@NonNull View rootView) {
    return new OcrCameraBinding(rootView);
  }

  @NonNull
  public static OcrCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but not attaching gives the root layout params from it. The view
    // is added only when attachToParent is true and the parent is not null.
    View root = inflater.inflate(R.layout.ident_ocr_camera, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return new OcrCameraBinding(root);
  }
}
