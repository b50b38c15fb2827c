/*
 * Wraps the dialog_dimmed layout, whose root must be a ConstraintLayout; it exposes no child
 * views, only that root.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class DialogDimmedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private DialogDimmedBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDimmedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add the returned root to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDimmedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches; a parent, when given, only supplies layout
    // parameters, and attaching is done by addView below. attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_dimmed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDimmedBinding bind(@NonNull View rootView) {
    // Checked at runtime because the @NonNull annotation alone does not stop a null argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is not a ConstraintLayout.
    return new DialogDimmedBinding((ConstraintLayout) rootView);
  }
}
