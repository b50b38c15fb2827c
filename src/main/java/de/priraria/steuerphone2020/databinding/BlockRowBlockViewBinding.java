/*
 * Binds the views of the block_row_block_view layout to typed fields after the layout has been
 * inflated directly into a parent supplied by the caller. inflate adds the layout's views to that
 * parent and then passes the parent to bind. bind looks up each required child by ID and builds
 * the binding only if all of them are found; otherwise it reports the first ID that is missing.
 * The parent therefore becomes the binding's root.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

import java.util.Objects;

public final class BlockRowBlockViewBinding implements ViewBinding {
  /**
   * The view the lookups ran against. For a binding made by inflate, this is the parent that was
   * passed in, not a view that belongs to the layout itself.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout blocks;

  @NonNull
  public final AppCompatImageView iconState;

  @NonNull
  public final ConstraintLayout subButtonContentContainer;

  @NonNull
  public final AppCompatTextView textViewIndent;

  private BlockRowBlockViewBinding(@NonNull View rootView, @NonNull LinearLayout blocks,
      @NonNull AppCompatImageView iconState, @NonNull ConstraintLayout subButtonContentContainer,
      @NonNull AppCompatTextView textViewIndent) {
    this.rootView = rootView;
    this.blocks = blocks;
    this.iconState = iconState;
    this.subButtonContentContainer = subButtonContentContainer;
    this.textViewIndent = textViewIndent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockRowBlockViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked first because the layout is always attached to the parent and the parent becomes the
    // root, so this class has no detached form.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root and no attach flag, LayoutInflater adds the inflated views as children
    // of parent.
    inflater.inflate(R.layout.block_row_block_view, parent);
    return bind(parent);
  }

  @NonNull
  public static BlockRowBlockViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before testing the result, and a null result breaks out of
    // the block. id then names the first view not found. For example, if icon_state is absent, the
    // check for blocks has already passed, id holds R.id.icon_state, and text_view_indent is never
    // looked up.
    missingId: {
      id = R.id.blocks;
      LinearLayout blocks = rootView.findViewById(id);
      if (blocks == null) {
        break missingId;
      }

      id = R.id.icon_state;
      AppCompatImageView iconState = rootView.findViewById(id);
      if (iconState == null) {
        break missingId;
      }

      id = R.id.sub_button_content_container;
      ConstraintLayout subButtonContentContainer = rootView.findViewById(id);
      if (subButtonContentContainer == null) {
        break missingId;
      }

      id = R.id.text_view_indent;
      AppCompatTextView textViewIndent = rootView.findViewById(id);
      if (textViewIndent == null) {
        break missingId;
      }

      return new BlockRowBlockViewBinding(rootView, blocks, iconState, subButtonContentContainer,
          textViewIndent);
    }
    // Converts the numeric ID into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
