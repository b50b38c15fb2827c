/*
 * Wraps the promo_banner layout and exposes its LinearLayout root and its one PromoBannerTextView
 * as typed fields. Callers either inflate the layout through one of the two inflate overloads or
 * pass an existing view to bind. Both paths end in bind, which looks the text view up by id and
 * either builds the instance or throws when that view is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.priraria.feature.maps.PromoBannerTextView;
import de.priraria.steuerphone.R;

/**
 * Holds the views of promo_banner.
 */
public final class PromoBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PromoBannerTextView promoBannerText;

  private PromoBannerBinding(@NonNull LinearLayout rootView, @NonNull PromoBannerTextView promoBannerText) {
    this.rootView = rootView;
    this.promoBannerText = promoBannerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params while still returning the
    // layout's own root, which bind needs. With true, inflate would return parent instead.
    View root = inflater.inflate(R.layout.promo_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoBannerBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one exit for the failed lookup: a null result breaks out to the
    // throw, and a found view returns from inside.
    missingId: {
      id = R.id.promoBannerText;
      PromoBannerTextView promoBannerText = rootView.findViewById(id);
      if (promoBannerText == null) {
        break missingId;
      }

      return new PromoBannerBinding((LinearLayout) rootView, promoBannerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
