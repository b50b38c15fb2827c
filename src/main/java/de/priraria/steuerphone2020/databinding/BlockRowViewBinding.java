/*
 * Binds the fourteen required views of the block_row_view layout to public final fields. The
 * layout is inflated into a caller-supplied parent, which then serves as the root for the lookups.
 * bind searches the root and its descendants for each ID in a fixed order and stops at the first
 * one missing. It constructs the binding only after every lookup has succeeded, so code holding an
 * instance can use every field without null checks.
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

public final class BlockRowViewBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or whatever view was given to bind. It can therefore
   * contain children beyond those of block_row_view.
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
  public final AppCompatImageView iconState;

  @NonNull
  public final View marginTopFillerView;

  @NonNull
  public final View plausiBackgroundSubButton;

  @NonNull
  public final LinearLayout plausiContainerSubButton;

  @NonNull
  public final ConstraintLayout plausiContainerSubButtonConstraintLayout;

  @NonNull
  public final AppCompatImageView stateInfoIcon;

  @NonNull
  public final AppCompatTextView stateInfoText;

  @NonNull
  public final ConstraintLayout subButtonContentContainer;

  @NonNull
  public final View subButtonPlausiIndicator;

  @NonNull
  public final AppCompatTextView textViewIndent;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * Several parameters share the type View, so a caller passing them in the wrong order would
   * still compile. Argument order must match the field list exactly.
   */
  private BlockRowViewBinding(@NonNull View rootView, @NonNull View blockMarginBottom,
      @NonNull View blockMarginBottomLast, @NonNull LinearLayout blocks,
      @NonNull AppCompatImageView chevronImage, @NonNull AppCompatImageView iconState,
      @NonNull View marginTopFillerView, @NonNull View plausiBackgroundSubButton,
      @NonNull LinearLayout plausiContainerSubButton,
      @NonNull ConstraintLayout plausiContainerSubButtonConstraintLayout,
      @NonNull AppCompatImageView stateInfoIcon, @NonNull AppCompatTextView stateInfoText,
      @NonNull ConstraintLayout subButtonContentContainer, @NonNull View subButtonPlausiIndicator,
      @NonNull AppCompatTextView textViewIndent) {
    this.rootView = rootView;
    this.blockMarginBottom = blockMarginBottom;
    this.blockMarginBottomLast = blockMarginBottomLast;
    this.blocks = blocks;
    this.chevronImage = chevronImage;
    this.iconState = iconState;
    this.marginTopFillerView = marginTopFillerView;
    this.plausiBackgroundSubButton = plausiBackgroundSubButton;
    this.plausiContainerSubButton = plausiContainerSubButton;
    this.plausiContainerSubButtonConstraintLayout = plausiContainerSubButtonConstraintLayout;
    this.stateInfoIcon = stateInfoIcon;
    this.stateInfoText = stateInfoText;
    this.subButtonContentContainer = subButtonContentContainer;
    this.subButtonPlausiIndicator = subButtonPlausiIndicator;
    this.textViewIndent = textViewIndent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockRowViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a clear message, before inflation.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the views to parent, so calling inflate again on the same
    // parent adds a second copy of the row.
    inflater.inflate(R.layout.block_row_view, parent);
    // The lookups run on parent, so if parent already held another view with one of these IDs,
    // findViewById may return that view instead of the new one.
    return bind(parent);
  }

  @NonNull
  public static BlockRowViewBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out with id still set to the ID being tried. Lookups after the first
    // missing view are skipped. For example, if chevron_image is absent, the three earlier views
    // have been found, and the message names chevron_image.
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
      LinearLayout blocks = rootView.findViewById(id);
      if (blocks == null) {
        break missingId;
      }

      id = R.id.chevron_image;
      AppCompatImageView chevronImage = rootView.findViewById(id);
      if (chevronImage == null) {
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

      id = R.id.plausi_background_sub_button;
      View plausiBackgroundSubButton = rootView.findViewById(id);
      if (plausiBackgroundSubButton == null) {
        break missingId;
      }

      id = R.id.plausi_container_sub_button;
      LinearLayout plausiContainerSubButton = rootView.findViewById(id);
      if (plausiContainerSubButton == null) {
        break missingId;
      }

      id = R.id.plausi_container_sub_button_constraint_layout;
      // The generic findViewById result is cast to ConstraintLayout at this assignment. A view of
      // another type with this ID throws ClassCastException here rather than reporting a missing
      // ID.
      ConstraintLayout plausiContainerSubButtonConstraintLayout = rootView.findViewById(id);
      if (plausiContainerSubButtonConstraintLayout == null) {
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

      // Reached only when all fourteen lookups returned non-null views.
      return new BlockRowViewBinding(rootView, blockMarginBottom, blockMarginBottomLast, blocks,
          chevronImage, iconState, marginTopFillerView, plausiBackgroundSubButton,
          plausiContainerSubButton, plausiContainerSubButtonConstraintLayout, stateInfoIcon,
          stateInfoText, subButtonContentContainer, subButtonPlausiIndicator, textViewIndent);
    }
    // getResourceName throws Resources.NotFoundException instead when the ID is unknown to the
    // view's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException, so callers catching this case must catch
    // that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
