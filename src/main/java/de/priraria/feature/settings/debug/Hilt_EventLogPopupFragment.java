package de.priraria.feature.settings.debug;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import de.priraria.steuerphone.ui.PopupDialogFragment;

import jl.EventLogPopupFragmentComponent;

import ke.a_2;

import oe.f_2;

import re.c_2;
import re.d_2;
import re.e_2;

/**
 * Hilt Basisklasse für {@link EventLogPopupFragment}.
 */
public abstract class Hilt_EventLogPopupFragment extends PopupDialogFragment {

    private ContextWrapper componentContext;

    private boolean componentContextReady;

    private boolean injected = false;

    /**
     * Only the first call with componentContext null computes anything; afterwards both fields
     * keep the values set then.
     */
    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = f_2.b(super.getContext(), this);
            componentContextReady = a_2.a(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Called before attach, this returns null and leaves componentContext unset, so it is
        // later built from the attached context.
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
            // The result of e_2.a(this) is cast to EventLogPopupFragment; an instance of another
            // type fails with ClassCastException.
            injected = true;
            ((EventLogPopupFragmentComponent) ((c_2) e_2.a(this)).generatedComponent()).injectEventLogPopupFragment((EventLogPopupFragment) e_2.a(this));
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
        // The parent inflater stays untouched; the clone's context comes from f_2.c.
        LayoutInflater parentInflater = super.onGetLayoutInflater(savedInstanceState);
        return parentInflater.cloneInContext(f_2.c(parentInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper localContextWrapper = componentContext;
        d_2.c(
                localContextWrapper == null || f_2.d(localContextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initializeComponentContext();
        inject();
    }

}
