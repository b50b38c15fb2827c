/*
 * Wraps the post_box layout in typed fields for its root FrameLayout, its ComposeView and its
 * empty-state LinearLayout. Both inflate overloads inflate the layout unattached, add it to the
 * parent only when asked, then pass the root to bind, which looks up each child by id and fails
 * with a NullPointerException naming the first id it cannot find.
 */
package wn;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import de.priraria.steuerphone.R;

/**
 * Holds the views of post_box.
 */
public final class PostBoxBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final LinearLayout emptyStateLayout;

  private PostBoxBinding(@NonNull FrameLayout rootView, @NonNull ComposeView composeView, @NonNull LinearLayout emptyStateLayout) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.emptyStateLayout = emptyStateLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout's own root rather than the parent, so bind gets the
    // FrameLayout; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.post_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostBoxBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out to the shared error path, with id still holding the id that
    // was not found, e.g. R.id.emptyStateLayout when only composeView was present.
    missingId: {
      id = R.id.composeView;
      ComposeView composeView = rootView.findViewById(id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.emptyStateLayout;
      LinearLayout emptyStateLayout = rootView.findViewById(id);
      if (emptyStateLayout == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new PostBoxBinding((FrameLayout) rootView, composeView, emptyStateLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
