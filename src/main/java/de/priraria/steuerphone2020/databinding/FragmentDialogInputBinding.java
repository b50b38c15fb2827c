/*
 * Gives typed access to the views of the fragment_dialog_input layout: a delete card, an included
 * navigation section and a DialogInputListView under a ConstraintLayout root. Callers either
 * inflate the layout with one of the inflate overloads or pass an inflated view to bind. Both
 * paths end in bind, which looks up each required view by id. It throws a NullPointerException
 * naming the first view it cannot find. All references are final, so the object reflects the view
 * tree as it stood when bind ran.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputListView;

public final class FragmentDialogInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView btnDelete;

  /**
   * Holds the binding that NavigationLayoutBinding.bind returns for the view with id
   * constraint_layout_navigation, not that raw view.
   */
  @NonNull
  public final NavigationLayoutBinding constraintLayoutNavigation;

  @NonNull
  public final DialogInputListView dialogInputList;

  private FragmentDialogInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView btnDelete, @NonNull NavigationLayoutBinding constraintLayoutNavigation,
      @NonNull DialogInputListView dialogInputList) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.constraintLayoutNavigation = constraintLayoutNavigation;
    this.dialogInputList = dialogInputList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a given parent only supplies layout
    // parameters; attaching is done by hand below, and with attachToParent true the parent must be
    // non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_dialog_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogInputBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so when a lookup yields null and the labeled block is
    // left, id still holds the missing view's id; lookups run in a fixed order and only the first
    // missing one is reported.
    missingId: {
      id = R.id.btn_delete;
      CardView btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.constraint_layout_navigation;
      View constraintLayoutNavigation = rootView.findViewById(id);
      if (constraintLayoutNavigation == null) {
        break missingId;
      }
      // The included section is wrapped only after its own view was found, so a missing navigation
      // view is reported here rather than inside the nested bind.
      NavigationLayoutBinding binding_constraintLayoutNavigation = NavigationLayoutBinding.bind(constraintLayoutNavigation);

      id = R.id.dialogInputList;
      DialogInputListView dialogInputList = rootView.findViewById(id);
      if (dialogInputList == null) {
        break missingId;
      }

      // The cast means the view passed to bind must itself be a ConstraintLayout, otherwise a
      // ClassCastException is thrown after all lookups succeeded.
      return new FragmentDialogInputBinding((ConstraintLayout) rootView, btnDelete,
          binding_constraintLayoutNavigation, dialogInputList);
    }
    // Turns the numeric id into its full package:type/name resource name for the message, e.g.
    // ending in id/btn_delete when the delete card is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
