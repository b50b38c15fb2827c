/*
 * Gives typed access to the fragment_login_biometric layout: a logo image and two buttons under a
 * LinearLayout root. inflate builds the tree and hands its root to bind. bind checks each id in
 * turn and either returns a binding with every field set or throws a NullPointerException naming
 * the first absent view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.priraria.steuerphone.R;

/**
 * Holds the views of fragment_login_biometric.
 */
public final class FragmentLoginBiometricBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final Button fallbackButton;

  private FragmentLoginBiometricBinding(@NonNull LinearLayout rootView, @NonNull ImageView logoImage, @NonNull Button loginButton, @NonNull Button fallbackButton) {
    this.rootView = rootView;
    this.logoImage = logoImage;
    this.loginButton = loginButton;
    this.fallbackButton = fallbackButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBiometricBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBiometricBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; addView below attaches when asked, so bind
    // still receives the inflated root.
    View root = inflater.inflate(R.layout.fragment_login_biometric, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBiometricBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.logoImage;
      ImageView logoImage = rootView.findViewById(id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.loginButton;
      // findViewById searches the root and its descendants, and the result is cast to Button on
      // assignment. A view of another type under this id throws ClassCastException rather than
      // yielding null.
      Button loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.fallbackButton;
      Button fallbackButton = rootView.findViewById(id);
      if (fallbackButton == null) {
        break missingId;
      }

      return new FragmentLoginBiometricBinding((LinearLayout) rootView, logoImage, loginButton, fallbackButton);
    }
    // getResourceName gives the full package:type/entry form, so a missing fallback button
    // produces a message ending in id/fallbackButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
