/*
 * Adds dependency injection to a dialog fragment by wrapping the host context in a component-aware
 * ContextWrapper on attach and injecting the fragment once through the component returned by
 * generatedComponent(). getContext() returns that wrapper instead of the plain host context, and
 * onGetLayoutInflater clones the inflater onto a similar wrapper so inflated views see the same
 * component. Both onAttach overloads share the componentContext and injected fields, which make
 * repeated calls harmless. A second attach to a different activity fails a state check.
 */
package de.priraria.feature.support.serviceContent;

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

import di.ServiceContentComponent_GeneratedInjector;

public abstract class Hilt_ServiceContentFragment extends BaseFragmentDialog {
  /**
   * Created lazily on the first attach or getContext call and kept afterwards; null means not yet
   * initialized.
   */
  private ContextWrapper componentContext;

  private boolean disableGetContextFix;

  /**
   * Guards inject() so the component's injection runs at most once, even though both onAttach
   * overloads call it.
   */
  private boolean injected = false;

  public Hilt_ServiceContentFragment() {
    super();
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Before attach the host context is null, and getContext() then reports null rather than
    // building a wrapper, unless the flag read from the host context turns this behavior off.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The flag is set before the injection call, so a failure during injection is not retried on
      // the next attach.
      injected = true;
      ((ServiceContentComponent_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((ServiceContentFragment) UnsafeCasts.unsafeCast(this));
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
    // The framework inflater is cloned rather than changed, so only layouts inflated through this
    // fragment get the component-aware context.
    LayoutInflater original = super.onGetLayoutInflater(savedInstanceState);
    return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    final ContextWrapper componentContext = this.componentContext;

    // Throws with the given message when the fragment was already attached to a different
    // activity; a first attach, or a re-attach to the same activity, passes.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
      "onAttach called multiple times with different Context! Hilt Fragments"
        + " should not be retained.");
    initializeComponentContext();
    inject();
  }
}
