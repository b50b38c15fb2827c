/*
 * Binds the fragment_dialog_input layout to typed fields under a CoordinatorLayout root. inflate
 * builds the view tree and hands its root to bind. bind looks up the list view, the floating
 * button and the navigation bar in that order, and throws a NullPointerException naming the first
 * one it cannot find. The navigation bar view is wrapped in a NavigationBarBinding, so this
 * binding holds a second one for that part of the tree.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import de.priraria.steuerphone.R;
import de.priraria.steuerphone.feature.dialogInput.view.DialogInputListView;

/**
 * Holds the views of fragment_dialog_input.
 */
public final class FragmentDialogInputBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final DialogInputListView dialogInputListView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final NavigationBarBinding navigationBar;

  private FragmentDialogInputBinding(@NonNull CoordinatorLayout rootView, @NonNull DialogInputListView dialogInputListView, @NonNull FloatingActionButton fab, @NonNull NavigationBarBinding navigationBar) {
    this.rootView = rootView;
    this.dialogInputListView = dialogInputListView;
    this.fab = fab;
    this.navigationBar = navigationBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the root comes back detached and the caller must
    // place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the addView below does that when asked, so bind receives
    // the inflated root rather than the parent. A true flag therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dialog_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogInputBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break out of the labeled block it still holds the
    // id of the view that was missing.
    int id;
    missingId: {
      id = R.id.dialogInputListView;
      DialogInputListView dialogInputListView = rootView.findViewById(id);
      if (dialogInputListView == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.navigationBar;
      View navigationBar = rootView.findViewById(id);
      if (navigationBar == null) {
        break missingId;
      }
      // Runs only after the null check above, and receives the found view rather than this
      // layout's root.
      NavigationBarBinding binding_navigationBar = NavigationBarBinding.bind(navigationBar);

      // The cast requires the root to be a CoordinatorLayout, or it throws ClassCastException.
      return new FragmentDialogInputBinding((CoordinatorLayout) rootView, dialogInputListView, fab, binding_navigationBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
