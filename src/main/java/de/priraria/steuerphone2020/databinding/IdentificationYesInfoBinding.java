/*
 * Binds the identification_yes_info layout: a LinearLayout root holding two text views and an
 * icon. inflate builds the view detached, adds it to a parent only when asked, and calls bind.
 * bind looks up the three children in order and records each ID before its lookup. When one is
 * missing, the exception names the first absent view, and the later ones are not searched.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

/**
 * @noinspection ClassDeclarationStyle, ClassNamePrefixedWithPackageName, unused
 */
public final class IdentificationYesInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final AppCompatTextView identItemInfoVideoText;
    @NonNull
    public final AppCompatImageView infoIconYes;
    @NonNull
    public final AppCompatTextView titleYes;

    /**
     * Private; reached only from bind, once all three views exist.
     */
    private IdentificationYesInfoBinding(@NonNull LinearLayout rootView,
                                         @NonNull AppCompatTextView identItemInfoVideoText,
                                         @NonNull AppCompatImageView infoIconYes,
                                         @NonNull AppCompatTextView titleYes) {
        this.rootView = rootView;
        this.identItemInfoVideoText = identItemInfoVideoText;
        this.infoIconYes = infoIconYes;
        this.titleYes = titleYes;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IdentificationYesInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IdentificationYesInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only shapes the layout params here. The view is attached below, which needs a
        // non-null parent when attachToParent is true.
        final var view = inflater.inflate(R.layout.identification_yes_info, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    @SuppressWarnings("unused")
    public static IdentificationYesInfoBinding bind(@NonNull View rootView) {

        // id of the view that is looked up last, reported if it is missing
        int id;
        {
            // Example: if infoIconYes is missing, the text view check passes, id becomes
            // infoIconYes, and that lookup returns null. Control falls out of both ifs and the
            // exception names infoIconYes; titleYes is never searched.
            id = R.id.ident_item_info_video_text;
            final var identItemInfoVideoText = (AppCompatTextView) rootView.findViewById(R.id.ident_item_info_video_text);
            if (identItemInfoVideoText != null) {
                id = R.id.infoIconYes;
                final var infoIconYes = (AppCompatImageView) rootView.findViewById(R.id.infoIconYes);
                if (infoIconYes != null) {
                    id = R.id.titleYes;
                    final var titleYes = (AppCompatTextView) rootView.findViewById(R.id.titleYes);
                    if (titleYes != null) {
                        // Reached only when all three lookups succeeded; the cast requires a
                        // LinearLayout root.
                        return new IdentificationYesInfoBinding((LinearLayout) rootView, identItemInfoVideoText, infoIconYes, titleYes);
                    }
                }
            }
        }
        // Reached only after a failed null check, with id holding the ID of that lookup.
        final var resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
