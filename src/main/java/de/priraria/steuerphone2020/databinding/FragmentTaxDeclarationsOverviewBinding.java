/*
 * Gives typed access to the nine required views of the tax declarations overview layout: the
 * declarations list inside a swipe-to-refresh container, an empty-state group, an image view and
 * two create buttons. inflate builds the layout from its resource and passes the root to bind.
 * bind resolves each id in a fixed order, stops at the first absent view and throws with that id's
 * resource name. Otherwise it wraps everything in a holder whose getRoot returns the root
 * ConstraintLayout.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;
import de.priraria.steuerphone2020.global.view.BuhlButtonView;

public final class FragmentTaxDeclarationsOverviewBinding implements ViewBinding {
  /**
   * Returned as the concrete ConstraintLayout by getRoot; the same type as
   * noTaxDeclarationContainer, but this is the layout root, not a nested view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomLayoutTaxDeclarationsOverview;

  @NonNull
  public final BuhlButtonView buttonCreateFurtherTaxDeclaration;

  @NonNull
  public final BuhlButtonView buttonCreateTaxDeclaration;

  @NonNull
  public final AppCompatImageView gifContainer;

  @NonNull
  public final ConstraintLayout noTaxDeclarationContainer;

  @NonNull
  public final ImageView noTaxDeclarationInfoImageview;

  @NonNull
  public final TextView noTaxDeclarationsTextview;

  /**
   * findViewById searches the whole hierarchy below the root, so these lookups do not establish
   * how the views are nested, for example whether the RecyclerView sits inside the
   * SwipeRefreshLayout.
   */
  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  @NonNull
  public final RecyclerView taxDeclarationsRecyclerView;

  private FragmentTaxDeclarationsOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomLayoutTaxDeclarationsOverview,
      @NonNull BuhlButtonView buttonCreateFurtherTaxDeclaration,
      @NonNull BuhlButtonView buttonCreateTaxDeclaration, @NonNull AppCompatImageView gifContainer,
      @NonNull ConstraintLayout noTaxDeclarationContainer,
      @NonNull ImageView noTaxDeclarationInfoImageview, @NonNull TextView noTaxDeclarationsTextview,
      @NonNull SwipeRefreshLayout swipeToRefreshLayout,
      @NonNull RecyclerView taxDeclarationsRecyclerView) {
    this.rootView = rootView;
    this.bottomLayoutTaxDeclarationsOverview = bottomLayoutTaxDeclarationsOverview;
    this.buttonCreateFurtherTaxDeclaration = buttonCreateFurtherTaxDeclaration;
    this.buttonCreateTaxDeclaration = buttonCreateTaxDeclaration;
    this.gifContainer = gifContainer;
    this.noTaxDeclarationContainer = noTaxDeclarationContainer;
    this.noTaxDeclarationInfoImageview = noTaxDeclarationInfoImageview;
    this.noTaxDeclarationsTextview = noTaxDeclarationsTextview;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
    this.taxDeclarationsRecyclerView = taxDeclarationsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaxDeclarationsOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no LayoutParams from its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaxDeclarationsOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflation so that bind always gets the inflated root rather
    // than the parent. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_tax_declarations_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaxDeclarationsOverviewBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bottom_layout_tax_declarations_overview;
      LinearLayout bottomLayoutTaxDeclarationsOverview = rootView.findViewById(id);
      if (bottomLayoutTaxDeclarationsOverview == null) {
        break missingId;
      }

      id = R.id.button_create_further_tax_declaration;
      // findViewById's result takes the type of the variable it is assigned to, so a view of
      // another class under this id throws ClassCastException here rather than yielding null. The
      // same holds for every typed lookup below.
      BuhlButtonView buttonCreateFurtherTaxDeclaration = rootView.findViewById(id);
      if (buttonCreateFurtherTaxDeclaration == null) {
        break missingId;
      }

      id = R.id.button_create_tax_declaration;
      BuhlButtonView buttonCreateTaxDeclaration = rootView.findViewById(id);
      if (buttonCreateTaxDeclaration == null) {
        break missingId;
      }

      id = R.id.gifContainer;
      // Only the presence and class of the image view are checked here; what it displays is set
      // elsewhere.
      AppCompatImageView gifContainer = rootView.findViewById(id);
      if (gifContainer == null) {
        break missingId;
      }

      id = R.id.no_tax_declaration_container;
      ConstraintLayout noTaxDeclarationContainer = rootView.findViewById(id);
      if (noTaxDeclarationContainer == null) {
        break missingId;
      }

      id = R.id.no_tax_declaration_info_imageview;
      ImageView noTaxDeclarationInfoImageview = rootView.findViewById(id);
      if (noTaxDeclarationInfoImageview == null) {
        break missingId;
      }

      id = R.id.no_tax_declarations_textview;
      TextView noTaxDeclarationsTextview = rootView.findViewById(id);
      if (noTaxDeclarationsTextview == null) {
        break missingId;
      }

      id = R.id.swipeToRefreshLayout;
      SwipeRefreshLayout swipeToRefreshLayout = rootView.findViewById(id);
      if (swipeToRefreshLayout == null) {
        break missingId;
      }

      id = R.id.taxDeclarationsRecyclerView;
      RecyclerView taxDeclarationsRecyclerView = rootView.findViewById(id);
      if (taxDeclarationsRecyclerView == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Two consecutive parameters
      // share the type BuhlButtonView, so swapping them would still compile but bind the wrong
      // buttons.
      return new FragmentTaxDeclarationsOverviewBinding((ConstraintLayout) rootView,
          bottomLayoutTaxDeclarationsOverview, buttonCreateFurtherTaxDeclaration,
          buttonCreateTaxDeclaration, gifContainer, noTaxDeclarationContainer,
          noTaxDeclarationInfoImageview, noTaxDeclarationsTextview, swipeToRefreshLayout,
          taxDeclarationsRecyclerView);
    }
    // getResourceName turns the numeric id of the first absent view into a readable name; the
    // NullPointerException is raised here, not by the lookups themselves.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
