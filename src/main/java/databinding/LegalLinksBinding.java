/*
 * Binds legal_links, a LinearLayout holding three TextViews for privacy, terms and contact. It is
 * also used as a nested binding: LoginCredentialsBinding finds the included legal_links view and
 * passes it to bind. bind must therefore accept a tree that was inflated as part of a larger
 * layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.priraria.steuerphone.R;

/**
 * Holds the views of legal_links.
 */
public final class LegalLinksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final TextView terms;

  @NonNull
  public final TextView contact;

  private LegalLinksBinding(@NonNull LinearLayout rootView, @NonNull TextView privacy, @NonNull TextView terms, @NonNull TextView contact) {
    this.rootView = rootView;
    this.privacy = privacy;
    this.terms = terms;
    this.contact = contact;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LegalLinksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegalLinksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.legal_links, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks privacy, then terms, then contact. The first missing one ends the search and is named
   * in the thrown NullPointerException, so the message tells which id the layout lacks.
   */
  @NonNull
  public static LegalLinksBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.privacy;
      TextView privacy = rootView.findViewById(id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.terms;
      TextView terms = rootView.findViewById(id);
      if (terms == null) {
        break missingId;
      }

      id = R.id.contact;
      TextView contact = rootView.findViewById(id);
      if (contact == null) {
        break missingId;
      }

      // The root must be a LinearLayout; when this is bound through an include, that root is the
      // included view itself.
      return new LegalLinksBinding((LinearLayout) rootView, privacy, terms, contact);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
