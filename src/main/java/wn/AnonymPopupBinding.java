/*
 * Binds the views of the anonym_popup layout: inflate builds the layout, and bind looks up the
 * close button, the login button and the login text by ID. A missing view makes bind throw rather
 * than return a partly filled binding, so every public field is set once an instance exists.
 */
package wn;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.priraria.steuerphone.R;

/**
 * Holds the views of anonym_popup.
 */
public final class AnonymPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final Button loginWithAstButton;

  @NonNull
  public final TextView loginTextView;

  private AnonymPopupBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull Button loginWithAstButton, @NonNull TextView loginTextView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.loginWithAstButton = loginWithAstButton;
    this.loginTextView = loginTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnonymPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnonymPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so layout params still resolve against parent; attaching happens
    // by hand below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.anonym_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnonymPopupBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run one after another and stop at the first missing view; id keeps the last ID
    // tried, so the error below names exactly that view.
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.loginWithAstButton;
      Button loginWithAstButton = rootView.findViewById(id);
      if (loginWithAstButton == null) {
        break missingId;
      }

      id = R.id.loginTextView;
      TextView loginTextView = rootView.findViewById(id);
      if (loginTextView == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout; any other root type fails this cast.
      return new AnonymPopupBinding((LinearLayout) rootView, closeButton, loginWithAstButton, loginTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
