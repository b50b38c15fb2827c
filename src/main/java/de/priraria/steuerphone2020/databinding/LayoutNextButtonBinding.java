/*
 * Holds the one AppCompatButton of layout_next_button, whose content is inflated straight into a
 * caller's parent. inflate attaches the content to parent, then bind searches from that parent for
 * nextBtn.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

import java.util.Objects;

/**
 * Data Binding for R.layout.layout_next_button.
 */
public final class LayoutNextButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatButton nextBtn;

  private LayoutNextButtonBinding(@NonNull View rootView, @NonNull AppCompatButton nextBtn) {
    this.rootView = rootView;
    this.nextBtn = nextBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    // This is the container given to inflate or bind, not a view from the layout.
    return rootView;
  }

  @NonNull
  public static LayoutNextButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_next_button, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutNextButtonBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with the id of that view for the error below.
    int id;
    missingId: {
      id = R.id.nextBtn;
      // The root is never cast, so any View works for bind as long as nextBtn is in its tree.
      AppCompatButton nextBtn = rootView.findViewById(id);
      if (nextBtn == null) {
        break missingId;
      }

      return new LayoutNextButtonBinding(rootView, nextBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
