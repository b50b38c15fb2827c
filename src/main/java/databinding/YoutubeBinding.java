/*
 * Binds the youtube layout: a ConstraintLayout root with an AppBarLayout, a Toolbar, a
 * YouTubePlayerView, a FrameLayout, a LinearLayout, a TextView, a ComposeView and a nested
 * YoutubeTitleBinding. Both inflate overloads lead into bind. bind resolves the ids in declaration
 * order and delegates the titleLayout subtree to YoutubeTitleBinding.bind. It either returns a
 * binding with every field set or throws naming the first absent id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import de.priraria.steuerphone.R;

/**
 * Holds the views of youtube.
 */
public final class YoutubeBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout, matching the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * A binding object, not a view; its contents come from YoutubeTitleBinding.bind on the view
   * found under titleLayout.
   */
  @NonNull
  public final YoutubeTitleBinding titleLayout;

  @NonNull
  public final YouTubePlayerView playerView;

  @NonNull
  public final FrameLayout fullscreenContainer;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView taxYearText;

  /**
   * Only located here; nothing in this class sets the ComposeView's content.
   */
  @NonNull
  public final ComposeView videoListView;

  private YoutubeBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar, @NonNull Toolbar toolbar, @NonNull YoutubeTitleBinding titleLayout, @NonNull YouTubePlayerView playerView, @NonNull FrameLayout fullscreenContainer, @NonNull LinearLayout contentLayout, @NonNull TextView taxYearText, @NonNull ComposeView videoListView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.toolbar = toolbar;
    this.titleLayout = titleLayout;
    this.playerView = playerView;
    this.fullscreenContainer = fullscreenContainer;
    this.contentLayout = contentLayout;
    this.taxYearText = taxYearText;
    this.videoListView = videoListView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YoutubeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YoutubeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means the result is the youtube root itself. Attaching, when requested,
    // happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.youtube, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YoutubeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      // Fetched as a plain View because this class does not check its type; the nested bind
      // decides what it must be.
      View titleLayoutView = rootView.findViewById(id);
      if (titleLayoutView == null) {
        break missingId;
      }
      // Runs before playerView and the later views are looked up, so any exception it throws takes
      // precedence over a later missing id here.
      YoutubeTitleBinding titleLayout = YoutubeTitleBinding.bind(titleLayoutView);

      id = R.id.playerView;
      YouTubePlayerView playerView = rootView.findViewById(id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.fullscreenContainer;
      FrameLayout fullscreenContainer = rootView.findViewById(id);
      if (fullscreenContainer == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.taxYearText;
      TextView taxYearText = rootView.findViewById(id);
      if (taxYearText == null) {
        break missingId;
      }

      id = R.id.videoListView;
      ComposeView videoListView = rootView.findViewById(id);
      if (videoListView == null) {
        break missingId;
      }

      return new YoutubeBinding((ConstraintLayout) rootView, appBar, toolbar, titleLayout, playerView, fullscreenContainer, contentLayout, taxYearText, videoListView);
    }
    // id holds the last id assigned before the break, for example R.id.taxYearText when every view
    // up to contentLayout was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
