/*
 * Injects DebugSettingsPasswordDialog from DebugSettingsPasswordDialogComponent on attach and
 * serves a Hilt ContextWrapper through getContext and onGetLayoutInflater. The wrapper is built
 * once from the base context and cached in componentContext, which both onAttach overloads and
 * getContext share. Injection happens at most once per instance because injected is never reset.
 */
package de.priraria.feature.settings.debug;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog;

import jl.DebugSettingsPasswordDialogComponent;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt DialogFragment-Basisklasse für {@link DebugSettingsPasswordDialog}.
 */
public abstract class Hilt_DebugSettingsPasswordDialog extends BaseFragmentDialog {

    private ContextWrapper componentContext;

    private boolean componentContextReady;

    private boolean injected = false;

    private void initializeComponentContext() {
        if (componentContext == null) {
            // Built from super.getContext() rather than getContext(), because the override would
            // call back into this method while componentContext is still null.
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
            // Set before the component call, so a repeated inject() from the second onAttach
            // overload, or any call made during injection, skips the block.
            injected = true;
            ((DebugSettingsPasswordDialogComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectDebugSettingsPasswordDialog((DebugSettingsPasswordDialog) UnsafeCasts.unsafeCast(this));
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
        // Each call wraps the inflater returned by super anew instead of reusing componentContext.
        return parentInflater.cloneInContext(FragmentComponentManager.createContextWrapper(parentInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper localContextWrapper = componentContext;
        // Fails with the message below when this instance already holds a wrapper whose activity
        // differs from the one now attaching, meaning the fragment was kept across a change of
        // host.
        Preconditions.checkState(
                localContextWrapper == null || FragmentComponentManager.findActivity(localContextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initializeComponentContext();
        inject();
    }

}
