/*
 * Binds the global_navigation_view layout, exposing its root ConstraintLayout and sixteen child
 * views as final public fields: logos, a divider line, menu texts, the biometric container and
 * switch, and further texts. Both inflate overloads create the layout detached, add it to a parent
 * only when asked, and hand the result to bind. bind resolves each child by ID in a fixed order
 * and builds the binding only when all of them are found. Otherwise it throws a
 * NullPointerException that names the first missing ID.
 */
package de.priraria.steuerphone2020.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.priraria.steuerphone2020.R;

/**
 * @noinspection ClassDeclarationStyle, ClassNamePrefixedWithPackageName, unused
 */
public final class GlobalNavigationViewBinding implements ViewBinding {

    /**
     * getRoot returns this field, and bind casts the view it receives to this type, so the
     * layout's root must be a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AppCompatImageView navBottomBuhlLogo;
    /**
     * Typed as a plain View, so bind looks it up without a cast and a view of any class under this
     * ID satisfies it.
     */
    @NonNull
    public final View navLine;
    @NonNull
    public final AppCompatImageView navMainLogo;
    @NonNull
    public final AppCompatTextView navMenuAbrufText;
    @NonNull
    public final RelativeLayout navMenuBiometricContainer;
    /**
     * bind looks this up as a SwitchCompat, so a view of another class under this ID makes bind
     * throw a ClassCastException instead of the missing-view error.
     */
    @NonNull
    public final SwitchCompat navMenuBiometricSwitch;
    /**
     * The menu text fields are all AppCompatTextView, the same type the constructor receives for
     * each of them, so the compiler cannot catch two of them being swapped.
     */
    @NonNull
    public final AppCompatTextView navMenuBiometricText;
    @NonNull
    public final AppCompatTextView navMenuBoxText;
    @NonNull
    public final AppCompatTextView navMenuBuyText;
    @NonNull
    public final AppCompatTextView navMenuLogoutText;
    @NonNull
    public final AppCompatTextView navMenuStartText;
    /**
     * navPrivacy through navVersion are the last five lookups in bind. If one of them and an
     * earlier view are both missing, only the earlier one is reported.
     */
    @NonNull
    public final AppCompatTextView navPrivacy;
    @NonNull
    public final AppCompatTextView navProgramScope;
    @NonNull
    public final AppCompatTextView navSupport;
    @NonNull
    public final AppCompatTextView navTermsOfUse;
    @NonNull
    public final AppCompatTextView navVersion;

