/*
 * Binds the dialog_input_scrollview layout, whose root is a NonAutoScrollingNestedScrollView
 * holding a container, a top item container and two spacing views. inflate creates the root
 * unattached and adds it to the parent only when asked. It then calls bind, which fetches the four
 * children by ID and throws a NullPointerException naming the first missing one.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;
import de.priraria.steuerphone2020.global.view.NonAutoScrollingNestedScrollView;

public final class DialogInputScrollviewBinding implements ViewBinding {
  @NonNull
  private final NonAutoScrollingNestedScrollView rootView;

  @NonNull
  public final LinearLayout container;

  /**
   * Same object as the root; exposed under this name as well as through getRoot.
   */
  @NonNull
  public final NonAutoScrollingNestedScrollView scrollView;

  @NonNull
  public final LinearLayout topItemContainer;

  @NonNull
  public final View viewBottomSpacing;

  @NonNull
  public final View viewBottomSpacingAutocomplete;

  private DialogInputScrollviewBinding(@NonNull NonAutoScrollingNestedScrollView rootView,
      @NonNull LinearLayout container, @NonNull NonAutoScrollingNestedScrollView scrollView,
      @NonNull LinearLayout topItemContainer, @NonNull View viewBottomSpacing,
      @NonNull View viewBottomSpacingAutocomplete) {
    this.rootView = rootView;
    this.container = container;
    this.scrollView = scrollView;
    this.topItemContainer = topItemContainer;
    this.viewBottomSpacing = viewBottomSpacing;
    this.viewBottomSpacingAutocomplete = viewBottomSpacingAutocomplete;
  }

  @Override
  @NonNull
  public NonAutoScrollingNestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputScrollviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the caller adds the returned root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputScrollviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so a given parent only supplies layout parameters. addView
    // below does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_input_scrollview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputScrollviewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      // The scroll view is the root itself, so it is cast rather than looked up and never sets id.
      // A root of another type fails here with ClassCastException instead of the missing-view
      // exception.
      NonAutoScrollingNestedScrollView scrollView = (NonAutoScrollingNestedScrollView) rootView;

      id = R.id.top_item_container;
      LinearLayout topItemContainer = rootView.findViewById(R.id.top_item_container);
      if (topItemContainer == null) {
        break missingId;
      }

      id = R.id.view_bottom_spacing;
      View viewBottomSpacing = rootView.findViewById(R.id.view_bottom_spacing);
      if (viewBottomSpacing == null) {
        break missingId;
      }

      // Last lookup; if only this spacing view is missing, the first three succeed and the message
      // names view_bottom_spacing_autocomplete.
      id = R.id.view_bottom_spacing_autocomplete;
      View viewBottomSpacingAutocomplete = rootView.findViewById(R.id.view_bottom_spacing_autocomplete);
      if (viewBottomSpacingAutocomplete == null) {
        break missingId;
      }

      return new DialogInputScrollviewBinding((NonAutoScrollingNestedScrollView) rootView, container,
          scrollView, topItemContainer, viewBottomSpacing, viewBottomSpacingAutocomplete);
    }
    // Reached only through a break, so id holds the ID of the lookup that just returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
