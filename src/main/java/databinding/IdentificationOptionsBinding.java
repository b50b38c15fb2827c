/*
 * Gives typed access to the identification_options layout: two header texts, three option rows
 * held as LinearLayouts and a disclaimer text. inflate builds the tree and delegates to bind,
 * which resolves all six views in a fixed order. The first view not found stops the search and is
 * reported by its resource name in a NullPointerException. A binding is therefore only built when
 * every field can be set.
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
 * Holds the views of identification_options.
 */
public final class IdentificationOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView subHeader;

  @NonNull
  public final LinearLayout verimiIdentification;

  @NonNull
  public final LinearLayout yesIdentification;

  @NonNull
  public final TextView yesDisclaimer;

  @NonNull
  public final LinearLayout postIdentIdentification;

  private IdentificationOptionsBinding(@NonNull LinearLayout rootView, @NonNull TextView headerText, @NonNull TextView subHeader, @NonNull LinearLayout verimiIdentification, @NonNull LinearLayout yesIdentification, @NonNull TextView yesDisclaimer, @NonNull LinearLayout postIdentIdentification) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.subHeader = subHeader;
    this.verimiIdentification = verimiIdentification;
    this.yesIdentification = yesIdentification;
    this.yesDisclaimer = yesDisclaimer;
    this.postIdentIdentification = postIdentIdentification;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentificationOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentificationOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params without adding the
    // view. The manual addView then does the attach, and it throws if attachToParent is true while
    // parent is null.
    View root = inflater.inflate(R.layout.identification_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentificationOptionsBinding bind(@NonNull View rootView) {
    // id always holds the id of the view being looked up, so after a break it names exactly the
    // missing one. For example, if headerText and subHeader are found but verimiIdentification is
    // not, the message names verimiIdentification and the last three views are never searched.
    int id;
    missingId: {
      id = R.id.headerText;
      TextView headerText = rootView.findViewById(id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.subHeader;
      TextView subHeader = rootView.findViewById(id);
      if (subHeader == null) {
        break missingId;
      }

      id = R.id.verimiIdentification;
      LinearLayout verimiIdentification = rootView.findViewById(id);
      if (verimiIdentification == null) {
        break missingId;
      }

      id = R.id.yesIdentification;
      LinearLayout yesIdentification = rootView.findViewById(id);
      if (yesIdentification == null) {
        break missingId;
      }

      id = R.id.yesDisclaimer;
      TextView yesDisclaimer = rootView.findViewById(id);
      if (yesDisclaimer == null) {
        break missingId;
      }

      id = R.id.postIdentIdentification;
      LinearLayout postIdentIdentification = rootView.findViewById(id);
      if (postIdentIdentification == null) {
        break missingId;
      }

      return new IdentificationOptionsBinding((LinearLayout) rootView, headerText, subHeader, verimiIdentification, yesIdentification, yesDisclaimer, postIdentIdentification);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
