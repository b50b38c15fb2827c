/*
 * Gives typed access to the fragment_dialog_overview layout: a bottom toolbar with two
 * BuhlButtonView buttons, a SwipeRefreshableListView, a DialogOverviewHeaderView and an image
 * view, all under a ConstraintLayout root. Both inflate overloads funnel into bind, which is also
 * the entry point for a view tree that already exists. bind checks the six views in a fixed order
 * and either returns a binding holding all of them or throws a NullPointerException naming the
 * first absent id. No lookups happen after construction; the fields keep the views found at bind
 * time.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewHeaderView;
import de.priraria.steuerphone2020.feature.dialog_overview.view.SwipeRefreshableListView;
import de.priraria.steuerphone2020.global.view.BuhlButtonView;

public final class FragmentDialogOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The toolbar container is bound separately from the two buttons; each of the three must carry
   * its own id somewhere under the root.
   */
  @NonNull
  public final ConstraintLayout bottomToolbar;

  @NonNull
  public final BuhlButtonView bottomToolbarButton;

  /**
   * Bound by its own id, independent of bottomToolbarButton; both buttons are required, so a
   * layout variant with only one of them fails in bind.
   */
  @NonNull
  public final BuhlButtonView bottomToolbarButtonCentral;

  @NonNull
  public final SwipeRefreshableListView dialogOverViewList;

  @NonNull
  public final DialogOverviewHeaderView header;

  @NonNull
  public final AppCompatImageView ovalHeader;

  private FragmentDialogOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomToolbar, @NonNull BuhlButtonView bottomToolbarButton,
      @NonNull BuhlButtonView bottomToolbarButtonCentral,
      @NonNull SwipeRefreshableListView dialogOverViewList, @NonNull DialogOverviewHeaderView header,
      @NonNull AppCompatImageView ovalHeader) {
    this.rootView = rootView;
    this.bottomToolbar = bottomToolbar;
    this.bottomToolbarButton = bottomToolbarButton;
    this.bottomToolbarButtonCentral = bottomToolbarButtonCentral;
    this.dialogOverViewList = dialogOverViewList;
    this.header = header;
    this.ovalHeader = ovalHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container until
    // something later adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView manually keeps parent's layout parameters on the root
    // while still honouring attachToParent; a null parent combined with attachToParent true throws
    // a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_dialog_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogOverviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup leaves the block with id still set to the id just searched, so the
    // message below names exactly that view, e.g. header when bottomToolbar through
    // dialogOverViewList were all found.
    missingId: {
      id = R.id.bottomToolbar;
      ConstraintLayout bottomToolbar = rootView.findViewById(id);
      if (bottomToolbar == null) {
        break missingId;
      }

      id = R.id.bottomToolbarButton;
      BuhlButtonView bottomToolbarButton = rootView.findViewById(id);
      if (bottomToolbarButton == null) {
        break missingId;
      }

      id = R.id.bottomToolbarButtonCentral;
      BuhlButtonView bottomToolbarButtonCentral = rootView.findViewById(id);
      if (bottomToolbarButtonCentral == null) {
        break missingId;
      }

      id = R.id.dialogOverViewList;
      SwipeRefreshableListView dialogOverViewList = rootView.findViewById(id);
      if (dialogOverViewList == null) {
        break missingId;
      }

      id = R.id.header;
      DialogOverviewHeaderView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.oval_header;
      AppCompatImageView ovalHeader = rootView.findViewById(id);
      if (ovalHeader == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; any other root type throws ClassCastException here,
      // after the six lookups have passed.
      return new FragmentDialogOverviewBinding((ConstraintLayout) rootView, bottomToolbar,
          bottomToolbarButton, bottomToolbarButtonCentral, dialogOverViewList, header, ovalHeader);
    }
    // Builds the message from the resource name of the last id tried, which is the missing one,
    // rather than the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
