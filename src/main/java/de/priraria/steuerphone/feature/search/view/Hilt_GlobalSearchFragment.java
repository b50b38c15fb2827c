/*
 * Gives GlobalSearchFragment a context wrapper tied to its component and injects its fields
 * through GlobalSearchComponent on attach. Each onAttach overload first builds the wrapper, lazily
 * and at most once, and then runs inject(). getContext() and onGetLayoutInflater() expose that
 * wrapper to callers and to inflated views. The cached componentContext and the injected flag make
 * later attach calls no-ops.
 */
package de.priraria.steuerphone.feature.search.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import searchinjection.GlobalSearchComponent;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_GlobalSearchFragment extends BaseFragmentDialog {
  private ContextWrapper componentContext;

  /**
   * Copied from the FragmentGetContextFix flag when the wrapper is first built; when true,
   * getContext() keeps returning the wrapper even after the host context is gone.
   */
  private boolean skipNullContextCheck;

  private boolean injected = false;

  private void initializeComponentContext() {
    if (componentContext == null) {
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
      // The guard is flipped first, so if the component call throws, the flag stays true and
      // injection is not tried again.
      injected = true;
      ((GlobalSearchComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectGlobalSearchFragment((GlobalSearchFragment) UnsafeCasts.unsafeCast(this));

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
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater so views inflated through it get a context wrapper linked to this
    // fragment.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater,this)) ;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper componentContext = this.componentContext;
    // A retained fragment must not be re-attached to a different activity.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}
