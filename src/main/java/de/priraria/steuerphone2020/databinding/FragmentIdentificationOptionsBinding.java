/*
 * Gives typed access to the identification options screen from fragment_identification_options: a
 * LinearLayout root with a sub-header and two groups of views, one per prefix (postIdent and yes),
 * each with a logo, an arrow, a description and a RelativeLayout. inflate builds the tree and
 * passes it to bind, which finds nine required views in a fixed order and returns a holder whose
 * fields never change. The first id that is not found ends the lookup and is reported by name in a
 * NullPointerException.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class FragmentIdentificationOptionsBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Fields are public and final: callers read them directly, and they keep pointing at the views
   * found in bind for the holder's whole life.
   */
  public final AppCompatImageView arrowRightPostIdent;

  public final AppCompatImageView arrowRightYes;

  public final AppCompatImageView logoPostIdent;

  public final AppCompatImageView logoYes;

  public final AppCompatTextView postIdentDescription;

  public final RelativeLayout postIdentIdentification;

  public final TextView subHeader;

  public final AppCompatTextView yesDescription;

  public final RelativeLayout yesIdentification;

  private FragmentIdentificationOptionsBinding(LinearLayout rootView,
      AppCompatImageView arrowRightPostIdent, AppCompatImageView arrowRightYes,
      AppCompatImageView logoPostIdent, AppCompatImageView logoYes,
      AppCompatTextView postIdentDescription, RelativeLayout postIdentIdentification,
      TextView subHeader, AppCompatTextView yesDescription, RelativeLayout yesIdentification) {
    this.rootView = rootView;
    this.arrowRightPostIdent = arrowRightPostIdent;
    this.arrowRightYes = arrowRightYes;
    this.logoPostIdent = logoPostIdent;
    this.logoYes = logoYes;
    this.postIdentDescription = postIdentDescription;
    this.postIdentIdentification = postIdentIdentification;
    this.subHeader = subHeader;
    this.yesDescription = yesDescription;
    this.yesIdentification = yesIdentification;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the root carries no layout params from a
   * parent; the three-argument form is for a view going into a known container.
   */
  public static FragmentIdentificationOptionsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentIdentificationOptionsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the inflated root; with true the inflater
    // would return the parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_identification_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentIdentificationOptionsBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.arrowRightPostIdent;
      // A view with this id but a different class throws ClassCastException at this assignment,
      // before any null check, since the generic findViewById result is cast to the declared type.
      AppCompatImageView arrowRightPostIdent = rootView.findViewById(id);
      if (arrowRightPostIdent == null) {
        break missingId;
      }

      id = R.id.arrowRightYes;
      AppCompatImageView arrowRightYes = rootView.findViewById(id);
      if (arrowRightYes == null) {
        break missingId;
      }

      id = R.id.logoPostIdent;
      AppCompatImageView logoPostIdent = rootView.findViewById(id);
      if (logoPostIdent == null) {
        break missingId;
      }

      id = R.id.logoYes;
      AppCompatImageView logoYes = rootView.findViewById(id);
      if (logoYes == null) {
        break missingId;
      }

      id = R.id.postIdentDescription;
      AppCompatTextView postIdentDescription = rootView.findViewById(id);
      if (postIdentDescription == null) {
        break missingId;
      }

      id = R.id.postIdentIdentification;
      RelativeLayout postIdentIdentification = rootView.findViewById(id);
      if (postIdentIdentification == null) {
        break missingId;
      }

      id = R.id.subHeader;
      TextView subHeader = rootView.findViewById(id);
      if (subHeader == null) {
        break missingId;
      }

      id = R.id.yesDescription;
      AppCompatTextView yesDescription = rootView.findViewById(id);
      if (yesDescription == null) {
        break missingId;
      }

      id = R.id.yesIdentification;
      RelativeLayout yesIdentification = rootView.findViewById(id);
      if (yesIdentification == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; reaching it means all nine views were found, so no
      // field of the holder is null.
      return new FragmentIdentificationOptionsBinding((LinearLayout) rootView,
          arrowRightPostIdent, arrowRightYes, logoPostIdent, logoYes, postIdentDescription,
          postIdentIdentification, subHeader, yesDescription, yesIdentification);
    }
    // getResourceName gives the qualified name of the failing id, for example
    // de.priraria.steuerphone2020:id/subHeader.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
