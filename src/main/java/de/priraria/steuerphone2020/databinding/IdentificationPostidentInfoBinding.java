/*
 * Binds a layout whose LinearLayout root holds one AppCompatTextView, found by the ID
 * ident_item_info_video_text. Both inflate overloads end in bind. bind builds the binding only if
 * that view is present; otherwise it throws a NullPointerException naming the ID.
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
public final class IdentificationPostidentInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * IdentificationYesInfoBinding has a field with the same ID. Each binding searches only the
     * root it is given, so the two do not collide.
     */
    @NonNull
    public final AppCompatTextView identItemInfoVideoText;

    private IdentificationPostidentInfoBinding(@NonNull LinearLayout rootView,
                                               @NonNull AppCompatTextView identItemInfoVideoText) {
        this.rootView = rootView;
        this.identItemInfoVideoText = identItemInfoVideoText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IdentificationPostidentInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IdentificationPostidentInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached. When attachToParent is true, parent must be non-null or the addView
        // call throws.
        final var view = inflater.inflate(R.layout.identification_postident_info, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    @SuppressWarnings("unused")
    public static IdentificationPostidentInfoBinding bind(@NonNull View rootView) {

        // The cast requires the view under this ID to be an AppCompatTextView or a subclass of it.
        final var identItemInfoVideoText = (AppCompatTextView) rootView.findViewById(R.id.ident_item_info_video_text);

        if (identItemInfoVideoText == null) {
            // getResourceName expands the numeric ID into its full resource name for the exception
            // message.
            final var resourceName = rootView.getResources().getResourceName(R.id.ident_item_info_video_text);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The root must be a LinearLayout, or this cast throws a ClassCastException.
        return new IdentificationPostidentInfoBinding((LinearLayout) rootView, identItemInfoVideoText);
    }
}
