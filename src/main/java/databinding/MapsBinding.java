/*
 * Binds the maps screen: a ConstraintLayout with a toolbar, an included promo banner, a WebView
 * and a bottom sheet holding titles, a route list, a container and three route buttons. inflate
 * builds the tree, and bind resolves eleven entries in order, throwing a NullPointerException that
 * names the first id it cannot find. The banner is located by id and handed to
 * PromoBannerBinding.bind. Whatever that call requires of the banner's tree is applied before the
 * WebView is looked up.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import de.priraria.steuerphone.R;

/**
 * Holds the views of maps.
 */
public final class MapsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the androidx appcompat Toolbar, not android.widget.Toolbar. A layout using the
   * platform class under this id fails the implicit cast in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * A nested binding over the included banner; the view found under the promoBanner id becomes its
   * input.
   */
  @NonNull
  public final PromoBannerBinding promoBanner;

  /**
   * The WebView is only looked up here; the binding applies no settings or content to it.
   */
  @NonNull
  public final WebView mapsWebview;

  @NonNull
  public final ConstraintLayout bottomSheet;

  @NonNull
  public final TextView bottomSheetTitle;

  @NonNull
  public final TextView bottomSheetTitleInfo;

  /**
   * The binding sets neither an adapter nor a layout manager on this RecyclerView.
   */
  @NonNull
  public final RecyclerView routeSelectionList;

  @NonNull
  public final LinearLayout containerBtnCalculateDistance;

  @NonNull
  public final Button btnCalculateRoute;

  @NonNull
  public final Button btnNewRoute;

  @NonNull
  public final Button btnConfirmRoute;

  private MapsBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar, @NonNull PromoBannerBinding promoBanner, @NonNull WebView mapsWebview, @NonNull ConstraintLayout bottomSheet, @NonNull TextView bottomSheetTitle, @NonNull TextView bottomSheetTitleInfo, @NonNull RecyclerView routeSelectionList, @NonNull LinearLayout containerBtnCalculateDistance, @NonNull Button btnCalculateRoute, @NonNull Button btnNewRoute, @NonNull Button btnConfirmRoute) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.promoBanner = promoBanner;
    this.mapsWebview = mapsWebview;
    this.bottomSheet = bottomSheet;
    this.bottomSheetTitle = bottomSheetTitle;
    this.bottomSheetTitleInfo = bottomSheetTitleInfo;
    this.routeSelectionList = routeSelectionList;
    this.containerBtnCalculateDistance = containerBtnCalculateDistance;
    this.btnCalculateRoute = btnCalculateRoute;
    this.btnNewRoute = btnNewRoute;
    this.btnConfirmRoute = btnConfirmRoute;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.maps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapsBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. For instance, if the toolbar and banner are found but
    // mapsWebview is not, the exception names mapsWebview and none of the bottom-sheet views are
    // searched.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.promoBanner;
      View promoBannerView = rootView.findViewById(id);
      if (promoBannerView == null) {
        break missingId;
      }
      // This runs only after the banner view is known to exist, so PromoBannerBinding.bind never
      // receives null from this path.
      PromoBannerBinding promoBanner = PromoBannerBinding.bind(promoBannerView);

      id = R.id.mapsWebview;
      WebView mapsWebview = rootView.findViewById(id);
      if (mapsWebview == null) {
        break missingId;
      }

      id = R.id.bottomSheet;
      // bottomSheet is a ConstraintLayout found by id, separate from the root even though both
      // share that type.
      ConstraintLayout bottomSheet = rootView.findViewById(id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.bottomSheetTitle;
      TextView bottomSheetTitle = rootView.findViewById(id);
      if (bottomSheetTitle == null) {
        break missingId;
      }

      id = R.id.bottomSheetTitleInfo;
      TextView bottomSheetTitleInfo = rootView.findViewById(id);
      if (bottomSheetTitleInfo == null) {
        break missingId;
      }

      id = R.id.routeSelectionList;
      RecyclerView routeSelectionList = rootView.findViewById(id);
      if (routeSelectionList == null) {
        break missingId;
      }

      id = R.id.containerBtnCalculateDistance;
      LinearLayout containerBtnCalculateDistance = rootView.findViewById(id);
      if (containerBtnCalculateDistance == null) {
        break missingId;
      }

      id = R.id.btnCalculateRoute;
      Button btnCalculateRoute = rootView.findViewById(id);
      if (btnCalculateRoute == null) {
        break missingId;
      }

      id = R.id.btnNewRoute;
      Button btnNewRoute = rootView.findViewById(id);
      if (btnNewRoute == null) {
        break missingId;
      }

      id = R.id.btnConfirmRoute;
      Button btnConfirmRoute = rootView.findViewById(id);
      if (btnConfirmRoute == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new MapsBinding((ConstraintLayout) rootView, toolbar, promoBanner, mapsWebview, bottomSheet, bottomSheetTitle, bottomSheetTitleInfo, routeSelectionList, containerBtnCalculateDistance, btnCalculateRoute, btnNewRoute, btnConfirmRoute);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
