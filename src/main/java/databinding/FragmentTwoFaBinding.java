/*
 * Binds the fragment_two_fa layout to eight final fields under a LinearLayout root: back and logo
 * images, a CodeInputRowView, an error text, a FrameLayout, a checkbox, a login button and one
 * more text. inflate produces the tree and passes its root to bind, which resolves the eight ids
 * in that order. Either every view is found and a binding is returned, or the first missing one is
 * named in a NullPointerException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.priraria.feature.login.twofactorauthentification.CodeInputRowView;
import de.priraria.steuerphone.R;

/**
 * Holds the views of fragment_two_fa.
 */
public final class FragmentTwoFaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView twofaBackButton;

  @NonNull
  public final ImageView logoImage;

  /**
   * Typed as CodeInputRowView, so the view under this id must be that class or a subclass; any
   * other type makes bind throw ClassCastException.
   */
  @NonNull
  public final CodeInputRowView codeInputRow;

  @NonNull
  public final TextView twofaCodeError;

  @NonNull
  public final FrameLayout checkboxContainer;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final Button twofaLoginButton;

  @NonNull
  public final TextView twofaNoDevice;

  /**
   * Private; bind is its one caller and passes only views that passed a null check.
   */
  private FragmentTwoFaBinding(@NonNull LinearLayout rootView, @NonNull ImageView twofaBackButton, @NonNull ImageView logoImage, @NonNull CodeInputRowView codeInputRow, @NonNull TextView twofaCodeError, @NonNull FrameLayout checkboxContainer, @NonNull CheckBox checkbox, @NonNull Button twofaLoginButton, @NonNull TextView twofaNoDevice) {
    this.rootView = rootView;
    this.twofaBackButton = twofaBackButton;
    this.logoImage = logoImage;
    this.codeInputRow = codeInputRow;
    this.twofaCodeError = twofaCodeError;
    this.checkboxContainer = checkboxContainer;
    this.checkbox = checkbox;
    this.twofaLoginButton = twofaLoginButton;
    this.twofaNoDevice = twofaNoDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTwoFaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTwoFaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches itself; the addView below does when asked, so the inflated root
    // is what reaches bind. A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_two_fa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTwoFaBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error code after it, with id
    // still set to the failing id.
    missingId: {
      id = R.id.twofaBackButton;
      ImageView twofaBackButton = rootView.findViewById(id);
      if (twofaBackButton == null) {
        break missingId;
      }

      // findViewById looks through the whole tree under the root, so the id need not sit at top
      // level; with duplicate ids the first match found is taken.
      id = R.id.logoImage;
      ImageView logoImage = rootView.findViewById(id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.codeInputRow;
      CodeInputRowView codeInputRow = rootView.findViewById(id);
      if (codeInputRow == null) {
        break missingId;
      }

      id = R.id.twofaCodeError;
      TextView twofaCodeError = rootView.findViewById(id);
      if (twofaCodeError == null) {
        break missingId;
      }

      id = R.id.checkboxContainer;
      FrameLayout checkboxContainer = rootView.findViewById(id);
      if (checkboxContainer == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.twofaLoginButton;
      Button twofaLoginButton = rootView.findViewById(id);
      if (twofaLoginButton == null) {
        break missingId;
      }

      id = R.id.twofaNoDevice;
      TextView twofaNoDevice = rootView.findViewById(id);
      if (twofaNoDevice == null) {
        break missingId;
      }

      return new FragmentTwoFaBinding((LinearLayout) rootView, twofaBackButton, logoImage, codeInputRow, twofaCodeError, checkboxContainer, checkbox, twofaLoginButton, twofaNoDevice);
    }
    // getResourceName returns the package:type/entry name, so a missing checkbox gives a message
    // ending in id/checkbox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
