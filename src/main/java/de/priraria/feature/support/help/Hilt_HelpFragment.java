package de.priraria.feature.support.help;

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

import ul.HelpFragmentComponent;

/**
 * Hilt DialogFragment-Basisklasse für {@link HelpFragment}.
 * <p>
 * Stellt sicher, dass Dependencies aus dem Hilt-Graphen injiziert werden,
 * sobald das Fragment an einer Activity hängt.
 * </p>
 */
public abstract class Hilt_HelpFragment extends BaseFragmentDialog {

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
        // A null from super.getContext() alone does not yield null here: once
        // componentContextReady is true, the cached wrapper is returned.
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
            // Set ahead of the injection call, so attaching through both onAttach overloads
            // injects once; if the call throws, it is not retried.
            injected = true;
            ((HelpFragmentComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectHelpFragment((HelpFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // super.onAttach comes first because the wrapper is derived from super.getContext(), which
        // must be non-null by then.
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
        // Read before initializing; a second attach to another activity makes the condition false,
        // the case named in the message.
        ContextWrapper localContextWrapper = componentContext;
        Preconditions.checkState(
                localContextWrapper == null || FragmentComponentManager.findActivity(localContextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initializeComponentContext();
        inject();
    }
}
