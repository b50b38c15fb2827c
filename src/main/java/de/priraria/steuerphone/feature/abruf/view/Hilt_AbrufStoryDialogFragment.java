/*
 * Hooks a dialog fragment into Hilt. On attach it wraps the host context with
 * FragmentComponentManager, then has the host's component inject the AbrufStoryDialogFragment
 * subclass, once per instance. getContext hands out that cached wrapper, and onGetLayoutInflater
 * clones the inflater over a wrapper of its own, so both code and inflated views reach the
 * fragment's component.
 */
package de.priraria.steuerphone.feature.abruf.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import abrufstory.AbrufStoryDialogFragment_GeneratedInjector;

import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AbrufStoryDialogFragment extends BaseFragmentDialog {
  private ContextWrapper componentContext;

  /**
   * Stays false until the first initialization, so before any attach a null host context makes
   * getContext return null.
   */
  private boolean disableGetContextFix;

  private boolean injected = false;

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // After detach super.getContext() is null: with the flag false this returns null, and with it
    // true the first wrapper is still returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  protected void inject() {
    if (!injected) {
      // Set before the call, so a nested inject does nothing; the casts throw ClassCastException
      // unless the component has this injector and this is an AbrufStoryDialogFragment.
      injected = true;
      ((AbrufStoryDialogFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectAbrufStoryDialogFragment(((de.priraria.steuerphone.feature.abruf.view.AbrufStoryDialogFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public void onAttach(Context context) {
    // Super runs first so super.getContext() is set when the wrapper is built; injection comes
    // after, with getContext already usable.
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The check passes only when no wrapper exists yet or FragmentComponentManager.findActivity of it is this activity.
    // Re-attaching elsewhere keeps the first wrapper.
    ContextWrapper contextWrapper = componentContext;
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}
