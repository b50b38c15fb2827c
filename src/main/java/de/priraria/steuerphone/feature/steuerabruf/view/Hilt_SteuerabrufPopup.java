/*
 * Supplies SteuerabrufPopup, which builds on BaseSteuerabrufPopup, with a component-backed context
 * and injects it through SteuerabrufComponent. Attaching creates the wrapper at most once and then
 * calls inject(). getContext() and onGetLayoutInflater() pass that wrapper on to callers and to
 * inflated views. The cached wrapper and the injected flag, both set on the first attach, turn
 * later attach calls into no-ops.
 */
package de.priraria.steuerphone.feature.steuerabruf.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SteuerabrufPopup extends BaseSteuerabrufPopup {
  private ContextWrapper componentContext;

  private boolean skipNullContextCheck;

  /**
   * Set by inject() and never cleared, so injection happens once per fragment instance, even
   * across a detach and a later re-attach.
   */
  private boolean injected = false;

  private void initializeComponentContext() {
    if (componentContext == null) {
      // super.getContext() is the host context; the wrapper around it is kept for the rest of the
      // fragment's life because componentContext is never reset.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(),this);
      skipNullContextCheck = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    if ((super.getContext() == null) && (!skipNullContextCheck)) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;

      ((steuerabrufinjection.SteuerabrufComponent) ((dagger.hilt.internal.GeneratedComponentManagerHolder) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSteuerabrufPopup(
          (SteuerabrufPopup) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    // Both onAttach overloads end with these two calls; whichever runs second finds the wrapper
    // present and the flag set, so nothing repeats.
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater,this)) ;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper componentContext = this.componentContext;
    // A retained fragment must not be re-attached to a different activity.
    dagger.hilt.internal.Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}
