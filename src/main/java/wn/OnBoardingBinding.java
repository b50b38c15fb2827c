/*
 * Binds the views of the fragment_on_boarding layout: a progress bar, a ViewPager2 for the pages,
 * a back button, a NextButtonView and the bottom container holding the buttons. inflate creates
 * the layout and passes its root to bind, which looks up each view by ID in turn. The first
 * missing one ends the lookups with a NullPointerException naming its resource, so a returned
 * binding has all five views.
 */
package wn;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import de.priraria.steuerphone.feature.dialogInput.view.NextButtonView;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import de.priraria.steuerphone.R;

/**
 * Holds the views of fragment_on_boarding.
 */
public final class OnBoardingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final Button backButton;

  /**
   * Must be a NextButtonView or a subclass for the typed lookup under this ID to match.
   */
  @NonNull
  public final NextButtonView next;

  @NonNull
  public final LinearLayout bottomContainer;

  private OnBoardingBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar, @NonNull ViewPager2 pager, @NonNull Button backButton, @NonNull NextButtonView next, @NonNull LinearLayout bottomContainer) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.pager = pager;
    this.backButton = backButton;
    this.next = next;
    this.bottomContainer = bottomContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnBoardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnBoardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent can resolve layout params; attaching is done by hand below
    // and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_on_boarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnBoardingBinding bind(@NonNull View rootView) {
    int id;
    // Each miss breaks out of this block with id set to the failing ID, skipping the constructor.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.backButton;
      Button backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.next;
      NextButtonView next = rootView.findViewById(id);
      if (next == null) {
        break missingId;
      }

      id = R.id.bottomContainer;
      LinearLayout bottomContainer = rootView.findViewById(id);
      if (bottomContainer == null) {
        break missingId;
      }

      // All five views were found; the root must be a LinearLayout for this cast to hold.
      return new OnBoardingBinding((LinearLayout) rootView, progressBar, pager, backButton, next, bottomContainer);
    }
    // Turns the failing ID into its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
