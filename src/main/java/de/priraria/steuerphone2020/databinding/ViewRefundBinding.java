/*
 * Binds the view_refund layout, a ConstraintLayout with two text views, to typed fields. inflate
 * creates the view tree and passes it to bind, which finds refundText and then refundValue by ID.
 * A missing view ends the lookup with a NullPointerException naming that view; otherwise the root
 * is cast and kept for getRoot.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class ViewRefundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView refundText;

  @NonNull
  public final TextView refundValue;

  private ViewRefundBinding(@NonNull ConstraintLayout rootView, @NonNull TextView refundText,
      @NonNull TextView refundValue) {
    this.rootView = rootView;
    this.refundText = refundText;
    this.refundValue = refundValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRefundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRefundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only provides layout parameters; attaching happens in the next step and
    // only on request.
    View root = inflater.inflate(R.layout.view_refund, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRefundBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the block
    // and its ID is reported in the exception below.
    int id;
    missingId: {
      // Checks run in order, so if both text views are missing, the message names refundText.
      id = R.id.refundText;
      TextView refundText = rootView.findViewById(id);
      if (refundText == null) {
        break missingId;
      }

      id = R.id.refundValue;
      TextView refundValue = rootView.findViewById(id);
      if (refundValue == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ViewRefundBinding((ConstraintLayout) rootView, refundText, refundValue);
    }
    // id still holds the ID that failed, which is converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
