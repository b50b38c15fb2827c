/*
 * Connects SteuerabrufAnonymPopup to its dependency component. On attach it builds a context
 * wrapper once and then injects the popup through SteuerabrufAnonymComponent. getContext() and the
 * layout inflater both return or use that wrapper, so code and views inside the popup see the
 * component context rather than the raw host. componentContext, skipNullContextCheck and injected
 * are set on the first attach and keep later calls from repeating that work.
 */
package de.priraria.steuerphone.feature.steuerabruf.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SteuerabrufAnonymPopup extends BaseFragmentDialog {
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
      // Null comes back only while the host context is missing and skipNullContextCheck is false;
      // otherwise the wrapper is built if needed and returned.
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;

      ((steuerabrufinjection.SteuerabrufAnonymComponent) ((dagger.hilt.internal.GeneratedComponentManagerHolder) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSteuerabrufAnonymPopup(
          (SteuerabrufAnonymPopup) UnsafeCasts.unsafeCast(this));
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
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater,this)) ;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The field is copied before initialization, so the check compares against the wrapper from an
    // earlier attach. For example, after a first attach to activity A, a later attach to activity
    // B throws IllegalStateException.
    ContextWrapper componentContext = this.componentContext;
    // A retained fragment must not be re-attached to a different activity.
    dagger.hilt.internal.Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}
