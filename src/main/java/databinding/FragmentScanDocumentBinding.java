/*
 * Binds the fragment_scan_document layout to final fields: a LinearLayout holding a close image,
 * two option texts and a confirm button. Either inflate path ends in bind, which resolves the four
 * ids in declaration order. When several are absent, only the earliest in that order is reported:
 * if closeButton and confirmButton are both missing, the message names closeButton.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.priraria.steuerphone.R;

/**
 * Holds the views of fragment_scan_document.
 */
public final class FragmentScanDocumentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView firstOptionText;

  @NonNull
  public final TextView secondOptionText;

  @NonNull
  public final Button confirmButton;

  private FragmentScanDocumentBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull TextView firstOptionText, @NonNull TextView secondOptionText, @NonNull Button confirmButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.firstOptionText = firstOptionText;
    this.secondOptionText = secondOptionText;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root comes back detached and the caller must add it
    // somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_scan_document, parent, false);
    // A true flag with a null parent throws NullPointerException here. The inflate call above
    // never attaches, so the root is added at most once.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanDocumentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.firstOptionText;
      TextView firstOptionText = rootView.findViewById(id);
      if (firstOptionText == null) {
        break missingId;
      }

      id = R.id.secondOptionText;
      TextView secondOptionText = rootView.findViewById(id);
      if (secondOptionText == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      Button confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      // Reaching this return means all four lookups succeeded; the cast requires the root to be a
      // LinearLayout.
      return new FragmentScanDocumentBinding((LinearLayout) rootView, closeButton, firstOptionText, secondOptionText, confirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
