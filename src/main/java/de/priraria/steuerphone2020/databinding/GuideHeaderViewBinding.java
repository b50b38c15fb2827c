/*
 * Binds the guide_header_view layout, whose content is inflated straight into a container supplied
 * by the caller; that container then serves as the binding's root. inflate adds the layout to the
 * given parent and calls bind on that parent, so the fields point at views inside the parent. bind
 * resolves eight views by ID in a fixed order. It records the ID of each lookup before it runs, so
 * the first missing view can be named in the exception.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;
import de.priraria.steuerphone2020.global.util.exepandable_layout.ExpandableLayout;

import java.util.Objects;

/**
 * @noinspection ClassDeclarationStyle, ClassNamePrefixedWithPackageName, unused
 */
public final class GuideHeaderViewBinding implements ViewBinding {

    /**
     * A plain View rather than a specific layout class: it is whatever view bind received, which
     * after inflate is the parent container itself.
     */
    @NonNull
    private final View rootView;
    /**
     * Uses the fully qualified Barrier type. bind still requires a view with this ID, even though
     * the field is marked unused.
     */
    @NonNull
    @SuppressWarnings("unused")
    public final androidx.constraintlayout.widget.Barrier barrier;
    @NonNull
    public final FrameLayout btnGuide;
    /**
     * bind casts to this class, so the view under this ID must be an ExpandableLayout or one of
     * its subclasses.
     */
    @NonNull
    public final ExpandableLayout guideExpandableLayout;
    @NonNull
    public final AppCompatImageView guideHeaderIcon;
    @NonNull
    public final AppCompatTextView guideHintText;
    @NonNull
    public final AppCompatTextView guideTipText;
    @NonNull
    public final AppCompatTextView guideTitleTextview;
    @NonNull
    public final AppCompatImageView guideViewChevron;

    /**
     * Private; only bind calls it, after all eight views are found, and it stores them as given.
     */
    private GuideHeaderViewBinding(@NonNull View rootView,
                                   @NonNull androidx.constraintlayout.widget.Barrier barrier,
                                   @NonNull FrameLayout btnGuide,
                                   @NonNull ExpandableLayout guideExpandableLayout,
                                   @NonNull AppCompatImageView guideHeaderIcon,
                                   @NonNull AppCompatTextView guideHintText,
                                   @NonNull AppCompatTextView guideTipText,
                                   @NonNull AppCompatTextView guideTitleTextview,
                                   @NonNull AppCompatImageView guideViewChevron) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.btnGuide = btnGuide;
        this.guideExpandableLayout = guideExpandableLayout;
        this.guideHeaderIcon = guideHeaderIcon;
        this.guideHintText = guideHintText;
        this.guideTipText = guideTipText;
        this.guideTitleTextview = guideTitleTextview;
        this.guideViewChevron = guideViewChevron;
    }

    /**
     * Returns the view that was passed to bind, so after inflate this is the caller's parent, not
     * a newly created view.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * There is no overload with attachToParent here: this method always adds the layout to parent,
     * so parent must be non-null.
     */
    @NonNull
    @SuppressWarnings({"DataFlowIssue", "deprecation"})
    public static GuideHeaderViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Checking parent first makes a null parent fail with the message "parent" rather than
        // somewhere inside the inflater.
        Objects.requireNonNull(parent, "parent");
        // With a non-null root, the two-argument inflate attaches the inflated content to parent.
        // Its return value is not needed, because bind searches parent directly.
        inflater.inflate(R.layout.guide_header_view, parent);
        // Binding on parent means the lookups search all of parent's descendants. findViewById
        // returns the first match it meets, so IDs from this layout should not also appear
        // elsewhere in parent.
        return bind(parent);
    }

    /**
     * Unlike the other bindings in this document, this one does not cast rootView, so a View of
     * any type can serve as the root.
     */
    @NonNull
    @SuppressWarnings({"unused"})
    public static GuideHeaderViewBinding bind(@NonNull View rootView) {

        // id of the view that is looked up last, reported if it is missing
        int id;
        {
            // Example: if guide_hint_text is missing, the first four checks pass, id is set to
            // guide_hint_text, the null check fails, and the exception names guide_hint_text.
            id = R.id.barrier;
            final var barrier = (androidx.constraintlayout.widget.Barrier) rootView.findViewById(R.id.barrier);
            if (barrier != null) {
                id = R.id.btn_guide;
                // Declared with an explicit type instead of a cast. findViewById's generic return
                // still throws a ClassCastException if the view is not a FrameLayout.
                final FrameLayout btnGuide = rootView.findViewById(R.id.btn_guide);
                if (btnGuide != null) {
                    id = R.id.guide_expandable_layout;
                    final var guideExpandableLayout = (ExpandableLayout) rootView.findViewById(R.id.guide_expandable_layout);
                    if (guideExpandableLayout != null) {
                        id = R.id.guide_header_icon;
                        final var guideHeaderIcon = (AppCompatImageView) rootView.findViewById(R.id.guide_header_icon);
                        if (guideHeaderIcon != null) {
                            id = R.id.guide_hint_text;
                            final var guideHintText = (AppCompatTextView) rootView.findViewById(R.id.guide_hint_text);
                            if (guideHintText != null) {
                                id = R.id.guide_tip_text;
                                final var guideTipText = (AppCompatTextView) rootView.findViewById(R.id.guide_tip_text);
                                if (guideTipText != null) {
                                    id = R.id.guide_title_textview;
                                    final var guideTitleTextview = (AppCompatTextView) rootView.findViewById(R.id.guide_title_textview);
                                    if (guideTitleTextview != null) {
                                        id = R.id.guide_view_chevron;
                                        final var guideViewChevron = (AppCompatImageView) rootView.findViewById(R.id.guide_view_chevron);
                                        if (guideViewChevron != null) {
                                            // Reached only when every lookup has succeeded;
                                            // rootView is passed on unchanged as the binding's
                                            // root.
                                            return new GuideHeaderViewBinding(rootView, barrier, btnGuide, guideExpandableLayout, guideHeaderIcon, guideHintText, guideTipText, guideTitleTextview, guideViewChevron);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed null check, with id holding the ID of that lookup.
        final var resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
