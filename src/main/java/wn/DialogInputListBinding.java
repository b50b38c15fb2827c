/*
 * Binds the views of the dialog_input_list layout: a scroll view, the container inside it, two
 * spacer views and a Compose host. inflate builds the layout and hands it to bind, which looks up
 * each view by ID and throws a NullPointerException naming the first one it cannot find, so a
 * returned binding always has all five views.
 */
package wn;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import de.priraria.steuerphone.R;

/**
 * Holds the views of dialog_input_list.
 */
public final class DialogInputListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout container;

  /**
   * Typed as a plain View, so any view class under this ID passes the lookup; the same holds for
   * viewBottomSpacingAutocomplete.
   */
  @NonNull
  public final View viewBottomSpacing;

  @NonNull
  public final View viewBottomSpacingAutocomplete;

  @NonNull
  public final ComposeView composeView;

  private DialogInputListBinding(@NonNull LinearLayout rootView, @NonNull NestedScrollView scrollView, @NonNull LinearLayout container, @NonNull View viewBottomSpacing, @NonNull View viewBottomSpacingAutocomplete, @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.container = container;
    this.viewBottomSpacing = viewBottomSpacing;
    this.viewBottomSpacingAutocomplete = viewBottomSpacingAutocomplete;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params of the layout's root are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; when attachToParent is true the root is added by hand, which requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_input_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup breaks out of this block on a miss, leaving id at the failing ID for the message
    // below.
    missingId: {
      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.viewBottomSpacing;
      View viewBottomSpacing = rootView.findViewById(id);
      if (viewBottomSpacing == null) {
        break missingId;
      }

      id = R.id.viewBottomSpacingAutocomplete;
      View viewBottomSpacingAutocomplete = rootView.findViewById(id);
      if (viewBottomSpacingAutocomplete == null) {
        break missingId;
      }

      id = R.id.composeView;
      ComposeView composeView = rootView.findViewById(id);
      if (composeView == null) {
        break missingId;
      }

      // Reached only when all five views were found; the root must be a LinearLayout for this cast
      // to hold.
      return new DialogInputListBinding((LinearLayout) rootView, scrollView, container, viewBottomSpacing, viewBottomSpacingAutocomplete, composeView);
    }
    // Turns the numeric ID into its resource name so the error says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
