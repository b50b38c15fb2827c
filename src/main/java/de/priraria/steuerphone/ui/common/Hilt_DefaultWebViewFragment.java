/*
 * Wraps the host context of DefaultWebViewFragment for its dependency component and injects the
 * fragment through DefaultWebViewComponent when it attaches. onAttach(Context) and
 * onAttach(Activity) each build the wrapper if it is absent and then call inject(). getContext()
 * returns the wrapper, and onGetLayoutInflater() clones the inflater around one, so views inflated
 * by this fragment see a component-backed context. The guard flag and the cached wrapper keep this
 * work to the first attach.
 */
package de.priraria.steuerphone.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog;

import dagger.hilt.android.flags.FragmentGetContextFix;

import webviewinjection.DefaultWebViewComponent;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_DefaultWebViewFragment extends BaseFragmentDialog {
  private ContextWrapper componentContext;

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
      // For example, before the first attach super.getContext() is null and skipNullContextCheck
      // is still false, so null comes back and no wrapper is created.
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((DefaultWebViewComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectDefaultWebViewFragment((DefaultWebViewFragment) UnsafeCasts.unsafeCast(this));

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
    // This wrapper is built from the inflater each time the method runs, independent of
    // componentContext.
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
