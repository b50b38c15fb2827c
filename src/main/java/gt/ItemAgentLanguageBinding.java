/*
 * Binds one row of the agent-language list: inflate builds the row, and the constructor looks up
 * its language name and check icon once.
 */
package gt;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import identui.R;

/**
 * Holds the views of ident_item_agent_language.
 */
public final class ItemAgentLanguageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView languageName;

  @NonNull
  public final ImageView checkIcon;

  private ItemAgentLanguageBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.languageName = rootView.findViewById(R.id.languageName);
    this.checkIcon = rootView.findViewById(R.id.checkIcon);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAgentLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the layout_ attributes on the row's root element are ignored when it
    // is inflated. The list that adds the row sets its size.
    return new ItemAgentLanguageBinding(inflater.inflate(R.layout.ident_item_agent_language, null, false));
  }
}
