/*
 * Wraps the page_onboarding_cards layout, exposing an info icon, a RecyclerView list, a skip text
 * and a title text under a ConstraintLayout root. A binding is produced either by inflating the
 * layout through inflate, which then calls bind, or by calling bind on an existing view. bind
 * checks the four children one by one and throws, naming the first absent one, before any object
 * is created.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class PageOnboardingCardsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView infoIcon;

  @NonNull
  public final RecyclerView listSingle;

  @NonNull
  public final AppCompatTextView skip;

  @NonNull
  public final AppCompatTextView titleSingle;

  private PageOnboardingCardsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView infoIcon, @NonNull RecyclerView listSingle,
      @NonNull AppCompatTextView skip, @NonNull AppCompatTextView titleSingle) {
    this.rootView = rootView;
    this.infoIcon = infoIcon;
    this.listSingle = listSingle;
    this.skip = skip;
    this.titleSingle = titleSingle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageOnboardingCardsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached with no parent, so the root receives no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageOnboardingCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout parameters; the real attach is the addView
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.page_onboarding_cards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageOnboardingCardsBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search so that, on a break, it names the view that was not found;
    // with infoIcon present but listSingle absent, the error reports listSingle.
    missingId: {
      id = R.id.infoIcon;
      AppCompatImageView infoIcon = rootView.findViewById(id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.listSingle;
      RecyclerView listSingle = rootView.findViewById(id);
      if (listSingle == null) {
        break missingId;
      }

      id = R.id.skip;
      AppCompatTextView skip = rootView.findViewById(id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.titleSingle;
      AppCompatTextView titleSingle = rootView.findViewById(id);
      if (titleSingle == null) {
        break missingId;
      }

      // The cast ties bind to a ConstraintLayout root; a view of another class fails here with
      // ClassCastException.
      return new PageOnboardingCardsBinding((ConstraintLayout) rootView, infoIcon, listSingle, skip,
          titleSingle);
    }
    // Converts the missing ID to its resource name for a readable exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
