/*
 * Binds three views of the itemview_additional_topics layout: a divider, an AlphaFadeLinearLayout
 * and an AdditionalTopicsHeaderView. inflate adds the layout to a parent container the caller
 * already owns and binds that parent. As a result, getRoot returns the caller's own ViewGroup
 * rather than a newly created view.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;
import de.priraria.steuerphone2020.feature.additional_topics.view.AdditionalTopicsHeaderView;
import de.priraria.steuerphone2020.global.util.expandable_list.AlphaFadeLinearLayout;

import java.util.Objects;

public final class ItemviewAdditionalTopicsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View dividerAdditionalTopics;

  /**
   * Held with its project-specific type. A view with this id of any other class fails at the
   * assignment in bind with ClassCastException.
   */
  @NonNull
  public final AlphaFadeLinearLayout expandableLinearLayoutAdditionalTopics;

  @NonNull
  public final AdditionalTopicsHeaderView groupAdditionalTopics;

  private ItemviewAdditionalTopicsBinding(@NonNull View rootView,
      @NonNull View dividerAdditionalTopics,
      @NonNull AlphaFadeLinearLayout expandableLinearLayoutAdditionalTopics,
      @NonNull AdditionalTopicsHeaderView groupAdditionalTopics) {
    this.rootView = rootView;
    this.dividerAdditionalTopics = dividerAdditionalTopics;
    this.expandableLinearLayoutAdditionalTopics = expandableLinearLayoutAdditionalTopics;
    this.groupAdditionalTopics = groupAdditionalTopics;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The two-argument inflate attaches the inflated views to parent and returns parent, which is
   * why bind is called on parent. requireNonNull rejects a null parent, with the message parent,
   * before the inflater runs.
   */
  @NonNull
  public static ItemviewAdditionalTopicsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.itemview_additional_topics, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemviewAdditionalTopicsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider_additional_topics;
      View dividerAdditionalTopics = rootView.findViewById(id);
      if (dividerAdditionalTopics == null) {
        break missingId;
      }

      id = R.id.expandableLinearLayoutAdditionalTopics;
      AlphaFadeLinearLayout expandableLinearLayoutAdditionalTopics = rootView.findViewById(id);
      if (expandableLinearLayoutAdditionalTopics == null) {
        break missingId;
      }

      id = R.id.groupAdditionalTopics;
      AdditionalTopicsHeaderView groupAdditionalTopics = rootView.findViewById(id);
      if (groupAdditionalTopics == null) {
        break missingId;
      }

      return new ItemviewAdditionalTopicsBinding(rootView, dividerAdditionalTopics,
          expandableLinearLayoutAdditionalTopics, groupAdditionalTopics);
    }
    // Reached only by a break. getResourceName turns the stored id into its full resource name for
    // the message. For example, the name ends in id/groupAdditionalTopics when the header view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
