/*
 * Binds the dialog_overview_group_header_itemview_child layout, a FrameLayout root with one text
 * view. inflate creates the root unattached, adds it to the parent only on request and calls bind.
 * bind casts the root and looks up the text view by ID.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class DialogOverviewGroupHeaderItemviewChildBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as the root, exposed again under this name.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatTextView content;

  private DialogOverviewGroupHeaderItemviewChildBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull AppCompatTextView content) {
    this.rootView = rootView;
    this.container = container;
    this.content = content;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOverviewGroupHeaderItemviewChildBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOverviewGroupHeaderItemviewChildBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout parameters; attaching is left to
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_overview_group_header_itemview_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOverviewGroupHeaderItemviewChildBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be named in the exception.
    int id;
    missingId: {
      // The root doubles as the container and needs no lookup; a root of another type throws
      // ClassCastException here. No break precedes the assignment to id below, so id is always set
      // when the throw runs.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.content;
      AppCompatTextView content = rootView.findViewById(R.id.content);
      if (content == null) {
        break missingId;
      }

      return new DialogOverviewGroupHeaderItemviewChildBinding((FrameLayout) rootView, container,
          content);
    }
    // Reached only when content is missing, so the message always names content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
