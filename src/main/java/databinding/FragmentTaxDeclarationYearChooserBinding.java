/*
 * Binds the fragment_tax_declaration_year_chooser layout to four fields under a LinearLayout root:
 * a progress bar, a year LinearLayout, a back button and an info text. inflate hands the inflated
 * root to bind, which looks the ids up in that order. bind stops at the first absent one and
 * reports it in a NullPointerException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.priraria.steuerphone.R;

/**
 * Holds the views of fragment_tax_declaration_year_chooser.
 */
public final class FragmentTaxDeclarationYearChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed LinearLayout, so the view under this id must be one; any other ViewGroup type makes bind
   * throw ClassCastException.
   */
  @NonNull
  public final LinearLayout yearContainer;

  @NonNull
  public final Button backButton;

  @NonNull
  public final TextView infoText;

  private FragmentTaxDeclarationYearChooserBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar, @NonNull LinearLayout yearContainer, @NonNull Button backButton, @NonNull TextView infoText) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.yearContainer = yearContainer;
    this.backButton = backButton;
    this.infoText = infoText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaxDeclarationYearChooserBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the caller gets a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaxDeclarationYearChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; addView below attaches when asked, so bind receives
    // the inflated root. A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tax_declaration_year_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaxDeclarationYearChooserBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so the code after the labeled block can name whichever
    // view was missing; with progressBar absent the message ends in id/progressBar.
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.yearContainer;
      LinearLayout yearContainer = rootView.findViewById(id);
      if (yearContainer == null) {
        break missingId;
      }

      id = R.id.backButton;
      Button backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.infoText;
      TextView infoText = rootView.findViewById(id);
      if (infoText == null) {
        break missingId;
      }

      // Only reached once all four lookups have succeeded; the root cast requires a LinearLayout.
      return new FragmentTaxDeclarationYearChooserBinding((LinearLayout) rootView, progressBar, yearContainer, backButton, infoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
