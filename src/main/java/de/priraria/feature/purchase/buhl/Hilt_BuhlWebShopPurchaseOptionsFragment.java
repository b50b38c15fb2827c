package de.priraria.feature.purchase.buhl;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt DialogFragment-Basisklasse für {@link BuhlWebShopPurchaseOptionsFragment}.
 * <p>
 * Stellt sicher, dass Dependencies aus dem Hilt-Graphen injiziert werden,
 * sobald das Fragment an einer Activity hängt.
 * </p>
 */
public abstract class Hilt_BuhlWebShopPurchaseOptionsFragment extends BaseFragmentDialog {

    /** Hält einen ContextWrapper, der das Fragment in den Hilt-Komponentenkontext einbindet. */
    private ContextWrapper componentContext;

    /** Wenn false, liefert getContext() null, solange kein Basiskontext vorhanden ist. */
    private boolean componentContextReady;

    /** Markiert, ob Injection für dieses Fragment bereits durchgeführt wurde. */
    private boolean injected = false;

    /**
     * Initialisiert den Hilt ContextWrapper für dieses Fragment.
     */
    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            componentContextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Returns null only while the base context is missing and componentContextReady is false;
        // otherwise the wrapper is created on demand and cached.
        if (super.getContext() == null && !componentContextReady) {
            return null;
        } else {
            initializeComponentContext();
            return componentContext;
        }
    }

    @Override
    protected void inject() {
        if (!injected) {
            // Marked first, so whichever onAttach overload runs second finds the flag set and does
            // nothing.
            injected = true;
            ((BuhlWebShopPurchaseOptionsFragmentComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectBuhlWebShopPurchaseOptionsFragment((BuhlWebShopPurchaseOptionsFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater parentInflater = super.onGetLayoutInflater(savedInstanceState);
        return parentInflater.cloneInContext(FragmentComponentManager.createContextWrapper(parentInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Captured before initializeComponentContext; reattaching to a different activity makes
        // the condition false, while the first attach passes with null.
        ContextWrapper localContextWrapper = componentContext;
        Preconditions.checkState(
                localContextWrapper == null || FragmentComponentManager.findActivity(localContextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained."
        );
        // Both onAttach overloads end here; the null check and the injected flag make repeated
        // calls no-ops.
        initializeComponentContext();
        inject();
    }
}
