/*
 * Gives typed access to the guide text and divider of the itemview_additional_topics_guide layout
 * once it has been inflated into a caller's container. The container passed to inflate becomes the
 * binding's root. bind requires both children and throws for the first one it cannot find.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

import java.util.Objects;

public final class ItemviewAdditionalTopicsGuideBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView contentAdditionalTopicsGuide;

  @NonNull
  public final View dividerAdditionalTopics;

  private ItemviewAdditionalTopicsGuideBinding(@NonNull View rootView,
      @NonNull AppCompatTextView contentAdditionalTopicsGuide,
      @NonNull View dividerAdditionalTopics) {
    this.rootView = rootView;
    this.contentAdditionalTopicsGuide = contentAdditionalTopicsGuide;
    this.dividerAdditionalTopics = dividerAdditionalTopics;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Views go straight into parent. Calling this twice on one parent therefore adds two copies, and
   * bind receives the views that findViewById reaches first in its traversal.
   */
  @NonNull
  public static ItemviewAdditionalTopicsGuideBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.itemview_additional_topics_guide, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemviewAdditionalTopicsGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contentAdditionalTopicsGuide;
      AppCompatTextView contentAdditionalTopicsGuide = rootView.findViewById(id);
      if (contentAdditionalTopicsGuide == null) {
        break missingId;
      }

      // Checked after the text view, so when both children are absent the exception names
      // contentAdditionalTopicsGuide.
      id = R.id.divider_additional_topics;
      View dividerAdditionalTopics = rootView.findViewById(id);
      if (dividerAdditionalTopics == null) {
        break missingId;
      }

      return new ItemviewAdditionalTopicsGuideBinding(rootView, contentAdditionalTopicsGuide,
          dividerAdditionalTopics);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
