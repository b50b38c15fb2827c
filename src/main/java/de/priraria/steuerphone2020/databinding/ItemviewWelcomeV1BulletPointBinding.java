/*
 * Binds the itemview_welcome_v1_bullet_point layout: a LinearLayout root holding one required text
 * view. inflate builds the tree and passes its root to bind. bind finds the text view by id and
 * wraps it together with the root. If the text view is absent, bind throws a NullPointerException
 * carrying the resource name of its id, so no instance exists without it.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class ItemviewWelcomeV1BulletPointBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Resolved by id anywhere below the root, so it need not be a direct child of the LinearLayout.
   */
  @NonNull
  public final AppCompatTextView itemviewWelcomeBulletText;

  private ItemviewWelcomeV1BulletPointBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView itemviewWelcomeBulletText) {
    this.rootView = rootView;
    this.itemviewWelcomeBulletText = itemviewWelcomeBulletText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemviewWelcomeV1BulletPointBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root starts detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemviewWelcomeV1BulletPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the LinearLayout root that bind casts.
    // The addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.itemview_welcome_v1_bullet_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemviewWelcomeV1BulletPointBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, a break always leaves id equal to the bullet text id.
    missingId: {
      id = R.id.itemview_welcome_bullet_text;
      AppCompatTextView itemviewWelcomeBulletText = rootView.findViewById(id);
      if (itemviewWelcomeBulletText == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after the text view is found, so a wrong root type
      // appears as ClassCastException rather than the missing-id error.
      return new ItemviewWelcomeV1BulletPointBinding((LinearLayout) rootView, itemviewWelcomeBulletText);
    }
    // Resolves the numeric id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
