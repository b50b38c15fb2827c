package fk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import de.priraria.steuerphone.R;

/**
 * Holds the views of identification.
 */
public final class IdentificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView caseList;

  @NonNull
  public final IdentificationActionsBinding actions;

  private IdentificationBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView caseList, @NonNull IdentificationActionsBinding actions) {
    this.rootView = rootView;
    this.caseList = caseList;
    this.actions = actions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.identification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.caseList;
      RecyclerView caseList = rootView.findViewById(id);
      if (caseList == null) {
        break missingId;
      }

      id = R.id.actions;
      View actionsView = rootView.findViewById(id);
      if (actionsView == null) {
        break missingId;
      }
      IdentificationActionsBinding actions = IdentificationActionsBinding.bind(actionsView);

      return new IdentificationBinding((LinearLayout) rootView, caseList, actions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
