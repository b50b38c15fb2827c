/*
 * Holds typed references to the root ConstraintLayout and the single PlayerView of the
 * fragment_youtube layout. Callers either use an inflate overload, which ends in bind, or call
 * bind on a view that is already inflated. bind looks up the player view by ID and throws if the
 * layout lacks it. Because the constructor is private and only bind calls it, every instance holds
 * two non-null views.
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

/**
 * @noinspection ClassDeclarationStyle, ClassNamePrefixedWithPackageName, unused
 */
public final class FragmentYoutubeBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final PlayerView videoPlayerView;

    private FragmentYoutubeBinding(@NonNull ConstraintLayout rootView,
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
    public static FragmentYoutubeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentYoutubeBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build matching layout params, and the view
        // is attached in the next step instead. A true attachToParent with a null parent therefore
        // throws a NullPointerException at addView.
        final var view = inflater.inflate(R.layout.fragment_youtube, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentYoutubeBinding bind(@NonNull View rootView) {

        final var videoPlayerView = (PlayerView) rootView.findViewById(R.id.videoPlayerView);

        if (videoPlayerView == null) {
            final var resourceName = rootView.getResources().getResourceName(R.id.videoPlayerView);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new FragmentYoutubeBinding((ConstraintLayout) rootView, videoPlayerView);
    }
}
