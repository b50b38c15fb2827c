/*
 * Binds the info screen, a LinearLayout root with a toolbar, a back image and a WebView for the
 * text, so callers use typed fields instead of repeated lookups. inflate feeds the new tree to
 * bind, which checks back_button, infoText and toolbarMain in that order and throws on the first
 * one missing.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

public final class FragmentInfoBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatImageView backButton;

  public final WebView infoText;

  public final Toolbar toolbarMain;

  private FragmentInfoBinding(LinearLayout rootView, AppCompatImageView backButton,
      WebView infoText, Toolbar toolbarMain) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.infoText = infoText;
    this.toolbarMain = toolbarMain;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params; attaching happens through addView, which fails with
   * NullPointerException if attachToParent is true and parent is null.
   */
  public static FragmentInfoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentInfoBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.back_button;
      AppCompatImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.infoText;
      WebView infoText = rootView.findViewById(id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.toolbarMain;
      Toolbar toolbarMain = rootView.findViewById(id);
      if (toolbarMain == null) {
        break missingId;
      }

      return new FragmentInfoBinding((LinearLayout) rootView, backButton, infoText, toolbarMain);
    }
    // Reached only through a break, with id still set to the lookup that failed, for example
    // de.priraria.steuerphone2020:id/infoText when the WebView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
