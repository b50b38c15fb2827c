/*
 * Binds the anonymous_required_saving_popup layout, whose root must be a LinearLayout, to its
 * single required button: inflate builds the tree, and bind finds popupButtonNeutral by id and
 * throws with its resource name if it is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.priraria.steuerphone.R;

/**
 * Holds the views of anonymous_required_saving_popup.
 */
public final class AnonymousRequiredSavingPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button popupButtonNeutral;

  private AnonymousRequiredSavingPopupBinding(@NonNull LinearLayout rootView, @NonNull Button popupButtonNeutral) {
    this.rootView = rootView;
    this.popupButtonNeutral = popupButtonNeutral;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnonymousRequiredSavingPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnonymousRequiredSavingPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the popup's root, not parent; attaching,
    // if asked for, is done afterwards with addView.
    View root = inflater.inflate(R.layout.anonymous_required_saving_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnonymousRequiredSavingPopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.popupButtonNeutral;
      Button popupButtonNeutral = rootView.findViewById(id);
      if (popupButtonNeutral == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the button is found, so a missing button is
      // reported before a wrong root type.
      return new AnonymousRequiredSavingPopupBinding((LinearLayout) rootView, popupButtonNeutral);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
