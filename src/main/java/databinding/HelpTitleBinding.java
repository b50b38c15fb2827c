/*
 * Wraps the help_title layout so callers reach its root LinearLayout and its single MarqueeView
 * through typed fields. Both inflate overloads build the view tree and pass it to bind, which
 * looks up the marquee and throws if it is absent. bind can also wrap a tree that was inflated
 * elsewhere.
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
 * Holds the views of help_title.
 */
public final class HelpTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MarqueeView titleMarquee;

  private HelpTitleBinding(@NonNull LinearLayout rootView, @NonNull MarqueeView titleMarquee) {
    this.rootView = rootView;
    this.titleMarquee = titleMarquee;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.help_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titleMarquee;
      MarqueeView titleMarquee = rootView.findViewById(id);
      if (titleMarquee == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new HelpTitleBinding((LinearLayout) rootView, titleMarquee);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
