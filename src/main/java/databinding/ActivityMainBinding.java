/*
 * Finds the views of the activity_main layout once and keeps typed references to them. inflate
 * builds the view tree and passes its root to bind, which looks up each required child by id. bind
 * stops at the first child that is absent and throws naming it; otherwise it hands all views to
 * the private constructor. The root must be a DrawerLayout, and the drawerLayout field holds that
 * same root object.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import de.priraria.steuerphone.R;
import de.priraria.steuerphone.global.navigation.view.GlobalNavigationView;

/**
 * Holds the views of activity_main.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final CoordinatorLayout rootViewMain;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialToolbar toolbarMain;

  /**
   * This child has its own binding, built by passing the found view to that binding's bind, so
   * callers reach its children through it rather than through this class.
   */
  @NonNull
  public final ToolbarTitleContainerBinding toolbarTitleContainer;

  @NonNull
  public final GlobalNavigationView globalNavigationView;

  @NonNull
  public final DrawerLayout drawerLayout;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull CoordinatorLayout rootViewMain, @NonNull AppBarLayout appBarLayout, @NonNull MaterialToolbar toolbarMain, @NonNull ToolbarTitleContainerBinding toolbarTitleContainer, @NonNull GlobalNavigationView globalNavigationView, @NonNull DrawerLayout drawerLayout) {
    this.rootView = rootView;
    this.rootViewMain = rootViewMain;
    this.appBarLayout = appBarLayout;
    this.toolbarMain = toolbarMain;
    this.toolbarTitleContainer = toolbarTitleContainer;
    this.globalNavigationView = globalNavigationView;
    this.drawerLayout = drawerLayout;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind needs; true
    // would return parent instead. parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, as addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves it holding the id that was not found; if
    // appBarLayout is absent, id equals R.id.appBarLayout when the block is left.
    missingId: {
      id = R.id.rootViewMain;
      CoordinatorLayout rootViewMain = rootView.findViewById(id);
      if (rootViewMain == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.toolbarMain;
      MaterialToolbar toolbarMain = rootView.findViewById(id);
      if (toolbarMain == null) {
        break missingId;
      }

      id = R.id.toolbarTitleContainer;
      View toolbarTitleContainer = rootView.findViewById(id);
      if (toolbarTitleContainer == null) {
        break missingId;
      }
      ToolbarTitleContainerBinding binding_toolbarTitleContainer = ToolbarTitleContainerBinding.bind(toolbarTitleContainer);

      id = R.id.globalNavigationView;
      GlobalNavigationView globalNavigationView = rootView.findViewById(id);
      if (globalNavigationView == null) {
        break missingId;
      }

      // The drawer is not looked up but taken by casting the root, so a root of another class
      // fails here with ClassCastException, after all the lookups above have passed.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;
      return new ActivityMainBinding((DrawerLayout) rootView, rootViewMain, appBarLayout, toolbarMain, binding_toolbarTitleContainer, globalNavigationView, drawerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
