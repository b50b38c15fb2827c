package de.priraria.feature.purchase.serialNumber;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog;

import oe.f_2;

import re.c_2;
import re.d_2;
import re.e_2;

import dl.SerialNumberFragmentComponent;

import ke.a_2;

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
            componentContext = f_2.b(super.getContext(), this);
            componentContextReady = a_2.a(super.getContext());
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
            ((SerialNumberFragmentComponent) ((c_2) e_2.a(this)).generatedComponent()).injectSerialNumberFragment((SerialNumberFragment) e_2.a(this));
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
        // The clone carries the context from f_2.c; the parent inflater returned by super is not
        // modified.
        return parentInflater.cloneInContext(f_2.c(parentInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper localContextWrapper = componentContext;
        d_2.c(
                localContextWrapper == null || f_2.d(localContextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained."
        );
        initializeComponentContext();
        inject();
    }
}
