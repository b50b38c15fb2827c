package de.priraria.feature.box.filter.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog;

import jj.DialogComponent;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt DialogFragment-Basisklasse für {@link FilterDialogFragment}.
 * <p>
 * Stellt sicher, dass Dependencies aus dem Hilt-Graphen injiziert werden,
 * sobald das Fragment an einer Activity hängt.
 * </p>
 */
public abstract class Hilt_FilterDialogFragment extends BaseFragmentDialog {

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
        // Runs only while componentContext is null, so the wrapper and the flag are fixed by the
        // base context seen on the first call.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            componentContextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Before attach this returns null without caching anything; once componentContextReady is
        // true, the cached wrapper is returned even if the base context is gone.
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
            // Set before the call, so the second attach callback skips injection; a call that
            // throws is not retried.
            injected = true;
            ((DialogComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectFilterDialogFragment((FilterDialogFragment) UnsafeCasts.unsafeCast(this));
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
        // Read before initializing, so the check compares against a wrapper from an earlier
        // attach; the null on the first attach passes.
        ContextWrapper localContextWrapper = componentContext;
        Preconditions.checkState(
                localContextWrapper == null || FragmentComponentManager.findActivity(localContextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained."
        );
        initializeComponentContext();
        inject();
    }
}
