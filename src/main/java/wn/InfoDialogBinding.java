/*
 * Binds the views of the info_dialog layout: a nested header binding, a close button, a content
 * container and a WebView. bind looks up each view by ID and throws a NullPointerException naming
 * the first one missing. The header is bound through InfoDialogHeaderBinding, so the header's own
 * views are checked during this same call.
 */
package wn;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.priraria.steuerphone.R;

/**
 * Holds the views of info_dialog.
 */
public final class InfoDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a view; its own fields reach the header's inner views.
   */
  @NonNull
  public final InfoDialogHeaderBinding header;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final WebView webView;

  private InfoDialogBinding(@NonNull LinearLayout rootView, @NonNull InfoDialogHeaderBinding header, @NonNull ImageView closeButton, @NonNull LinearLayout contentContainer, @NonNull WebView webView) {
    this.rootView = rootView;
    this.header = header;
    this.closeButton = closeButton;
    this.contentContainer = contentContainer;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.info_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // The header is bound as soon as it is found, so a header without its marquee title throws
      // from InfoDialogHeaderBinding.bind before the close button is looked up; the header's root
      // must be a LinearLayout for that bind.
      InfoDialogHeaderBinding binding_header = InfoDialogHeaderBinding.bind(header);

      id = R.id.closeButton;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      LinearLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all views were found; the root must be a LinearLayout.
      return new InfoDialogBinding((LinearLayout) rootView, binding_header, closeButton, contentContainer, webView);
    }
    // id still holds the ID whose lookup failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
