/*
 * Binds the itemview_list_input_block_view layout, whose root is a BlockView and the only bound
 * view. bind checks for null, casts the root to BlockView and stores that one object both as the
 * root and as blockViewParagraphAdapter. Both inflate overloads build the tree and end in bind.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.BlockView;

public final class ItemviewListInputBlockViewBinding implements ViewBinding {
  @NonNull
  private final BlockView rootView;

  /**
   * This is the same object as rootView; no separate child is looked up.
   */
  @NonNull
  public final BlockView blockViewParagraphAdapter;

  private ItemviewListInputBlockViewBinding(@NonNull BlockView rootView,
      @NonNull BlockView blockViewParagraphAdapter) {
    this.rootView = rootView;
    this.blockViewParagraphAdapter = blockViewParagraphAdapter;
  }

  @Override
  @NonNull
  public BlockView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemviewListInputBlockViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated BlockView unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemviewListInputBlockViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the BlockView root because attachment is deferred. When attachToParent
    // is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.itemview_list_input_block_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemviewListInputBlockViewBinding bind(@NonNull View rootView) {
    // Rejects a null view with a message naming rootView, before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root other than a BlockView throws ClassCastException at this cast.
    BlockView blockViewParagraphAdapter = (BlockView) rootView;
    return new ItemviewListInputBlockViewBinding((BlockView) rootView, blockViewParagraphAdapter);
  }
}
