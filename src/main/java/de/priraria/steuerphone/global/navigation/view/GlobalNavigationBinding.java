/*
 * Binds the side-menu views of the global_navigation layout to typed fields, so callers need no
 * findViewById of their own. The layout is a <merge>, so inflate must add its views to a given
 * parent, and the binding's root is then that parent rather than a view of the layout. bind looks
 * up all seventeen required views by id in a fixed order and throws on the first one that is
 * missing, naming its resource. The private constructor is reached only after every lookup
 * succeeded, so no field is ever null.
 */
package de.priraria.steuerphone.global.navigation.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.priraria.steuerphone.R;

/**
 * Holds the views of global_navigation (a <merge> layout: the views are added to the parent).
 */
public final class GlobalNavigationBinding implements ViewBinding {
  /**
   * The view that bind searched; after inflate this is the parent that the merged views were added
   * to.
   */
  @NonNull
  private final View rootView;

  /**
   * All view fields are public, final and non-null, and they refer to the same view objects for
   * the binding's whole life.
   */
  @NonNull
  public final TextView navAppVersion;

  @NonNull
  public final ImageView navBottomLogo;

  @NonNull
  public final TextView navMenuAbrufText;

  @NonNull
  public final TextView navMenuBankingText;

  @NonNull
  public final LinearLayout navMenuBookmarksContainer;

  @NonNull
  public final TextView navMenuBoxBadge;

  @NonNull
  public final TextView navMenuBoxText;

  @NonNull
  public final TextView navMenuBuyText;

  @NonNull
  public final TextView navMenuLoginText;

  @NonNull
  public final TextView navMenuPostboxBadge;

  @NonNull
  public final LinearLayout navMenuPostboxContainer;

  @NonNull
  public final TextView navMenuSettings;

  @NonNull
  public final TextView navMenuSteuerratgeber;

  @NonNull
  public final TextView navPrivacy;

  @NonNull
  public final TextView navProgramScope;

  @NonNull
  public final TextView navSupport;

  @NonNull
  public final TextView navTermsOfUse;

  /**
   * Private, so instances come only from bind, once every view has been found.
   */
  private GlobalNavigationBinding(@NonNull View rootView, @NonNull TextView navAppVersion, @NonNull ImageView navBottomLogo, @NonNull TextView navMenuAbrufText, @NonNull TextView navMenuBankingText, @NonNull LinearLayout navMenuBookmarksContainer, @NonNull TextView navMenuBoxBadge, @NonNull TextView navMenuBoxText, @NonNull TextView navMenuBuyText, @NonNull TextView navMenuLoginText, @NonNull TextView navMenuPostboxBadge, @NonNull LinearLayout navMenuPostboxContainer, @NonNull TextView navMenuSettings, @NonNull TextView navMenuSteuerratgeber, @NonNull TextView navPrivacy, @NonNull TextView navProgramScope, @NonNull TextView navSupport, @NonNull TextView navTermsOfUse) {
    this.rootView = rootView;
    this.navAppVersion = navAppVersion;
    this.navBottomLogo = navBottomLogo;
    this.navMenuAbrufText = navMenuAbrufText;
    this.navMenuBankingText = navMenuBankingText;
    this.navMenuBookmarksContainer = navMenuBookmarksContainer;
    this.navMenuBoxBadge = navMenuBoxBadge;
    this.navMenuBoxText = navMenuBoxText;
    this.navMenuBuyText = navMenuBuyText;
    this.navMenuLoginText = navMenuLoginText;
    this.navMenuPostboxBadge = navMenuPostboxBadge;
    this.navMenuPostboxContainer = navMenuPostboxContainer;
    this.navMenuSettings = navMenuSettings;
    this.navMenuSteuerratgeber = navMenuSteuerratgeber;
    this.navPrivacy = navPrivacy;
    this.navProgramScope = navProgramScope;
    this.navSupport = navSupport;
    this.navTermsOfUse = navTermsOfUse;
  }

