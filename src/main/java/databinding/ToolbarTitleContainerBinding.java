/*
 * Binds toolbar_title_container: a LinearLayout root with a MarqueeView title and a TextView
 * subtitle. Both inflate overloads end in bind, which looks up title, then subTitle, and
 * constructs the binding only when both exist.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.priraria.steuerphone.R;
import de.priraria.steuerphone.ui.common.MarqueeView;

/**
 * Holds the views of toolbar_title_container.
 */
public final class ToolbarTitleContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as MarqueeView, so bind requires the view under R.id.title to be of that class; a plain
   * TextView there fails with ClassCastException.
   */
  @NonNull
  public final MarqueeView title;

  @NonNull
  public final TextView subTitle;

  private ToolbarTitleContainerBinding(@NonNull LinearLayout rootView, @NonNull MarqueeView title, @NonNull TextView subTitle) {
    this.rootView = rootView;
    this.title = title;
    this.subTitle = subTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarTitleContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarTitleContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params here; attaching happens after inflation, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.toolbar_title_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarTitleContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // title is checked before subTitle, so if both are missing the exception names title.
      id = R.id.title;
      MarqueeView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = rootView.findViewById(id);
      if (subTitle == null) {
        break missingId;
      }

      return new ToolbarTitleContainerBinding((LinearLayout) rootView, title, subTitle);
    }
    // Reached only when one of the two lookups breaks; id holds whichever failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
