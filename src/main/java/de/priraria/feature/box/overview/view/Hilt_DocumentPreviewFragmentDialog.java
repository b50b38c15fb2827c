/*
 * Injects DocumentPreviewFragmentDialog from its generated component when the fragment attaches,
 * and replaces the fragment's context with a Hilt ContextWrapper for callers and inflated views.
 * Both onAttach overloads build the wrapper and then inject, and the null check on
 * componentContext and the injected flag turn any repeat into a no-op. componentContext is never
 * cleared here, so a later attach to another activity fails the check in onAttach(Activity).
 */
package de.priraria.feature.box.overview.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import pj.DocumentPreviewFragmentDialogComponent;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt DialogFragment-Basisklasse für {@link DocumentPreviewFragmentDialog}.
 */
public abstract class Hilt_DocumentPreviewFragmentDialog extends BaseFragmentDialog {

    private ContextWrapper componentContext;

    /**
     * Assigned only in initializeComponentContext, so it stays false until the first wrapper
     * exists; once it is true, getContext keeps returning the wrapper even after
     * super.getContext() becomes null.
     */
    private boolean componentContextReady;

    private boolean injected = false;

    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            componentContextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Before the first attach both conditions hold, so getContext returns null instead of
        // building a wrapper around a null base context.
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
            // The result of UnsafeCasts.unsafeCast(this) is cast to DocumentPreviewFragmentDialog, so an instance
            // of any other type fails here with ClassCastException.
            injected = true;
            ((DocumentPreviewFragmentDialogComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectDocumentPreviewFragmentDialog((DocumentPreviewFragmentDialog) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        // Runs after the wrapper exists; a second call, for example from the other overload, finds
        // injected already true and does nothing.
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater parentInflater = super.onGetLayoutInflater(savedInstanceState);
        // cloneInContext returns a new inflater, so the parent inflater stays unchanged and only
        // views inflated here see the context from FragmentComponentManager.createContextWrapper.
        return parentInflater.cloneInContext(FragmentComponentManager.createContextWrapper(parentInflater, this));
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper localContextWrapper = componentContext;
        // Reads the wrapper left by an earlier attach before any new one is built; on a first
        // attach it is null and the check passes.
        Preconditions.checkState(
                localContextWrapper == null || FragmentComponentManager.findActivity(localContextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initializeComponentContext();
        inject();
    }

}
