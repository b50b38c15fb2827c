/*
 * Binds the registration_code layout: a LinearLayout root and ten children, among them a
 * CodeInputRowView, five TextViews, two ImageViews and two Buttons. inflate builds the tree
 * without attaching it, optionally adds it to parent, then hands the root to bind. bind resolves
 * each id in order and either returns a fully populated instance or throws naming the first absent
 * view.
 */
package databinding;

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
import de.priraria.feature.login.twofactorauthentification.CodeInputRowView;
import de.priraria.steuerphone.R;

/**
 * Holds the views of registration_code.
 */
public final class RegistrationCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView loginCodeInfoToConfirm;

  @NonNull
  public final ImageView loginCodeConfirmedImage;

  @NonNull
  public final TextView loginCodeInfoConfirmed;

  /**
   * bind requires only that a view of type CodeInputRowView exists under codeInputRow.
   */
  @NonNull
  public final CodeInputRowView codeInputRow;

  @NonNull
  public final TextView loginCodeError;

  @NonNull
  public final Button loginCodeButtonConfirm;

  @NonNull
  public final TextView loginCodeResend;

  @NonNull
  public final TextView loginCodeChangeEmail;

  @NonNull
  public final Button loginCodeButtonNext;

  private RegistrationCodeBinding(@NonNull LinearLayout rootView, @NonNull ImageView logoImage, @NonNull TextView loginCodeInfoToConfirm, @NonNull ImageView loginCodeConfirmedImage, @NonNull TextView loginCodeInfoConfirmed, @NonNull CodeInputRowView codeInputRow, @NonNull TextView loginCodeError, @NonNull Button loginCodeButtonConfirm, @NonNull TextView loginCodeResend, @NonNull TextView loginCodeChangeEmail, @NonNull Button loginCodeButtonNext) {
    this.rootView = rootView;
    this.logoImage = logoImage;
    this.loginCodeInfoToConfirm = loginCodeInfoToConfirm;
    this.loginCodeConfirmedImage = loginCodeConfirmedImage;
    this.loginCodeInfoConfirmed = loginCodeInfoConfirmed;
    this.codeInputRow = codeInputRow;
    this.loginCodeError = loginCodeError;
    this.loginCodeButtonConfirm = loginCodeButtonConfirm;
    this.loginCodeResend = loginCodeResend;
    this.loginCodeChangeEmail = loginCodeChangeEmail;
    this.loginCodeButtonNext = loginCodeButtonNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegistrationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value equal to the inflated root. With true, inflate would
    // return parent, and bind would search the parent and cast it to LinearLayout.
    View root = inflater.inflate(R.layout.registration_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistrationCodeBinding bind(@NonNull View rootView) {
    int id;
    // Each check below sets id first, then breaks on null. For example, if the first four views
    // exist but codeInputRow is null, id holds R.id.codeInputRow when control reaches the throw.
    missingId: {
      id = R.id.logoImage;
      ImageView logoImage = rootView.findViewById(id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.loginCodeInfoToConfirm;
      TextView loginCodeInfoToConfirm = rootView.findViewById(id);
      if (loginCodeInfoToConfirm == null) {
        break missingId;
      }

      id = R.id.loginCodeConfirmedImage;
      ImageView loginCodeConfirmedImage = rootView.findViewById(id);
      if (loginCodeConfirmedImage == null) {
        break missingId;
      }

      id = R.id.loginCodeInfoConfirmed;
      TextView loginCodeInfoConfirmed = rootView.findViewById(id);
      if (loginCodeInfoConfirmed == null) {
        break missingId;
      }

      id = R.id.codeInputRow;
      CodeInputRowView codeInputRow = rootView.findViewById(id);
      if (codeInputRow == null) {
        break missingId;
      }

      id = R.id.loginCodeError;
      TextView loginCodeError = rootView.findViewById(id);
      if (loginCodeError == null) {
        break missingId;
      }

      id = R.id.loginCodeButtonConfirm;
      Button loginCodeButtonConfirm = rootView.findViewById(id);
      if (loginCodeButtonConfirm == null) {
        break missingId;
      }

      id = R.id.loginCodeResend;
      TextView loginCodeResend = rootView.findViewById(id);
      if (loginCodeResend == null) {
        break missingId;
      }

      id = R.id.loginCodeChangeEmail;
      TextView loginCodeChangeEmail = rootView.findViewById(id);
      if (loginCodeChangeEmail == null) {
        break missingId;
      }

      // Last lookup: control reaches the return only after this one succeeds, so no partly built
      // binding can be created.
      id = R.id.loginCodeButtonNext;
      Button loginCodeButtonNext = rootView.findViewById(id);
      if (loginCodeButtonNext == null) {
        break missingId;
      }

      return new RegistrationCodeBinding((LinearLayout) rootView, logoImage, loginCodeInfoToConfirm, loginCodeConfirmedImage, loginCodeInfoConfirmed, codeInputRow, loginCodeError, loginCodeButtonConfirm, loginCodeResend, loginCodeChangeEmail, loginCodeButtonNext);
    }
    // Runs only after a break, using the id recorded by the failing check.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name, for example a name ending in
    // id/loginCodeError.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
