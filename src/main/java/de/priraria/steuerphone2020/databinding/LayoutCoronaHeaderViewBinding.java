/*
 * Holds the views of layout_corona_header_view, whose content is inflated straight into a caller's
 * parent, so that parent serves as the root. inflate attaches the content, then calls bind on the
 * parent. Bind looks up chevron, icon and title by id and throws with the name of the first one
 * absent.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

import java.util.Objects;

/**
 * Data Binding for R.layout.layout_corona_header_view.
 */
public final class LayoutCoronaHeaderViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView coronaChevron;

  @NonNull
  public final AppCompatImageView coronaIcon;

  @NonNull
  public final AppCompatTextView coronaTitle;

  private LayoutCoronaHeaderViewBinding(@NonNull View rootView,
      @NonNull AppCompatImageView coronaChevron, @NonNull AppCompatImageView coronaIcon,
      @NonNull AppCompatTextView coronaTitle) {
    this.rootView = rootView;
    this.coronaChevron = coronaChevron;
    this.coronaIcon = coronaIcon;
    this.coronaTitle = coronaTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the container given to inflate or bind, not a view defined by this layout.
    return rootView;
  }

  @NonNull
  public static LayoutCoronaHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Only this overload exists because the content needs a container. A null parent fails here
    // with the message "parent", before any inflation.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate adds the content to parent right away, which is why no addView
    // follows.
    inflater.inflate(R.layout.layout_corona_header_view, parent);
    // Lookups run from the parent, so any view already in it with one of these ids can be returned
    // instead of the newly added one.
    return bind(parent);
  }

  @NonNull
  public static LayoutCoronaHeaderViewBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with the id of that view for the error below.
    int id;
    missingId: {
      id = R.id.corona_chevron;
      AppCompatImageView coronaChevron = rootView.findViewById(id);
      if (coronaChevron == null) {
        break missingId;
      }

      id = R.id.corona_icon;
      AppCompatImageView coronaIcon = rootView.findViewById(id);
      if (coronaIcon == null) {
        break missingId;
      }

      id = R.id.corona_title;
      AppCompatTextView coronaTitle = rootView.findViewById(id);
      if (coronaTitle == null) {
        break missingId;
      }

      return new LayoutCoronaHeaderViewBinding(rootView, coronaChevron, coronaIcon, coronaTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
