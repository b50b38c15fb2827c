/*
 * Inflates or attaches the dialog_overview_itemview_child layout, then holds its root
 * LinearLayout, an arrow image and a text view together in one immutable object. Both inflate
 * overloads end in bind. Bind looks up each child by id and is the only caller of the private
 * constructor, so every instance holds all of its required views.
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

public final class DialogOverviewItemviewChildBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView arrowLeft;

  /**
   * Refers to the same LinearLayout that getRoot returns, because bind takes it from the root
   * instead of searching for it.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatTextView content;

  private DialogOverviewItemviewChildBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView arrowLeft, @NonNull LinearLayout container,
      @NonNull AppCompatTextView content) {
    this.rootView = rootView;
    this.arrowLeft = arrowLeft;
    this.container = container;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOverviewItemviewChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOverviewItemviewChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the parent only supplies layout params and the returned
    // view is the inflated root, not the parent. If attachToParent is true, parent must be
    // non-null or addView fails.
    View root = inflater.inflate(R.layout.dialog_overview_itemview_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOverviewItemviewChildBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.arrow_left;
      AppCompatImageView arrowLeft = rootView.findViewById(id);
      if (arrowLeft == null) {
        break missingId;
      }

      // Container is not looked up: the root is cast and reused. A root of another type fails here
      // with ClassCastException, not with the missing-id error.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.content;
      AppCompatTextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      return new DialogOverviewItemviewChildBinding((LinearLayout) rootView, arrowLeft, container,
          content);
    }
    // Reached only through a break, while id still holds the lookup that failed. For example, a
    // layout without content reports the full resource name of R.id.content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
