/*
 * Binds the eighteen required views of the block_view layout to public final fields. It follows
 * the same inflate-into-parent pattern as the other block bindings: inflate attaches the layout to
 * the caller's parent and binds that parent. bind then resolves each ID in sequence and stops at
 * the first gap. Thirteen of the fourteen IDs bound by BlockRowViewBinding are also required here.
 * The five additional IDs cover the sum text view and further views named plausi, so a block_view
 * without them cannot be bound.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

import java.util.Objects;

public final class BlockViewBinding implements ViewBinding {
  /**
   * Set to the parent used by inflate, or to the view given to bind. It is returned unchanged by
   * getRoot.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View blockMarginBottom;

  @NonNull
  public final View blockMarginBottomLast;

  @NonNull
  public final LinearLayout blocks;

  @NonNull
  public final AppCompatImageView chevronImage;

  @NonNull
  public final AppCompatTextView euroTableBlockSumView;

  @NonNull
  public final AppCompatImageView iconState;

  @NonNull
  public final View marginTopFillerView;

  @NonNull
  public final View plausiBackgroundView;

  @NonNull
  public final LinearLayout plausiContainer;

  @NonNull
  public final LinearLayout plausiContainerSubButton;

  @NonNull
  public final ConstraintLayout plausiContainerSubButtonConstraintLayout;

  @NonNull
  public final View plausiIndicator;

  @NonNull
  public final AppCompatImageView stateInfoIcon;

  @NonNull
  public final AppCompatTextView stateInfoText;

  @NonNull
  public final ConstraintLayout subButtonContentContainer;

  @NonNull
  public final View subButtonPlausiBackground;

  @NonNull
  public final View subButtonPlausiIndicator;

  @NonNull
  public final AppCompatTextView textViewIndent;

  /**
   * Takes nineteen positional arguments, seven of them typed View. Swapping two of those would
   * compile and silently bind the wrong views, so the call in bind must list arguments in this
   * exact order.
   */
  private BlockViewBinding(@NonNull View rootView, @NonNull View blockMarginBottom,
      @NonNull View blockMarginBottomLast, @NonNull LinearLayout blocks,
      @NonNull AppCompatImageView chevronImage, @NonNull AppCompatTextView euroTableBlockSumView,
      @NonNull AppCompatImageView iconState, @NonNull View marginTopFillerView,
      @NonNull View plausiBackgroundView, @NonNull LinearLayout plausiContainer,
      @NonNull LinearLayout plausiContainerSubButton,
      @NonNull ConstraintLayout plausiContainerSubButtonConstraintLayout,
      @NonNull View plausiIndicator, @NonNull AppCompatImageView stateInfoIcon,
      @NonNull AppCompatTextView stateInfoText,
      @NonNull ConstraintLayout subButtonContentContainer,
      @NonNull View subButtonPlausiBackground, @NonNull View subButtonPlausiIndicator,
      @NonNull AppCompatTextView textViewIndent) {
    this.rootView = rootView;
    this.blockMarginBottom = blockMarginBottom;
    this.blockMarginBottomLast = blockMarginBottomLast;
    this.blocks = blocks;
    this.chevronImage = chevronImage;
    this.euroTableBlockSumView = euroTableBlockSumView;
    this.iconState = iconState;
    this.marginTopFillerView = marginTopFillerView;
    this.plausiBackgroundView = plausiBackgroundView;
    this.plausiContainer = plausiContainer;
    this.plausiContainerSubButton = plausiContainerSubButton;
    this.plausiContainerSubButtonConstraintLayout = plausiContainerSubButtonConstraintLayout;
    this.plausiIndicator = plausiIndicator;
    this.stateInfoIcon = stateInfoIcon;
    this.stateInfoText = stateInfoText;
    this.subButtonContentContainer = subButtonContentContainer;
    this.subButtonPlausiBackground = subButtonPlausiBackground;
    this.subButtonPlausiIndicator = subButtonPlausiIndicator;
    this.textViewIndent = textViewIndent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent before anything is inflated. The parent is required because the layout
    // is attached to it and it becomes the root.
    Objects.requireNonNull(parent, "parent");
    // Always attaches. Repeated calls on one parent add the layout's views again, and the lookups
    // in bind then see duplicate IDs.
    inflater.inflate(R.layout.block_view, parent);
    // Binding the parent rather than a single inflated view is what lets the layout contribute
    // several top-level views.
    return bind(parent);
  }

  @NonNull
  public static BlockViewBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its ID into id before the null test. A break leaves id pointing at the
    // first missing view. For example, if plausi_container is missing, eight lookups have
    // succeeded, the nine that follow are skipped, and the message names plausi_container.
    missingId: {
      id = R.id.block_margin_bottom;
      View blockMarginBottom = rootView.findViewById(id);
      if (blockMarginBottom == null) {
        break missingId;
      }

      id = R.id.block_margin_bottom_last;
      View blockMarginBottomLast = rootView.findViewById(id);
      if (blockMarginBottomLast == null) {
        break missingId;
      }

      id = R.id.blocks;
      // findViewById searches rootView and all its descendants. If the parent holds another view
      // with the same ID, either one may be bound.
      LinearLayout blocks = rootView.findViewById(id);
      if (blocks == null) {
        break missingId;
      }

      id = R.id.chevron_image;
      AppCompatImageView chevronImage = rootView.findViewById(id);
      if (chevronImage == null) {
        break missingId;
      }

      id = R.id.euro_table_block_sum_view;
      // Cast to AppCompatTextView at assignment. A view of another class with this ID throws
      // ClassCastException, which is not the missing-ID error.
      AppCompatTextView euroTableBlockSumView = rootView.findViewById(id);
      if (euroTableBlockSumView == null) {
        break missingId;
      }

      id = R.id.icon_state;
      AppCompatImageView iconState = rootView.findViewById(id);
      if (iconState == null) {
        break missingId;
      }

      id = R.id.margin_top_filler_view;
      View marginTopFillerView = rootView.findViewById(id);
      if (marginTopFillerView == null) {
        break missingId;
      }

      id = R.id.plausiBackgroundView;
      View plausiBackgroundView = rootView.findViewById(id);
      if (plausiBackgroundView == null) {
        break missingId;
      }

      id = R.id.plausi_container;
      LinearLayout plausiContainer = rootView.findViewById(id);
      if (plausiContainer == null) {
        break missingId;
      }

      id = R.id.plausi_container_sub_button;
      LinearLayout plausiContainerSubButton = rootView.findViewById(id);
      if (plausiContainerSubButton == null) {
        break missingId;
      }

      id = R.id.plausi_container_sub_button_constraint_layout;
      // The generic result is cast to ConstraintLayout here, so a mismatched view type fails at
      // this line.
      ConstraintLayout plausiContainerSubButtonConstraintLayout = rootView.findViewById(id);
      if (plausiContainerSubButtonConstraintLayout == null) {
        break missingId;
      }

      id = R.id.plausiIndicator;
      View plausiIndicator = rootView.findViewById(id);
      if (plausiIndicator == null) {
        break missingId;
      }

      id = R.id.stateInfoIcon;
      AppCompatImageView stateInfoIcon = rootView.findViewById(id);
      if (stateInfoIcon == null) {
        break missingId;
      }

      id = R.id.stateInfoText;
      AppCompatTextView stateInfoText = rootView.findViewById(id);
      if (stateInfoText == null) {
        break missingId;
      }

      id = R.id.sub_button_content_container;
      ConstraintLayout subButtonContentContainer = rootView.findViewById(id);
      if (subButtonContentContainer == null) {
        break missingId;
      }

      id = R.id.sub_button_plausi_background;
      View subButtonPlausiBackground = rootView.findViewById(id);
      if (subButtonPlausiBackground == null) {
        break missingId;
      }

      id = R.id.sub_button_plausi_indicator;
      View subButtonPlausiIndicator = rootView.findViewById(id);
      if (subButtonPlausiIndicator == null) {
        break missingId;
      }

      id = R.id.text_view_indent;
      AppCompatTextView textViewIndent = rootView.findViewById(id);
      if (textViewIndent == null) {
        break missingId;
      }

      // Reached only after all eighteen views were found, so every field of the new binding is
      // non-null.
      return new BlockViewBinding(rootView, blockMarginBottom, blockMarginBottomLast, blocks,
          chevronImage, euroTableBlockSumView, iconState, marginTopFillerView, plausiBackgroundView,
          plausiContainer, plausiContainerSubButton, plausiContainerSubButtonConstraintLayout,
          plausiIndicator, stateInfoIcon, stateInfoText, subButtonContentContainer,
          subButtonPlausiBackground, subButtonPlausiIndicator, textViewIndent);
    }
    // getResourceName throws Resources.NotFoundException if the ID has no entry in the view's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as a NullPointerException carrying the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
