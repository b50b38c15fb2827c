/*
 * Binds the itemview_list_input_block_row_view layout, whose root is a BlockRowView and the only
 * bound view. bind performs no id lookups: it rejects null, casts the root to BlockRowView and
 * stores it both as the root and as blockRowViewParagraphAdapter. Both inflate overloads lead to
 * bind.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.BlockRowView;

public final class ItemviewListInputBlockRowViewBinding implements ViewBinding {
  @NonNull
  private final BlockRowView rootView;

  /**
   * This is the same instance as rootView, exposed publicly under a second name.
   */
  @NonNull
  public final BlockRowView blockRowViewParagraphAdapter;

  private ItemviewListInputBlockRowViewBinding(@NonNull BlockRowView rootView,
      @NonNull BlockRowView blockRowViewParagraphAdapter) {
    this.rootView = rootView;
    this.blockRowViewParagraphAdapter = blockRowViewParagraphAdapter;
  }

  @Override
  @NonNull
  public BlockRowView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemviewListInputBlockRowViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached BlockRowView that the caller must add to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemviewListInputBlockRowViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation keeps the returned view the BlockRowView root that bind
    // casts. A separate addView then needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.itemview_list_input_block_row_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemviewListInputBlockRowViewBinding bind(@NonNull View rootView) {
    // A null view fails here with an exception naming rootView, before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a BlockRowView fails here with ClassCastException.
    BlockRowView blockRowViewParagraphAdapter = (BlockRowView) rootView;
    return new ItemviewListInputBlockRowViewBinding((BlockRowView) rootView, blockRowViewParagraphAdapter);
  }
}
