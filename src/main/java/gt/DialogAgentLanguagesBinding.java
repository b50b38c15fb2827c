/*
 * Binds the agent-language dialog's layout: inflate builds the view tree, and the constructor
 * looks up the info text and the recycler list once, so callers use fields instead of repeated
 * lookups. getRoot hands the tree to the dialog.
 */
package gt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import identui.R;

/**
 * Holds the views of ident_dialog_agent_languages.
 */
public final class DialogAgentLanguagesBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView info;

  @NonNull
  public final RecyclerView recyclerView;

  private DialogAgentLanguagesBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.info = rootView.findViewById(R.id.info);
    this.recyclerView = rootView.findViewById(R.id.recyclerView);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAgentLanguagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToRoot false and added by hand, so the root passed on is the
    // inflated view and not the parent. The parent, when given, still supplies the layout params.
    View root = inflater.inflate(R.layout.ident_dialog_agent_languages, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return new DialogAgentLanguagesBinding(root);
  }
}