  /**
   * Returns the parent given to inflate, or the view given to bind. It can also hold views that do
   * not belong to this layout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GlobalNavigationBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // This runtime check is kept although parent is annotated non-null. The annotation is not
    // enforced, and a merge layout cannot be inflated without a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, which a merge layout requires; its root is not
    // a single view of its own.
    inflater.inflate(R.layout.global_navigation, parent);
    // Binds by searching the parent, because the merged views have no common root of their own.
    return bind(parent);
  }

  /**
   * rootView may be any ancestor of the views, because each lookup searches its whole subtree.
   */
  @NonNull
  public static GlobalNavigationBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so the code after the block can name the view that was
    // missing.
    int id;
    // A labeled block: break missingId skips the return and jumps to the single error path, so
    // each view needs no throw of its own.
    missingId: {
      // Lookups follow the field order. The first null stops the search, so later views are not
      // checked.
      id = R.id.navAppVersion;
      TextView navAppVersion = rootView.findViewById(id);
      if (navAppVersion == null) {
        break missingId;
      }

      id = R.id.navBottomLogo;
      ImageView navBottomLogo = rootView.findViewById(id);
      if (navBottomLogo == null) {
        break missingId;
      }

      id = R.id.navMenuAbrufText;
      TextView navMenuAbrufText = rootView.findViewById(id);
      if (navMenuAbrufText == null) {
        break missingId;
      }

      id = R.id.navMenuBankingText;
      TextView navMenuBankingText = rootView.findViewById(id);
      if (navMenuBankingText == null) {
        break missingId;
      }

      // findViewById casts to the declared type. A view of another class under this id therefore
      // throws ClassCastException instead of being reported as missing.
      id = R.id.navMenuBookmarksContainer;
      LinearLayout navMenuBookmarksContainer = rootView.findViewById(id);
      if (navMenuBookmarksContainer == null) {
        break missingId;
      }

      id = R.id.navMenuBoxBadge;
      TextView navMenuBoxBadge = rootView.findViewById(id);
      if (navMenuBoxBadge == null) {
        break missingId;
      }

      id = R.id.navMenuBoxText;
      TextView navMenuBoxText = rootView.findViewById(id);
      if (navMenuBoxText == null) {
        break missingId;
      }

      id = R.id.navMenuBuyText;
      TextView navMenuBuyText = rootView.findViewById(id);
      if (navMenuBuyText == null) {
        break missingId;
      }

      id = R.id.navMenuLoginText;
      TextView navMenuLoginText = rootView.findViewById(id);
      if (navMenuLoginText == null) {
        break missingId;
      }

      id = R.id.navMenuPostboxBadge;
      TextView navMenuPostboxBadge = rootView.findViewById(id);
      if (navMenuPostboxBadge == null) {
        break missingId;
      }

      id = R.id.navMenuPostboxContainer;
      LinearLayout navMenuPostboxContainer = rootView.findViewById(id);
      if (navMenuPostboxContainer == null) {
        break missingId;
      }

      id = R.id.navMenuSettings;
      TextView navMenuSettings = rootView.findViewById(id);
      if (navMenuSettings == null) {
        break missingId;
      }

      id = R.id.navMenuSteuerratgeber;
      TextView navMenuSteuerratgeber = rootView.findViewById(id);
      if (navMenuSteuerratgeber == null) {
        break missingId;
      }

      id = R.id.navPrivacy;
      TextView navPrivacy = rootView.findViewById(id);
      if (navPrivacy == null) {
        break missingId;
      }

      id = R.id.navProgramScope;
      TextView navProgramScope = rootView.findViewById(id);
      if (navProgramScope == null) {
        break missingId;
      }

      id = R.id.navSupport;
      TextView navSupport = rootView.findViewById(id);
      if (navSupport == null) {
        break missingId;
      }

      id = R.id.navTermsOfUse;
      TextView navTermsOfUse = rootView.findViewById(id);
      if (navTermsOfUse == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null views.
      return new GlobalNavigationBinding(rootView, navAppVersion, navBottomLogo, navMenuAbrufText, navMenuBankingText, navMenuBookmarksContainer, navMenuBoxBadge, navMenuBoxText, navMenuBuyText, navMenuLoginText, navMenuPostboxBadge, navMenuPostboxContainer, navMenuSettings, navMenuSteuerratgeber, navPrivacy, navProgramScope, navSupport, navTermsOfUse);
    }
    // getResourceName turns the int id into its package:type/name form, ending for example in
    // id/navSupport for that view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, with the missing view's resource name
    // appended to the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
