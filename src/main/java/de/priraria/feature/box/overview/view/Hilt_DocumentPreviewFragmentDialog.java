package de.priraria.feature.box.overview.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog;

import ke.a_2;

import oe.f_2;

import pj.DocumentPreviewFragmentDialogComponent;

import re.c_2;
import re.d_2;
import re.e_2;

/**
 * Hilt DialogFragment-Basisklasse für {@link DocumentPreviewFragmentDialog}.
 */
public abstract class Hilt_DocumentPreviewFragmentDialog extends BaseFragmentDialog {

    private ContextWrapper componentContext;

    /**
     * Set only together with componentContext; while false, getContext() also needs a base context
     * to return anything.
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
            // The result of e_2.a(this) is cast to DocumentPreviewFragmentDialog, so an instance
            // of any other type fails here with ClassCastException.
            injected = true;
            ((DocumentPreviewFragmentDialogComponent) ((c_2) e_2.a(this)).generatedComponent()).injectDocumentPreviewFragmentDialog((DocumentPreviewFragmentDialog) e_2.a(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        // Super comes first so super.getContext() is set before the wrapper is built from it;
        // injection follows once the wrapper exists.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater parentInflater = super.onGetLayoutInflater(savedInstanceState);
        // cloneInContext returns a new inflater, so the parent inflater stays unchanged and only
        // views inflated here see the context from f_2.c.
        return parentInflater.cloneInContext(f_2.c(parentInflater, this));
    }

    @SuppressWarnings("deprecation")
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
