/*
 * Wraps the views of the service content layout: a LinearLayout root holding a close button, a
 * title, a WebView and a link row with its text. inflate builds the tree from
 * R.layout.fragment_service_content and passes the root to bind, which finds the five child views
 * by id and stores them with the root in final public fields. The binding keeps no other state. A
 * layout missing any of the ids makes bind throw with that id's resource name.
 */
package ql;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import de.priraria.steuerphone.R;

/**
 * Holds the views of fragment_service_content.
 */
public final class FragmentServiceContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final WebView webView;

  @NonNull
  public final LinearLayout linkContainer;

  @NonNull
  public final TextView linkText;

  private FragmentServiceContentBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull TextView title, @NonNull WebView webView, @NonNull LinearLayout linkContainer, @NonNull TextView linkText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.title = title;
    this.webView = webView;
    this.linkContainer = linkContainer;
    this.linkText = linkText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServiceContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated without layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServiceContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches the view; it is added to parent below only when asked, and a
    // null parent with attachToParent true makes that call throw.
    View root = inflater.inflate(R.layout.fragment_service_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServiceContentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it runs, so when one returns null the break leaves id at the
    // failed view's id. The checks run in field order and stop at the first missing view: a layout
    // lacking both webView and linkText reports webView.
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.linkContainer;
      LinearLayout linkContainer = rootView.findViewById(id);
      if (linkContainer == null) {
        break missingId;
      }

      id = R.id.linkText;
      TextView linkText = rootView.findViewById(id);
      if (linkText == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout, the type getRoot declares.
      return new FragmentServiceContentBinding((LinearLayout) rootView, closeButton, title, webView, linkContainer, linkText);
    }
    // getResourceName gives the package-qualified name of the missing id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
