/*
 * Binds the views of the quick_login layout to typed fields. inflate builds the layout, and bind
 * looks up each of the fourteen child views by id and passes them, with the root, to the private
 * constructor. A lookup that finds nothing stops the binding with a NullPointerException naming
 * the missing id. An instance therefore exists only when every view is present.
 */
package qk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.priraria.steuerphone.R;

/**
 * Holds the views of quick_login.
 */
public final class QuickLoginBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind casts the view it receives to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A child LinearLayout distinct from rootView; it is the first view bind looks up.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView titleText;

  /**
   * All view fields are final and set once in the constructor, so a binding can never be pointed
   * at other views.
   */
  @NonNull
  public final EditText emailInput;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final EditText accountNumberInput;

  @NonNull
  public final EditText pinInput;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final EditText secretInput;

  @NonNull
  public final Button accountsButton;

  @NonNull
  public final Button anonymousButton;

  @NonNull
  public final Button goToDialogButton;

  @NonNull
  public final Button secretDialogButton;

  @NonNull
  public final Button taxDeclarationButton;

  @NonNull
  public final Button taxDeclarationsButton;

  /**
   * Private, so only bind creates instances, and only after every lookup succeeded.
   */
  private QuickLoginBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container, @NonNull TextView titleText, @NonNull EditText emailInput, @NonNull EditText passwordInput, @NonNull EditText accountNumberInput, @NonNull EditText pinInput, @NonNull EditText codeInput, @NonNull EditText secretInput, @NonNull Button accountsButton, @NonNull Button anonymousButton, @NonNull Button goToDialogButton, @NonNull Button secretDialogButton, @NonNull Button taxDeclarationButton, @NonNull Button taxDeclarationsButton) {
    this.rootView = rootView;
    this.container = container;
    this.titleText = titleText;
    this.emailInput = emailInput;
    this.passwordInput = passwordInput;
    this.accountNumberInput = accountNumberInput;
    this.pinInput = pinInput;
    this.codeInput = codeInput;
    this.secretInput = secretInput;
    this.accountsButton = accountsButton;
    this.anonymousButton = anonymousButton;
    this.goToDialogButton = goToDialogButton;
    this.secretDialogButton = secretDialogButton;
    this.taxDeclarationButton = taxDeclarationButton;
    this.taxDeclarationsButton = taxDeclarationsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes in the XML have no parent to build
    // layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching: the root gets layout params from parent but is
    // added by the explicit addView below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.quick_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickLoginBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so the error after the block can name the view that was
    // missing.
    int id;
    // Each failed lookup breaks out of this labeled block, and leaving it without returning means
    // a view was missing. Lookups run in field order, so only the first missing view is reported.
    missingId: {
      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.emailInput;
      EditText emailInput = rootView.findViewById(id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.passwordInput;
      EditText passwordInput = rootView.findViewById(id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.accountNumberInput;
      EditText accountNumberInput = rootView.findViewById(id);
      if (accountNumberInput == null) {
        break missingId;
      }

      id = R.id.pinInput;
      EditText pinInput = rootView.findViewById(id);
      if (pinInput == null) {
        break missingId;
      }

      id = R.id.codeInput;
      EditText codeInput = rootView.findViewById(id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.secretInput;
      EditText secretInput = rootView.findViewById(id);
      if (secretInput == null) {
        break missingId;
      }

      id = R.id.accountsButton;
      Button accountsButton = rootView.findViewById(id);
      if (accountsButton == null) {
        break missingId;
      }

      id = R.id.anonymousButton;
      Button anonymousButton = rootView.findViewById(id);
      if (anonymousButton == null) {
        break missingId;
      }

      id = R.id.goToDialogButton;
      Button goToDialogButton = rootView.findViewById(id);
      if (goToDialogButton == null) {
        break missingId;
      }

      id = R.id.secretDialogButton;
      Button secretDialogButton = rootView.findViewById(id);
      if (secretDialogButton == null) {
        break missingId;
      }

      id = R.id.taxDeclarationButton;
      Button taxDeclarationButton = rootView.findViewById(id);
      if (taxDeclarationButton == null) {
        break missingId;
      }

      id = R.id.taxDeclarationsButton;
      Button taxDeclarationsButton = rootView.findViewById(id);
      if (taxDeclarationsButton == null) {
        break missingId;
      }

      // The cast requires the given view to be a LinearLayout; any other type fails with
      // ClassCastException.
      return new QuickLoginBinding((LinearLayout) rootView, container, titleText, emailInput, passwordInput, accountNumberInput, pinInput, codeInput, secretInput, accountsButton, anonymousButton, goToDialogButton, secretDialogButton, taxDeclarationButton, taxDeclarationsButton);
    }
    // getResourceName gives the id's full name in the form package:type/entry, which makes the
    // message point at the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
