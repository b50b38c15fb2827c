/*
 * Binds the info_dialog_header layout, which holds one required view, the marquee title. It is
 * used on its own through inflate and inside InfoDialogBinding through bind, where a missing title
 * makes the outer binding fail too.
 */
package wn;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.priraria.steuerphone.R;
import de.priraria.steuerphone.ui.common.MarqueeView;

/**
 * Holds the views of info_dialog_header.
 */
public final class InfoDialogHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MarqueeView marqueeTitle;

  private InfoDialogHeaderBinding(@NonNull LinearLayout rootView, @NonNull MarqueeView marqueeTitle) {
    this.rootView = rootView;
    this.marqueeTitle = marqueeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoDialogHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoDialogHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; when attachToParent is true the root is added by hand, so parent must
    // not be null.
    View root = inflater.inflate(R.layout.info_dialog_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoDialogHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup: if it fails, id already holds this ID for the error message.
      id = R.id.marqueeTitle;
      MarqueeView marqueeTitle = rootView.findViewById(id);
      if (marqueeTitle == null) {
        break missingId;
      }

      // The root, also the header view when bound from InfoDialogBinding, must be a LinearLayout.
      return new InfoDialogHeaderBinding((LinearLayout) rootView, marqueeTitle);
    }
    // Reports the missing view by resource name as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
