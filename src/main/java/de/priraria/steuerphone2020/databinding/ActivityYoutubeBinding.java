/*
 * Wraps the activity_youtube layout and exposes its ExoPlayer PlayerView as a typed field. The
 * inflate overloads create the view tree and pass it to bind, which requires the player view to be
 * present and throws naming it if not; getRoot returns the ConstraintLayout root.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;

import de.priraria.steuerphone2020.R;

public final class ActivityYoutubeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PlayerView videoPlayerView;

  private ActivityYoutubeBinding(@NonNull ConstraintLayout rootView,
      @NonNull PlayerView videoPlayerView) {
    this.rootView = rootView;
    this.videoPlayerView = videoPlayerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityYoutubeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityYoutubeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the view is added to it below when attachToParent
    // is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_youtube, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityYoutubeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The id is recorded before the search so that a failed lookup leaves it available for the
      // error message.
      id = R.id.videoPlayerView;
      PlayerView videoPlayerView = rootView.findViewById(id);
      if (videoPlayerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root element is not a ConstraintLayout, even after the
      // player view was found.
      return new ActivityYoutubeBinding((ConstraintLayout) rootView, videoPlayerView);
    }
    // Reached only via the break, with id still holding R.id.videoPlayerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
