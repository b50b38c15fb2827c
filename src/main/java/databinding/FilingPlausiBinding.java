/*
 * Binds the filing_plausi layout, whose root must be a LinearLayout: inflate builds the tree, and
 * bind looks up the container, the empty-state text and the list by id in that order. It throws
 * with the name of the first one missing and otherwise passes all three to the private
 * constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import de.priraria.steuerphone.R;

/**
 * Holds the views of filing_plausi.
 */
public final class FilingPlausiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout profiCheckContainer;

  @NonNull
  public final TextView emptyState;

  /**
   * A RecyclerView needs a layout manager and an adapter to show items; the binding sets neither
   * and only hands the view out.
   */
  @NonNull
  public final RecyclerView plausiList;

  private FilingPlausiBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout profiCheckContainer, @NonNull TextView emptyState, @NonNull RecyclerView plausiList) {
    this.rootView = rootView;
    this.profiCheckContainer = profiCheckContainer;
    this.emptyState = emptyState;
    this.plausiList = plausiList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilingPlausiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilingPlausiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root bind expects; any
    // attaching to parent follows with addView.
    View root = inflater.inflate(R.layout.filing_plausi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilingPlausiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.profiCheckContainer;
      FrameLayout profiCheckContainer = rootView.findViewById(id);
      if (profiCheckContainer == null) {
        break missingId;
      }

      id = R.id.emptyState;
      TextView emptyState = rootView.findViewById(id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.plausiList;
      RecyclerView plausiList = rootView.findViewById(id);
      if (plausiList == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the root cast here throws ClassCastException
      // if the layout's root is not a LinearLayout.
      return new FilingPlausiBinding((LinearLayout) rootView, profiCheckContainer, emptyState, plausiList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
