/*
 * Binds web_view_title, a LinearLayout root with a single MarqueeView. The binding is built either
 * after inflating the layout or, as WebViewBinding does, from an existing subtree passed to bind.
 */
package databinding;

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
 * Holds the views of web_view_title.
 */
public final class WebViewTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MarqueeView titleView;

  private WebViewTitleBinding(@NonNull LinearLayout rootView, @NonNull MarqueeView titleView) {
    this.rootView = rootView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root that bind expects; a given parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.web_view_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only required child. If it is absent, the exception names titleView, even when this
      // bind was called from WebViewBinding.
      id = R.id.titleView;
      MarqueeView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new WebViewTitleBinding((LinearLayout) rootView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
