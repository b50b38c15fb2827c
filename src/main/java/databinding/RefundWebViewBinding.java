/*
 * Exposes the refund_web_view layout: a toolbar, a nested ToolbarContentBinding, a RefundView, a
 * TextView and a WebView under a LinearLayout root. bind finds these by id in declaration order.
 * For the nested part it locates the container view and delegates to ToolbarContentBinding.bind,
 * so a failure there surfaces as that class's missing-view exception rather than this one's.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.appbar.MaterialToolbar;
import de.priraria.steuerphone.R;
import de.priraria.steuerphone.feature.refund.view.RefundView;

/**
 * Holds the views of refund_web_view.
 */
public final class RefundWebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * A binding object rather than a view, built by ToolbarContentBinding.bind from the subtree
   * found under R.id.toolbarContent.
   */
  @NonNull
  public final ToolbarContentBinding toolbarContent;

  @NonNull
  public final RefundView refundView;

  @NonNull
  public final TextView fullCalculationLink;

  @NonNull
  public final WebView webView;

  private RefundWebViewBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull ToolbarContentBinding toolbarContent, @NonNull RefundView refundView, @NonNull TextView fullCalculationLink, @NonNull WebView webView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarContent = toolbarContent;
    this.refundView = refundView;
    this.fullCalculationLink = fullCalculationLink;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefundWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefundWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.refund_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefundWebViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarContent;
      // Looked up as a plain View because only its subtree matters here.
      // ToolbarContentBinding.bind then requires it to contain marqueeView and casts it to
      // LinearLayout, so a view with this id but another type, or without that child, fails inside
      // the nested bind.
      View toolbarContent = rootView.findViewById(id);
      if (toolbarContent == null) {
        break missingId;
      }
      ToolbarContentBinding binding_toolbarContent = ToolbarContentBinding.bind(toolbarContent);

      id = R.id.refundView;
      RefundView refundView = rootView.findViewById(id);
      if (refundView == null) {
        break missingId;
      }

      id = R.id.fullCalculationLink;
      TextView fullCalculationLink = rootView.findViewById(id);
      if (fullCalculationLink == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      return new RefundWebViewBinding((LinearLayout) rootView, toolbar, binding_toolbarContent, refundView, fullCalculationLink, webView);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name
    // for the message, so a missing webView yields a name ending in id/webView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
