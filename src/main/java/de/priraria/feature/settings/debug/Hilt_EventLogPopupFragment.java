/*
 * Gives EventLogPopupFragment, a PopupDialogFragment subclass, its dependencies from
 * EventLogPopupFragmentComponent the first time it attaches, and substitutes a Hilt ContextWrapper
 * for the plain context. initializeComponentContext is the single place that fills
 * componentContext and componentContextReady. getContext and both onAttach overloads call it, and
 * the attach paths then call inject.
 */
package de.priraria.feature.settings.debug;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import de.priraria.steuerphone.ui.PopupDialogFragment;

import jl.EventLogPopupFragmentComponent;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt Basisklasse für {@link EventLogPopupFragment}.
 */
public abstract class Hilt_EventLogPopupFragment extends PopupDialogFragment {

    private ContextWrapper componentContext;

    /**
     * Starts false, which makes getContext return null before the first attach; the
     * FragmentGetContextFix setting read at the first initialization decides whether that null
     * comes back once the base context is gone.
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
        if (super.getContext() == null && !componentContextReady) {
            return null;
        } else {
            initializeComponentContext();
            return componentContext;
        }
    }

    @Override
    protected void inject() {
        // Guards against double injection: onAttach(Context) and onAttach(Activity) both reach
        // this method, and only the first call for this instance gets past it.
        if (!injected) {
            // The result of UnsafeCasts.unsafeCast(this) is cast to EventLogPopupFragment; an instance of another
            // type fails with ClassCastException.
            injected = true;
            ((EventLogPopupFragmentComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectEventLogPopupFragment((EventLogPopupFragment) UnsafeCasts.unsafeCast(this));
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
        // The parent inflater stays untouched; the clone's context comes from FragmentComponentManager.createContextWrapper.
        LayoutInflater parentInflater = super.onGetLayoutInflater(savedInstanceState);
        return parentInflater.cloneInContext(FragmentComponentManager.createContextWrapper(parentInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper localContextWrapper = componentContext;
        // Example: after attaching to activity A the wrapper resolves to A, so a later onAttach
        // with activity B makes the condition false and the check fails instead of keeping a
        // wrapper bound to A.
        Preconditions.checkState(
                localContextWrapper == null || FragmentComponentManager.findActivity(localContextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initializeComponentContext();
        inject();
    }

}
