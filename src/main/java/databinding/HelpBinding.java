/*
 * Binds the help layout under a LinearLayout root: a toolbar, a nested title binding, a WebView,
 * two ComposeViews, a divider, a title text and a button. inflate hands the inflated root to bind,
 * which resolves each id in order and throws a NullPointerException naming the first one absent.
 * The title container view is wrapped by HelpTitleBinding.bind, so this binding holds a second
 * binding for that part of the tree.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import de.priraria.steuerphone.R;

/**
 * Holds the views of help.
 */
public final class HelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final HelpTitleBinding titleContainer;

  @NonNull
  public final WebView webView;

  /**
   * The two ComposeView fields are only looked up and stored; nothing in this class sets their
   * content.
   */
  @NonNull
  public final ComposeView linksCompose;

  /**
   * Declared as plain View, so any widget type under this id is accepted and no cast can fail for
   * it.
   */
  @NonNull
  public final View videosDivider;

  @NonNull
  public final TextView videosTitle;

  @NonNull
  public final ComposeView videosCompose;

  @NonNull
  public final Button openVideoButton;

  private HelpBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull HelpTitleBinding titleContainer, @NonNull WebView webView, @NonNull ComposeView linksCompose, @NonNull View videosDivider, @NonNull TextView videosTitle, @NonNull ComposeView videosCompose, @NonNull Button openVideoButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.titleContainer = titleContainer;
    this.webView = webView;
    this.linksCompose = linksCompose;
    this.videosDivider = videosDivider;
    this.videosTitle = videosTitle;
    this.videosCompose = videosCompose;
    this.openVideoButton = openVideoButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout params; attachment happens below so bind gets the
    // inflated root, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.titleContainer;
      View titleContainerView = rootView.findViewById(id);
      if (titleContainerView == null) {
        break missingId;
      }
      // Runs only after the null check on titleContainerView, and receives that found view rather
      // than this layout's root.
      HelpTitleBinding titleContainer = HelpTitleBinding.bind(titleContainerView);

      // This lookup runs only once the title binding has been built, so an exception thrown by
      // that call stops bind before the remaining views are checked.
      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.linksCompose;
      ComposeView linksCompose = rootView.findViewById(id);
      if (linksCompose == null) {
        break missingId;
      }

      id = R.id.videosDivider;
      View videosDivider = rootView.findViewById(id);
      if (videosDivider == null) {
        break missingId;
      }

      id = R.id.videosTitle;
      TextView videosTitle = rootView.findViewById(id);
      if (videosTitle == null) {
        break missingId;
      }

      id = R.id.videosCompose;
      ComposeView videosCompose = rootView.findViewById(id);
      if (videosCompose == null) {
        break missingId;
      }

      id = R.id.openVideoButton;
      Button openVideoButton = rootView.findViewById(id);
      if (openVideoButton == null) {
        break missingId;
      }

      // All eight lookups succeeded; the root cast requires a LinearLayout.
      return new HelpBinding((LinearLayout) rootView, toolbar, titleContainer, webView, linksCompose, videosDivider, videosTitle, videosCompose, openVideoButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
