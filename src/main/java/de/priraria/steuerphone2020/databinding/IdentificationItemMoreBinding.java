/*
 * Binds the identification_item_more layout, exposing its LinearLayout root and one
 * AppCompatTextView. The inflate overloads build the view detached, add it to a parent when asked,
 * and pass it to bind. bind looks up the text view and throws a NullPointerException naming its ID
 * if it is missing.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

/**
 * @noinspection ClassDeclarationStyle, ClassNamePrefixedWithPackageName, unused
 */
public final class IdentificationItemMoreBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final AppCompatTextView identItemTextMore;

    private IdentificationItemMoreBinding(@NonNull LinearLayout rootView,
                                          @NonNull AppCompatTextView identItemTextMore) {
        this.rootView = rootView;
        this.identItemTextMore = identItemTextMore;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IdentificationItemMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IdentificationItemMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // If attachToParent is true, parent must be non-null, because addView below attaches the
        // view instead of the inflater. Otherwise parent only supplies layout params.
        final var view = inflater.inflate(R.layout.identification_item_more, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    @SuppressWarnings("unused")
    public static IdentificationItemMoreBinding bind(@NonNull View rootView) {

        // The lookup covers rootView and all its descendants, and the first view with this ID is
        // returned.
        final var identItemTextMore = (AppCompatTextView) rootView.findViewById(R.id.ident_item_text_more);

        if (identItemTextMore == null) {
            final var resourceName = rootView.getResources().getResourceName(R.id.ident_item_text_more);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The cast requires the layout root to be a LinearLayout; any other root class throws a
        // ClassCastException.
        return new IdentificationItemMoreBinding((LinearLayout) rootView, identItemTextMore);
    }
}
