/*
 * Binds the dialog_overview_hint_itemview_child layout, a LinearLayout root with one text view.
 * inflate creates the root unattached, adds it to the parent only on request and calls bind. bind
 * uses the root as the container and looks up the text view by ID.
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

public final class DialogOverviewHintItemviewChildBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root, exposed again under this name.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatTextView content;

  private DialogOverviewHintItemviewChildBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull AppCompatTextView content) {
    this.rootView = rootView;
    this.container = container;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOverviewHintItemviewChildBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOverviewHintItemviewChildBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so a given parent only supplies layout parameters; attaching is done
    // by addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_overview_hint_itemview_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOverviewHintItemviewChildBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be named in the exception.
    int id;
    missingId: {
      // Cast with no lookup; a root that is not a LinearLayout throws ClassCastException here,
      // before id is assigned. Java's definite-assignment rule allows this because no break comes
      // before that assignment.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.content;
      AppCompatTextView content = rootView.findViewById(R.id.content);
      if (content == null) {
        break missingId;
      }

      return new DialogOverviewHintItemviewChildBinding((LinearLayout) rootView, container, content);
    }
    // Only the content lookup can break here, so the message names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
