/*
 * Holds direct references to the views of the tax declaration year chooser layout, so callers need
 * no repeated lookups. Either inflate method inflates the layout resource, optionally adds it to a
 * parent, and hands the root to bind. bind looks up six required views by id and throws a
 * NullPointerException naming the first one not found. A successful bind yields a holder of final
 * fields whose getRoot returns the ConstraintLayout root.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;
import de.priraria.steuerphone2020.feature.dialog_input.view.NextButtonView;

public final class FragmentTaxDeclarationYearChooserBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which meets the ViewBinding contract with the
   * narrower ConstraintLayout return type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnsContainer;

  @NonNull
  public final TextView moreYears;

  @NonNull
  public final NextButtonView nextBtn;

  @NonNull
  public final AppCompatImageView yearChooserFragmentBackIcon;

  @NonNull
  public final AppCompatTextView yearChooserSubTitle;

  @NonNull
  public final AppCompatTextView yearChooserTitle;

  private FragmentTaxDeclarationYearChooserBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnsContainer, @NonNull TextView moreYears,
      @NonNull NextButtonView nextBtn, @NonNull AppCompatImageView yearChooserFragmentBackIcon,
      @NonNull AppCompatTextView yearChooserSubTitle, @NonNull AppCompatTextView yearChooserTitle) {
    this.rootView = rootView;
    this.btnsContainer = btnsContainer;
    this.moreYears = moreYears;
    this.nextBtn = nextBtn;
    this.yearChooserFragmentBackIcon = yearChooserFragmentBackIcon;
    this.yearChooserSubTitle = yearChooserSubTitle;
    this.yearChooserTitle = yearChooserTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaxDeclarationYearChooserBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root element's own layout_ attributes produce no LayoutParams, so
    // whoever adds the root to a container later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaxDeclarationYearChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root itself rather than
    // the parent, and bind therefore receives that root. When attachToParent is true, parent must
    // be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_tax_declaration_year_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaxDeclarationYearChooserBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btns_container;
      LinearLayout btnsContainer = rootView.findViewById(id);
      if (btnsContainer == null) {
        break missingId;
      }

      id = R.id.moreYears;
      TextView moreYears = rootView.findViewById(id);
      if (moreYears == null) {
        break missingId;
      }

      id = R.id.next_btn;
      NextButtonView nextBtn = rootView.findViewById(id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.year_chooser_fragment_back_icon;
      AppCompatImageView yearChooserFragmentBackIcon = rootView.findViewById(id);
      if (yearChooserFragmentBackIcon == null) {
        break missingId;
      }

      id = R.id.year_chooser_sub_title;
      AppCompatTextView yearChooserSubTitle = rootView.findViewById(id);
      if (yearChooserSubTitle == null) {
        break missingId;
      }

      id = R.id.year_chooser_title;
      AppCompatTextView yearChooserTitle = rootView.findViewById(id);
      if (yearChooserTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // fails here with a ClassCastException instead of the missing-view error.
      return new FragmentTaxDeclarationYearChooserBinding((ConstraintLayout) rootView, btnsContainer,
          moreYears, nextBtn, yearChooserFragmentBackIcon, yearChooserSubTitle, yearChooserTitle);
    }
    // Example: if btns_container is found but moreYears is not, id still holds R.id.moreYears when
    // the block is left. The message then ends with that id's full resource name in the
    // package:type/entry form. Only the first missing view is reported, so restoring it may expose
    // the next one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
