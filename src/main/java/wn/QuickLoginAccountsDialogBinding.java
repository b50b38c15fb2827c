/*
 * Wraps the quick_login_accounts_dialog layout in typed fields for its root LinearLayout and its
 * accountsList RecyclerView. The inflate overloads inflate the layout unattached, add it to the
 * parent only when asked, then hand the root to bind, which fails if accountsList is absent.
 */
package wn;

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
 * Holds the views of quick_login_accounts_dialog.
 */
public final class QuickLoginAccountsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView accountsList;

  private QuickLoginAccountsDialogBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView accountsList) {
    this.rootView = rootView;
    this.accountsList = accountsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickLoginAccountsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickLoginAccountsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent; inflating unattached returns the layout's own
    // root, so bind can cast it.
    View root = inflater.inflate(R.layout.quick_login_accounts_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickLoginAccountsDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.accountsList;
      RecyclerView accountsList = rootView.findViewById(id);
      if (accountsList == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new QuickLoginAccountsDialogBinding((LinearLayout) rootView, accountsList);
    }
    // Reached only when accountsList is missing; the message carries that id's full resource name
    // from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
