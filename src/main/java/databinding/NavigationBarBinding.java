/*
 * Binds navigation_bar, a LinearLayout strip with an inner container, a RefundView, two icons, a
 * secondary link, a primary button, and an attachments frame with its counter. inflate creates the
 * tree, and bind looks up eight views in declared order. It stops at the first missing one with a
 * NullPointerException carrying its resource name, so every field of a returned binding is
 * non-null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.priraria.steuerphone.R;
import de.priraria.steuerphone.feature.refund.view.RefundView;

/**
 * Holds the views of navigation_bar.
 */
public final class NavigationBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * navigationLayoutContainer is a separate LinearLayout found by id, not the root, even though
   * both have that type.
   */
  @NonNull
  public final LinearLayout navigationLayoutContainer;

  /**
   * Declared as RefundView, so the view under refundView must be that class or a subclass, or bind
   * throws ClassCastException.
   */
  @NonNull
  public final RefundView refundView;

  @NonNull
  public final ImageView navigationDotView;

  @NonNull
  public final ImageView navigationBasketView;

  @NonNull
  public final TextView navigationBtnSecondaryLink;

  @NonNull
  public final Button navigationBtnPrimary;

  /**
   * attachmentsCounter is looked up from the root, not from inside this frame. It is found
   * wherever it sits in the tree, independent of this field.
   */
  @NonNull
  public final FrameLayout navigationSteuerboxAttachements;

  @NonNull
  public final TextView attachmentsCounter;

  private NavigationBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout navigationLayoutContainer, @NonNull RefundView refundView, @NonNull ImageView navigationDotView, @NonNull ImageView navigationBasketView, @NonNull TextView navigationBtnSecondaryLink, @NonNull Button navigationBtnPrimary, @NonNull FrameLayout navigationSteuerboxAttachements, @NonNull TextView attachmentsCounter) {
    this.rootView = rootView;
    this.navigationLayoutContainer = navigationLayoutContainer;
    this.refundView = refundView;
    this.navigationDotView = navigationDotView;
    this.navigationBasketView = navigationBasketView;
    this.navigationBtnSecondaryLink = navigationBtnSecondaryLink;
    this.navigationBtnPrimary = navigationBtnPrimary;
    this.navigationSteuerboxAttachements = navigationSteuerboxAttachements;
    this.attachmentsCounter = attachmentsCounter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params. Attachment happens in the next step, which requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.navigation_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationBarBinding bind(@NonNull View rootView) {
    // Example: if the first five views exist but navigationBtnPrimary does not, id keeps that
    // view's id and the block is exited. The message then reads "Missing required view with ID: "
    // followed by that id's full resource name.
    int id;
    missingId: {
      id = R.id.navigationLayoutContainer;
      LinearLayout navigationLayoutContainer = rootView.findViewById(id);
      if (navigationLayoutContainer == null) {
        break missingId;
      }

      id = R.id.refundView;
      RefundView refundView = rootView.findViewById(id);
      if (refundView == null) {
        break missingId;
      }

      id = R.id.navigationDotView;
      ImageView navigationDotView = rootView.findViewById(id);
      if (navigationDotView == null) {
        break missingId;
      }

      id = R.id.navigationBasketView;
      ImageView navigationBasketView = rootView.findViewById(id);
      if (navigationBasketView == null) {
        break missingId;
      }

      id = R.id.navigationBtnSecondaryLink;
      TextView navigationBtnSecondaryLink = rootView.findViewById(id);
      if (navigationBtnSecondaryLink == null) {
        break missingId;
      }

      id = R.id.navigationBtnPrimary;
      Button navigationBtnPrimary = rootView.findViewById(id);
      if (navigationBtnPrimary == null) {
        break missingId;
      }

      id = R.id.navigationSteuerboxAttachements;
      FrameLayout navigationSteuerboxAttachements = rootView.findViewById(id);
      if (navigationSteuerboxAttachements == null) {
        break missingId;
      }

      id = R.id.attachmentsCounter;
      TextView attachmentsCounter = rootView.findViewById(id);
      if (attachmentsCounter == null) {
        break missingId;
      }

      // The cast ties the binding to a LinearLayout root; changing the layout's root type breaks
      // here.
      return new NavigationBarBinding((LinearLayout) rootView, navigationLayoutContainer, refundView, navigationDotView, navigationBasketView, navigationBtnSecondaryLink, navigationBtnPrimary, navigationSteuerboxAttachements, attachmentsCounter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
