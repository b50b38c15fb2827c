/*
 * Binds login_credentials, the login form: navigation icons, a scroll view, focus and
 * accessibility helper views, email and password inputs, error and link texts, two buttons, the
 * included legal links and a fragment container. inflate builds the tree and delegates to bind.
 * bind resolves fifteen entries in declared order and stops at the first absent one with a
 * NullPointerException naming it. The legal links block is not a plain view field: its included
 * root is found here and then wrapped by LegalLinksBinding.bind, which runs its own checks.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.priraria.steuerphone.R;
import loginui.PasswordInputView;

/**
 * Holds the views of login_credentials.
 */
public final class LoginCredentialsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ScrollView scrollView;

  /**
   * focusTarget, firstAccessibilityView and secondAccessibilityView are typed as plain View. The
   * binding promises nothing about their concrete class, so callers must cast if they need more.
   */
  @NonNull
  public final View focusTarget;

  @NonNull
  public final View firstAccessibilityView;

  @NonNull
  public final View secondAccessibilityView;

  @NonNull
  public final EditText emailField;

  /**
   * findViewById's generic result is assigned to PasswordInputView. A view of another class under
   * passwordInput therefore fails with ClassCastException inside bind.
   */
  @NonNull
  public final PasswordInputView passwordInput;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView loginErrorTextLink;

  @NonNull
  public final TextView forgotPasswordLink;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final Button resetPasswordButton;

  /**
   * Holds a nested binding rather than a view. Its root, reached through getRoot, is the view
   * found under the legalLinks id.
   */
  @NonNull
  public final LegalLinksBinding legalLinks;

  @NonNull
  public final FrameLayout fragmentContainer;

  private LoginCredentialsBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull ImageView closeIcon, @NonNull ScrollView scrollView, @NonNull View focusTarget, @NonNull View firstAccessibilityView, @NonNull View secondAccessibilityView, @NonNull EditText emailField, @NonNull PasswordInputView passwordInput, @NonNull TextView errorText, @NonNull TextView loginErrorTextLink, @NonNull TextView forgotPasswordLink, @NonNull Button loginButton, @NonNull Button resetPasswordButton, @NonNull LegalLinksBinding legalLinks, @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.closeIcon = closeIcon;
    this.scrollView = scrollView;
    this.focusTarget = focusTarget;
    this.firstAccessibilityView = firstAccessibilityView;
    this.secondAccessibilityView = secondAccessibilityView;
    this.emailField = emailField;
    this.passwordInput = passwordInput;
    this.errorText = errorText;
    this.loginErrorTextLink = loginErrorTextLink;
    this.forgotPasswordLink = forgotPasswordLink;
    this.loginButton = loginButton;
    this.resetPasswordButton = resetPasswordButton;
    this.legalLinks = legalLinks;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginCredentialsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginCredentialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, parent only shapes layout params here, and attachToParent true
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.login_credentials, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginCredentialsBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id, so after any break the message can name the missing view.
    // With fifteen lookups, the order of these blocks decides which missing id is reported first.
    int id;
    missingId: {
      id = R.id.backButton;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.closeIcon;
      ImageView closeIcon = rootView.findViewById(id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.focusTarget;
      View focusTarget = rootView.findViewById(id);
      if (focusTarget == null) {
        break missingId;
      }

      id = R.id.firstAccessibilityView;
      View firstAccessibilityView = rootView.findViewById(id);
      if (firstAccessibilityView == null) {
        break missingId;
      }

      id = R.id.secondAccessibilityView;
      View secondAccessibilityView = rootView.findViewById(id);
      if (secondAccessibilityView == null) {
        break missingId;
      }

      id = R.id.emailField;
      EditText emailField = rootView.findViewById(id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.passwordInput;
      PasswordInputView passwordInput = rootView.findViewById(id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = rootView.findViewById(id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.loginErrorTextLink;
      TextView loginErrorTextLink = rootView.findViewById(id);
      if (loginErrorTextLink == null) {
        break missingId;
      }

      id = R.id.forgotPasswordLink;
      TextView forgotPasswordLink = rootView.findViewById(id);
      if (forgotPasswordLink == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.resetPasswordButton;
      Button resetPasswordButton = rootView.findViewById(id);
      if (resetPasswordButton == null) {
        break missingId;
      }

      id = R.id.legalLinks;
      View legalLinksView = rootView.findViewById(id);
      if (legalLinksView == null) {
        break missingId;
      }
      // LegalLinksBinding.bind throws its own NullPointerException if privacy, terms or contact is
      // missing. Such a failure is reported before fragment_container is even checked, and it
      // names a child of legal_links rather than the include.
      LegalLinksBinding legalLinks = LegalLinksBinding.bind(legalLinksView);

      // The resource id is fragment_container in snake case while the field is fragmentContainer.
      // Renaming the id in the layout requires changing this reference.
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The root cast requires login_credentials to have a LinearLayout at its top.
      return new LoginCredentialsBinding((LinearLayout) rootView, backButton, closeIcon, scrollView, focusTarget, firstAccessibilityView, secondAccessibilityView, emailField, passwordInput, errorText, loginErrorTextLink, forgotPasswordLink, loginButton, resetPasswordButton, legalLinks, fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
