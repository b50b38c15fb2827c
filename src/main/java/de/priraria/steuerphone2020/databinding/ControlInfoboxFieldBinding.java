/*
 * Binds the control_infobox_field layout, which has an AppCompatImageView, three plain Views and
 * an InfoBoxHintView. inflate attaches the layout into a non-null parent and binds against it, so
 * the parent is the root that getRoot returns. Fields are final, and construction happens only
 * after all five views are found.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_view.InfoBoxHintView;

import java.util.Objects;

public final class ControlInfoboxFieldBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView infoBoxButton;

  /**
   * Three of the five fields are plain View, so their lookups accept any view class; only
   * infoBoxButton and infoBoxViewCollapsed constrain the type.
   */
  @NonNull
  public final View infoBoxButtonBackground;

  @NonNull
  public final View infoBoxDividerBottom;

  @NonNull
  public final View infoBoxDividerTop;

  @NonNull
  public final InfoBoxHintView infoBoxViewCollapsed;

  /**
   * Called only from bind.
   */
  private ControlInfoboxFieldBinding(@NonNull View rootView,
      @NonNull AppCompatImageView infoBoxButton, @NonNull View infoBoxButtonBackground,
      @NonNull View infoBoxDividerBottom, @NonNull View infoBoxDividerTop,
      @NonNull InfoBoxHintView infoBoxViewCollapsed) {
    this.rootView = rootView;
    this.infoBoxButton = infoBoxButton;
    this.infoBoxButtonBackground = infoBoxButtonBackground;
    this.infoBoxDividerBottom = infoBoxDividerBottom;
    this.infoBoxDividerTop = infoBoxDividerTop;
    this.infoBoxViewCollapsed = infoBoxViewCollapsed;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlInfoboxFieldBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with message "parent" before inflating, since the layout is attached
    // into it and it becomes the root.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.control_infobox_field, parent);
    return ControlInfoboxFieldBinding.bind(parent);
  }

  /**
   * Five lookups under rootView. The first missing one ends the block and is reported by resource
   * name, for example "de.priraria.steuerphone2020:id/infoBoxDividerTop".
   */
  @NonNull
  public static ControlInfoboxFieldBinding bind(@NonNull View rootView) {
    // Assigned before every findViewById call; that ordering lets the code after the block report
    // the correct id.
    int id;
    missingId: {
      id = R.id.infoBoxButton;
      AppCompatImageView infoBoxButton = rootView.findViewById(id);
      if (infoBoxButton == null) {
        break missingId;
      }

      id = R.id.infoBoxButtonBackground;
      View infoBoxButtonBackground = rootView.findViewById(id);
      if (infoBoxButtonBackground == null) {
        break missingId;
      }

      // Bottom is checked before top, so when both dividers are missing the message names
      // infoBoxDividerBottom.
      id = R.id.infoBoxDividerBottom;
      View infoBoxDividerBottom = rootView.findViewById(id);
      if (infoBoxDividerBottom == null) {
        break missingId;
      }

      id = R.id.infoBoxDividerTop;
      View infoBoxDividerTop = rootView.findViewById(id);
      if (infoBoxDividerTop == null) {
        break missingId;
      }

      id = R.id.infoBoxViewCollapsed;
      InfoBoxHintView infoBoxViewCollapsed = rootView.findViewById(id);
      if (infoBoxViewCollapsed == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views.
      return new ControlInfoboxFieldBinding(rootView, infoBoxButton, infoBoxButtonBackground,
          infoBoxDividerBottom, infoBoxDividerTop, infoBoxViewCollapsed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
