/*
 * Holds typed references to the five child views of the refund layout and to its LinearLayout
 * root. The inflate overloads build the view tree and pass its root to bind. bind looks up each
 * child by id in a fixed order and calls the private constructor only when all five are found, so
 * every public field of a returned instance is non-null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import de.priraria.steuerphone.R;
import de.priraria.steuerphone.feature.refund.view.RefundView;

/**
 * Holds the views of refund.
 */
public final class RefundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RefundView refundView;

  @NonNull
  public final TextView bookmarkView;

  @NonNull
  public final Button formPreviewButton;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final RecyclerView recyclerView;

  private RefundBinding(@NonNull LinearLayout rootView, @NonNull RefundView refundView, @NonNull TextView bookmarkView, @NonNull Button formPreviewButton, @NonNull ImageView moreButton, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.refundView = refundView;
    this.bookmarkView = bookmarkView;
    this.formPreviewButton = formPreviewButton;
    this.moreButton = moreButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because addView is called on it after
   * inflation. The one-argument overload passes null and false, so it returns a detached tree.
   */
  @NonNull
  public static RefundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.refund, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefundBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup so that, after a break, it still names the view that
    // was not found. For example, if refundView and bookmarkView exist but formPreviewButton does
    // not, the message names formPreviewButton and the two later lookups never run.
    missingId: {
      id = R.id.refundView;
      RefundView refundView = rootView.findViewById(id);
      if (refundView == null) {
        break missingId;
      }

      id = R.id.bookmarkView;
      TextView bookmarkView = rootView.findViewById(id);
      if (bookmarkView == null) {
        break missingId;
      }

      id = R.id.formPreviewButton;
      Button formPreviewButton = rootView.findViewById(id);
      if (formPreviewButton == null) {
        break missingId;
      }

      id = R.id.moreButton;
      ImageView moreButton = rootView.findViewById(id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout. Any other root type fails here with
      // ClassCastException rather than with the missing-view exception.
      return new RefundBinding((LinearLayout) rootView, refundView, bookmarkView, formPreviewButton, moreButton, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
