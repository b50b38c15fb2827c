/*
 * Binds the itemview_dialog_sub_page layout to typed references: a FrameLayout root, a
 * ConstraintLayout container, three image views and one text view. inflate builds the tree and
 * hands its root to bind, which resolves each child by id in a fixed order before building the
 * instance. The first failed lookup stops the process with a NullPointerException naming that id,
 * so no instance ever holds a null field.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class ItemviewDialogSubPageBinding implements ViewBinding {
  /**
   * bind casts the view it receives to FrameLayout only after all five lookups succeed. A wrong
   * root type surfaces as ClassCastException, but only when no required id is missing.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView chevron;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatImageView state;

  @NonNull
  public final AppCompatTextView text;

  private ItemviewDialogSubPageBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView chevron, @NonNull ConstraintLayout container,
      @NonNull AppCompatImageView icon, @NonNull AppCompatImageView state,
      @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.chevron = chevron;
    this.container = container;
    this.icon = icon;
    this.state = state;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemviewDialogSubPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container until a caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemviewDialogSubPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by a separate addView rather than by the inflater. This way the
    // inflater always returns the layout root that bind needs, and parent still supplies the
    // layout params. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.itemview_dialog_sub_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemviewDialogSubPageBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so a break leaves the id that failed. For example, if
    // chevron and container exist but icon does not, the exception names R.id.icon, and state and
    // text are never searched for.
    missingId: {
      id = R.id.chevron;
      AppCompatImageView chevron = rootView.findViewById(id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.state;
      AppCompatImageView state = rootView.findViewById(id);
      if (state == null) {
        break missingId;
      }

      id = R.id.text;
      AppCompatTextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // findViewById searches the whole subtree below rootView, so these views can sit at any
      // depth, not just as direct children.
      return new ItemviewDialogSubPageBinding((FrameLayout) rootView, chevron, container, icon,
          state, text);
    }
    // The numeric id is converted to its resource name so the message identifies the view in the
    // layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
