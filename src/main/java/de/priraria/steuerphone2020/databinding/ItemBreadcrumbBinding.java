/*
 * Holds the two views of a breadcrumb item, a text view and a divider image, under a LinearLayout
 * root. Both inflate methods build the view tree and end in bind, which finds the two children by
 * id and throws with the name of the first one missing. getRoot returns the LinearLayout so the
 * caller can place the item in a container.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class ItemBreadcrumbBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView breadcrumb;

  @NonNull
  public final AppCompatImageView breadcrumbDivider;

  private ItemBreadcrumbBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView breadcrumb, @NonNull AppCompatImageView breadcrumbDivider) {
    this.rootView = rootView;
    this.breadcrumb = breadcrumb;
    this.breadcrumbDivider = breadcrumbDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBreadcrumbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBreadcrumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here makes the inflater return this item's root; parent only provides layout
    // parameters and is added to manually when attachToParent is true, which then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_breadcrumb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The text view is checked first, so if both children are missing the error names breadcrumb and
   * not the divider.
   */
  @NonNull
  public static ItemBreadcrumbBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.breadcrumb;
      AppCompatTextView breadcrumb = rootView.findViewById(id);
      if (breadcrumb == null) {
        break missingId;
      }

      id = R.id.breadcrumb_divider;
      AppCompatImageView breadcrumbDivider = rootView.findViewById(id);
      if (breadcrumbDivider == null) {
        break missingId;
      }

      return new ItemBreadcrumbBinding((LinearLayout) rootView, breadcrumb, breadcrumbDivider);
    }
    // id still holds whichever lookup failed, so a layout without the divider yields a message
    // ending in id/breadcrumb_divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
