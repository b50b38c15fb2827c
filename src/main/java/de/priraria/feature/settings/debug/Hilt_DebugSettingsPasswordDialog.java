package de.priraria.feature.settings.debug;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog;

import jl.DebugSettingsPasswordDialogComponent;

import ke.a_2;

import oe.f_2;

import re.c_2;
import re.d_2;
import re.e_2;

/**
 * Hilt DialogFragment-Basisklasse für {@link DebugSettingsPasswordDialog}.
 */
public abstract class Hilt_DebugSettingsPasswordDialog extends BaseFragmentDialog {

    private ContextWrapper componentContext;

    /**
     * Computed only together with componentContext; true keeps getContext() returning the cached
     * wrapper even without a base context.
     */
    private boolean componentContextReady;

    private boolean injected = false;

    private void initializeComponentContext() {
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
            // Set before the call, so the overload that runs second skips injection; a failed call
            // stays marked as done.
            injected = true;
            ((DebugSettingsPasswordDialogComponent) ((c_2) e_2.a(this)).generatedComponent()).injectDebugSettingsPasswordDialog((DebugSettingsPasswordDialog) e_2.a(this));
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
        return parentInflater.cloneInContext(f_2.c(parentInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Taken before initialization so the check sees only a wrapper from a previous attach; the
        // first attach passes because it is null.
        ContextWrapper localContextWrapper = componentContext;
        d_2.c(
                localContextWrapper == null || f_2.d(localContextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initializeComponentContext();
        inject();
    }

}