    /**
     * Private, so instances come only from bind after every lookup has succeeded. The arguments
     * are stored without further checks, in the same order bind passes them.
     */
    private GlobalNavigationViewBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull AppCompatImageView navBottomBuhlLogo, @NonNull View navLine,
                                        @NonNull AppCompatImageView navMainLogo,
                                        @NonNull AppCompatTextView navMenuAbrufText,
                                        @NonNull RelativeLayout navMenuBiometricContainer,
                                        @NonNull SwitchCompat navMenuBiometricSwitch,
                                        @NonNull AppCompatTextView navMenuBiometricText,
                                        @NonNull AppCompatTextView navMenuBoxText,
                                        @NonNull AppCompatTextView navMenuBuyText,
                                        @NonNull AppCompatTextView navMenuLogoutText,
                                        @NonNull AppCompatTextView navMenuStartText,
                                        @NonNull AppCompatTextView navPrivacy,
                                        @NonNull AppCompatTextView navProgramScope,
                                        @NonNull AppCompatTextView navSupport,
                                        @NonNull AppCompatTextView navTermsOfUse,
                                        @NonNull AppCompatTextView navVersion) {
        this.rootView = rootView;
        this.navBottomBuhlLogo = navBottomBuhlLogo;
        this.navLine = navLine;
        this.navMainLogo = navMainLogo;
        this.navMenuAbrufText = navMenuAbrufText;
        this.navMenuBiometricContainer = navMenuBiometricContainer;
        this.navMenuBiometricSwitch = navMenuBiometricSwitch;
        this.navMenuBiometricText = navMenuBiometricText;
        this.navMenuBoxText = navMenuBoxText;
        this.navMenuBuyText = navMenuBuyText;
        this.navMenuLogoutText = navMenuLogoutText;
        this.navMenuStartText = navMenuStartText;
        this.navPrivacy = navPrivacy;
        this.navProgramScope = navProgramScope;
        this.navSupport = navSupport;
        this.navTermsOfUse = navTermsOfUse;
        this.navVersion = navVersion;
    }

    /**
     * Narrows the ViewBinding return type to ConstraintLayout, so callers need no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root gets only default layout params and stays detached, so the caller
     * must add getRoot to a view hierarchy itself.
     */
    @NonNull
    public static GlobalNavigationViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GlobalNavigationViewBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated without being attached; parent, when given, only supplies layout
        // params for it.
        final var view = inflater.inflate(R.layout.global_navigation_view, parent, false);
        // attachToParent true requires a non-null parent. addView then appends the view after
        // parent's existing children.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Each lookup searches rootView and its descendants. rootView itself must be a
     * ConstraintLayout, or the cast at construction throws a ClassCastException.
     */
    @NonNull
    public static GlobalNavigationViewBinding bind(@NonNull View rootView) {

        // id of the view that is looked up last, reported if it is missing
        int id;
        {
            // id is set before each lookup, so a null result leaves id holding that view's ID when
            // control falls out of the nested ifs. Example: if nav_privacy is absent, all earlier
            // checks pass, id becomes nav_privacy, that lookup fails, and the exception names
            // nav_privacy. The later IDs are never searched.
            id = R.id.nav_bottom_buhl_logo;
            final var navBottomBuhlLogo = (AppCompatImageView) rootView.findViewById(R.id.nav_bottom_buhl_logo);
            if (navBottomBuhlLogo != null) {
                id = R.id.nav_line;
                // No cast here, because navLine is typed as View.
                final var navLine = rootView.findViewById(R.id.nav_line);
                if (navLine != null) {
                    id = R.id.nav_main_logo;
                    final var navMainLogo = (AppCompatImageView) rootView.findViewById(R.id.nav_main_logo);
                    if (navMainLogo != null) {
                        id = R.id.nav_menu_abruf_text;
                        final var navMenuAbrufText = (AppCompatTextView) rootView.findViewById(R.id.nav_menu_abruf_text);
                        if (navMenuAbrufText != null) {
                            id = R.id.nav_menu_biometric_container;
                            // Cast to RelativeLayout; a view of another class under this ID fails
                            // with a ClassCastException rather than the missing-view message.
                            final var navMenuBiometricContainer = (RelativeLayout) rootView.findViewById(R.id.nav_menu_biometric_container);
                            if (navMenuBiometricContainer != null) {
                                id = R.id.nav_menu_biometric_switch;
                                final var navMenuBiometricSwitch = (SwitchCompat) rootView.findViewById(R.id.nav_menu_biometric_switch);
                                if (navMenuBiometricSwitch != null) {
                                    id = R.id.nav_menu_biometric_text;
                                    final var navMenuBiometricText = (AppCompatTextView) rootView.findViewById(R.id.nav_menu_biometric_text);
                                    if (navMenuBiometricText != null) {
                                        id = R.id.nav_menu_box_text;
                                        final var navMenuBoxText = (AppCompatTextView) rootView.findViewById(R.id.nav_menu_box_text);
                                        if (navMenuBoxText != null) {
                                            id = R.id.nav_menu_buy_text;
                                            final var navMenuBuyText = (AppCompatTextView) rootView.findViewById(R.id.nav_menu_buy_text);
                                            if (navMenuBuyText != null) {
                                                id = R.id.nav_menu_logout_text;
                                                final var navMenuLogoutText = (AppCompatTextView) rootView.findViewById(R.id.nav_menu_logout_text);
                                                if (navMenuLogoutText != null) {
                                                    id = R.id.nav_menu_start_text;
                                                    final var navMenuStartText = (AppCompatTextView) rootView.findViewById(R.id.nav_menu_start_text);
                                                    if (navMenuStartText != null) {
                                                        id = R.id.nav_privacy;
                                                        final var navPrivacy = (AppCompatTextView) rootView.findViewById(R.id.nav_privacy);
                                                        if (navPrivacy != null) {
                                                            id = R.id.nav_program_scope;
                                                            final var navProgramScope = (AppCompatTextView) rootView.findViewById(R.id.nav_program_scope);
                                                            if (navProgramScope != null) {
                                                                id = R.id.nav_support;
                                                                final var navSupport = (AppCompatTextView) rootView.findViewById(R.id.nav_support);
                                                                if (navSupport != null) {
                                                                    id = R.id.nav_terms_of_use;
                                                                    final var navTermsOfUse = (AppCompatTextView) rootView.findViewById(R.id.nav_terms_of_use);
                                                                    if (navTermsOfUse != null) {
                                                                        id = R.id.nav_version;
                                                                        final var navVersion = (AppCompatTextView) rootView.findViewById(R.id.nav_version);
                                                                        if (navVersion != null) {
                                                                            // Reached only when all sixteen lookups are
                                                                            // non-null. The argument order must match the
                                                                            // constructor's parameter list. Many neighbouring
                                                                            // parameters share the type AppCompatTextView, so a
                                                                            // swap would still compile but bind the wrong views.
                                                                            return new GlobalNavigationViewBinding((ConstraintLayout) rootView,
                                                                                    navBottomBuhlLogo, navLine,
                                                                                    navMainLogo, navMenuAbrufText,
                                                                                    navMenuBiometricContainer, navMenuBiometricSwitch,
                                                                                    navMenuBiometricText, navMenuBoxText,
                                                                                    navMenuBuyText, navMenuLogoutText,
                                                                                    navMenuStartText, navPrivacy,
                                                                                    navProgramScope, navSupport,
                                                                                    navTermsOfUse, navVersion);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only by falling through a failed null check, with id holding the ID of the
        // lookup that failed. getResourceName turns that numeric ID into its package:type/name
        // form for the message.
        final var resourceName = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException carrying the resource name, so
        // catching code can tell which ID the layout lacked.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
