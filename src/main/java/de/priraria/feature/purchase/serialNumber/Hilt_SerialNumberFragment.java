package de.priraria.feature.purchase.serialNumber;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dl.SerialNumberFragmentComponent;

import dagger.hilt.android.flags.FragmentGetContextFix;

/**
 * Hilt DialogFragment-Basisklasse für {@link SerialNumberFragment}.
 * <p>
 * Stellt sicher, dass Dependencies aus dem Hilt-Graphen injiziert werden,
 * sobald das Fragment an einer Activity hängt.
 * </p>
 */
public abstract class Hilt_SerialNumberFragment extends BaseFragmentDialog {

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
        // Guarded by null, so the wrapper and componentContextReady are computed once; a later
        // base context replaces neither.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            componentContextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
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
            // Set before injecting, so a throwing injection is not retried and a second attach
            // callback does not inject again.
            injected = true;
            ((SerialNumberFragmentComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSerialNumberFragment((SerialNumberFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        // Order matters: the base context must be set before the wrapper is derived from it, and
        // the wrapper must exist before injection.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater parentInflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone carries the context from FragmentComponentManager.createContextWrapper; the parent inflater returned by super is not
        // modified.
        return parentInflater.cloneInContext(FragmentComponentManager.createContextWrapper(parentInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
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
