/*
 * Keeps direct references to the four child views of the layout_vast_ad_view layout so callers use
 * fields instead of repeated lookups. inflate adds the layout's views straight into the given
 * parent and then binds that parent, which thereby becomes the root. bind finds the four views in
 * a fixed order and either returns a complete binding or throws naming the first ID it could not
 * find.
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
 * Diese Klasse stellt Informationen in ein View binding zur Verfügung.
 */
public final class LayoutVastAdViewBinding implements ViewBinding {
  /**
   * Whatever view bind was given; after inflate this is the parent group itself.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView phoneGif;

  @NonNull
  public final AppCompatImageView vastAdChevron;

  @NonNull
  public final AppCompatTextView vastAdSubtitle;

  @NonNull
  public final AppCompatTextView vastAdTitle;

  private LayoutVastAdViewBinding(@NonNull View rootView, @NonNull AppCompatImageView phoneGif,
      @NonNull AppCompatImageView vastAdChevron, @NonNull AppCompatTextView vastAdSubtitle,
      @NonNull AppCompatTextView vastAdTitle) {
    this.rootView = rootView;
    this.phoneGif = phoneGif;
    this.vastAdChevron = vastAdChevron;
    this.vastAdSubtitle = vastAdSubtitle;
    this.vastAdTitle = vastAdTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVastAdViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked first because the layout is inflated directly into parent, and parent is then
    // searched for the four views.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_vast_ad_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutVastAdViewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the ID just tried; for
    // example, if only the subtitle is missing, the first two lookups pass and id reaches the
    // error path as R.id.vast_ad_subtitle.
    missingId: {
      id = R.id.phone_gif;
      AppCompatImageView phoneGif = rootView.findViewById(id);
      if (phoneGif == null) {
        break missingId;
      }

      id = R.id.vast_ad_chevron;
      AppCompatImageView vastAdChevron = rootView.findViewById(id);
      if (vastAdChevron == null) {
        break missingId;
      }

      id = R.id.vast_ad_subtitle;
      AppCompatTextView vastAdSubtitle = rootView.findViewById(id);
      if (vastAdSubtitle == null) {
        break missingId;
      }

      id = R.id.vast_ad_title;
      AppCompatTextView vastAdTitle = rootView.findViewById(id);
      if (vastAdTitle == null) {
        break missingId;
      }

      return new LayoutVastAdViewBinding(rootView, phoneGif, vastAdChevron, vastAdSubtitle,
          vastAdTitle);
    }
    // getResourceName turns the numeric ID into its full name, of the form package:type/entry, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
