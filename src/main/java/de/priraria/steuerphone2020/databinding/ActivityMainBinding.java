/*
 * Gives typed access to the views of activity_main: the toolbar and its logo, the app bar, the
 * drawer with the global navigation view, the navigation host, frames for content below the
 * toolbar and for a bottom navigation view, and the views of the anonymous bar. Each inflate
 * overload builds the view tree and passes it to bind, which looks up each child in a fixed order
 * and fails with the name of the first one missing. getRoot returns the ConstraintLayout root.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import de.priraria.steuerphone2020.R;
import de.priraria.steuerphone2020.global.navigation.view.GlobalNavigationView;

/**
 * The constructor is private and bind only calls it after every lookup succeeded, so each field of
 * an existing instance refers to a view.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button anonymousBarButton;

  @NonNull
  public final FrameLayout anonymousBarCancel;

  @NonNull
  public final ConstraintLayout anonymousBarContainer;

  @NonNull
  public final ConstraintLayout anonymousBarPlaceholder;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FrameLayout belowToolbarViewContainer;

  @NonNull
  public final FrameLayout bottomNavigationViewContainer;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final GlobalNavigationView globalNavigationView;

  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final FragmentContainerView navHostFragment;

  /**
   * Refers to the root view itself, not to a separate child.
   */
  @NonNull
  public final ConstraintLayout rootViewMain;

  @NonNull
  public final ImageView toolbarLogo;

  @NonNull
  public final Toolbar toolbarMain;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button anonymousBarButton, @NonNull FrameLayout anonymousBarCancel,
      @NonNull ConstraintLayout anonymousBarContainer,
      @NonNull ConstraintLayout anonymousBarPlaceholder, @NonNull AppBarLayout appbar,
      @NonNull FrameLayout belowToolbarViewContainer,
      @NonNull FrameLayout bottomNavigationViewContainer, @NonNull DrawerLayout drawerLayout,
      @NonNull GlobalNavigationView globalNavigationView, @NonNull ConstraintLayout mainContainer,
      @NonNull FragmentContainerView navHostFragment, @NonNull ConstraintLayout rootViewMain,
      @NonNull ImageView toolbarLogo, @NonNull Toolbar toolbarMain) {
    this.rootView = rootView;
    this.anonymousBarButton = anonymousBarButton;
    this.anonymousBarCancel = anonymousBarCancel;
    this.anonymousBarContainer = anonymousBarContainer;
    this.anonymousBarPlaceholder = anonymousBarPlaceholder;
    this.appbar = appbar;
    this.belowToolbarViewContainer = belowToolbarViewContainer;
    this.bottomNavigationViewContainer = bottomNavigationViewContainer;
    this.drawerLayout = drawerLayout;
    this.globalNavigationView = globalNavigationView;
    this.mainContainer = mainContainer;
    this.navHostFragment = navHostFragment;
    this.rootViewMain = rootViewMain;
    this.toolbarLogo = toolbarLogo;
    this.toolbarMain = toolbarMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root element's layout attributes have nothing to resolve against, and the
    // view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater derive layout params from it without
    // adding the view yet.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Attaching is done by hand only on request; a true flag requires a non-null parent, since
    // addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before calling findViewById, so when a result is null the break
    // leaves id pointing at that view and later lookups are skipped. For example, if toolbarLogo
    // is absent, the eleven lookups before it succeed, id holds R.id.toolbarLogo at the break, and
    // the exception names that resource.
    missingId: {
      id = R.id.anonymous_bar_button;
      Button anonymousBarButton = rootView.findViewById(id);
      if (anonymousBarButton == null) {
        break missingId;
      }

      id = R.id.anonymous_bar_cancel;
      FrameLayout anonymousBarCancel = rootView.findViewById(id);
      if (anonymousBarCancel == null) {
        break missingId;
      }

      id = R.id.anonymous_bar_container;
      ConstraintLayout anonymousBarContainer = rootView.findViewById(id);
      if (anonymousBarContainer == null) {
        break missingId;
      }

      id = R.id.anonymous_bar_placeholder;
      ConstraintLayout anonymousBarPlaceholder = rootView.findViewById(id);
      if (anonymousBarPlaceholder == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.belowToolbarViewContainer;
      FrameLayout belowToolbarViewContainer = rootView.findViewById(id);
      if (belowToolbarViewContainer == null) {
        break missingId;
      }

      id = R.id.bottom_navigation_view_container;
      FrameLayout bottomNavigationViewContainer = rootView.findViewById(id);
      if (bottomNavigationViewContainer == null) {
        break missingId;
      }

      id = R.id.drawerLayout;
      DrawerLayout drawerLayout = rootView.findViewById(id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.globalNavigationView;
      GlobalNavigationView globalNavigationView = rootView.findViewById(id);
      if (globalNavigationView == null) {
        break missingId;
      }

      id = R.id.mainContainer;
      ConstraintLayout mainContainer = rootView.findViewById(id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.navHostFragment;
      FragmentContainerView navHostFragment = rootView.findViewById(id);
      if (navHostFragment == null) {
        break missingId;
      }

      // The root needs no lookup; the cast throws ClassCastException if the top element of the
      // layout is not a ConstraintLayout.
      ConstraintLayout rootViewMain = (ConstraintLayout) rootView;

      id = R.id.toolbarLogo;
      ImageView toolbarLogo = rootView.findViewById(id);
      if (toolbarLogo == null) {
        break missingId;
      }

      id = R.id.toolbarMain;
      Toolbar toolbarMain = rootView.findViewById(id);
      if (toolbarMain == null) {
        break missingId;
      }

      // Only reached when all thirteen lookups returned a view.
      return new ActivityMainBinding((ConstraintLayout) rootView, anonymousBarButton,
          anonymousBarCancel, anonymousBarContainer, anonymousBarPlaceholder, appbar,
          belowToolbarViewContainer, bottomNavigationViewContainer, drawerLayout,
          globalNavigationView, mainContainer, navHostFragment, rootViewMain, toolbarLogo,
          toolbarMain);
    }
    // getResourceName turns the failing id into its package-qualified resource name, and throws if
    // these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
