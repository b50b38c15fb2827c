/*
 * Binds the dialog_steuerabruf layout to typed final fields, so callers reach its views without
 * their own findViewById calls. Both inflate overloads end in bind. bind looks up the required
 * children by id and throws a NullPointerException naming the first one it cannot find. Otherwise
 * it builds the holder. The root must be a ConstraintLayout, because bind casts it both for
 * getRoot and for the rootViewSteuerabruf field.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class DialogSteuerabrufBinding implements ViewBinding {
  /**
   * Private, and the same instance as rootViewSteuerabruf; getRoot hands it out with the narrower
   * ConstraintLayout type instead of plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView abrufBackButton;

  @NonNull
  public final AppCompatImageView abrufCloseButton;

  @NonNull
  public final AppCompatImageView abrufLogo;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final AppCompatImageView ovalHeader;

  @NonNull
  public final ConstraintLayout rootViewSteuerabruf;

  private DialogSteuerabrufBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView abrufBackButton, @NonNull AppCompatImageView abrufCloseButton,
      @NonNull AppCompatImageView abrufLogo, @NonNull FragmentContainerView fragmentContainer,
      @NonNull AppCompatImageView ovalHeader, @NonNull ConstraintLayout rootViewSteuerabruf) {
    this.rootView = rootView;
    this.abrufBackButton = abrufBackButton;
    this.abrufCloseButton = abrufCloseButton;
    this.abrufLogo = abrufLogo;
    this.fragmentContainer = fragmentContainer;
    this.ovalHeader = ovalHeader;
    this.rootViewSteuerabruf = rootViewSteuerabruf;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSteuerabrufBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to build layout params for the
    // root, so the caller attaches and sizes the returned view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSteuerabrufBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from it while
    // this method does the adding itself. When attachToParent is true, parent must be non-null or
    // addView cannot be called on it.
    View root = inflater.inflate(R.layout.dialog_steuerabruf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSteuerabrufBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in the order the fields are declared, which decides the error. For example, if
    // both abruf_close_button and oval_header are missing, the message names abruf_close_button.
    missingId: {
      id = R.id.abruf_back_button;
      AppCompatImageView abrufBackButton = rootView.findViewById(id);
      if (abrufBackButton == null) {
        break missingId;
      }

      id = R.id.abruf_close_button;
      AppCompatImageView abrufCloseButton = rootView.findViewById(id);
      if (abrufCloseButton == null) {
        break missingId;
      }

      id = R.id.abruf_logo;
      AppCompatImageView abrufLogo = rootView.findViewById(id);
      if (abrufLogo == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.oval_header;
      AppCompatImageView ovalHeader = rootView.findViewById(id);
      if (ovalHeader == null) {
        break missingId;
      }

      // There is no lookup here, because the root view itself fills this field, so it can never be
      // reported as missing.
      ConstraintLayout rootViewSteuerabruf = (ConstraintLayout) rootView;

      return new DialogSteuerabrufBinding((ConstraintLayout) rootView, abrufBackButton,
          abrufCloseButton, abrufLogo, fragmentContainer, ovalHeader, rootViewSteuerabruf);
    }
    // Reached only through a break, with id still holding the failed lookup. If abruf_logo is
    // absent, getResourceName turns R.id.abruf_logo into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
