/*
 * Binds the fragment_add_bookmark_popup layout to its close icon, message text, note field and
 * save and cancel buttons. inflate creates the tree and calls bind, which finds each view by id in
 * turn and throws naming the first one missing. Only then does bind cast the root to LinearLayout
 * and build the binding through the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.priraria.steuerphone.R;

/**
 * Holds the views of fragment_add_bookmark_popup.
 */
public final class FragmentAddBookmarkPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView messageText;

  /**
   * The note field is exposed as a plain EditText; the binding neither reads nor clears its text.
   */
  @NonNull
  public final EditText noteEditText;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final Button cancelButton;

  private FragmentAddBookmarkPopupBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull TextView messageText, @NonNull EditText noteEditText, @NonNull Button saveButton, @NonNull Button cancelButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.messageText = messageText;
    this.noteEditText = noteEditText;
    this.saveButton = saveButton;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddBookmarkPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddBookmarkPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the popup's root view rather than parent; parent only
    // provides its layout params.
    View root = inflater.inflate(R.layout.fragment_add_bookmark_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddBookmarkPopupBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every failed lookup one exit: break skips the return and falls to
    // the error code, with id still set to the view that was not found.
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.noteEditText;
      EditText noteEditText = rootView.findViewById(id);
      if (noteEditText == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      // saveButton and cancelButton are both Buttons, so their order in this call is checked only
      // against the constructor's parameter order, not by the compiler.
      return new FragmentAddBookmarkPopupBinding((LinearLayout) rootView, closeButton, messageText, noteEditText, saveButton, cancelButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
