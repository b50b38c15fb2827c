/*
 * Base class that connects FilingPreviewFragment to Hilt injection. Either onAttach overload first
 * creates a context wrapper from FragmentComponentManager, once. It then injects the fragment by
 * casting the lazily built component to FilingPreviewFragment_GeneratedInjector. getContext and
 * onGetLayoutInflater hand out that wrapped context. getDefaultViewModelProviderFactory sends
 * view-model creation through Hilt's fragment factory. The component manager is built once under a
 * lock; componentContext and injected are set only while still null or false.
 */
package de.priraria.steuerphone.feature.filing.preview.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import de.priraria.steuerphone.feature.filing.BaseSubmissionFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_FilingPreviewFragment extends BaseSubmissionFragment implements GeneratedComponentManagerHolder {
  private ContextWrapper componentContext;

  /**
   * Volatile so a thread that reads it without the lock still sees a fully built manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set before the injector call, so repeated attaches inject only once, even when both onAttach
   * overloads run. If the injection throws, it is not retried.
   */
  private boolean injected = false;

  /**
   * Read from the context when componentContext is first created. When true, getContext keeps
   * returning the wrapper after detach instead of null.
   */
  private boolean disableGetContextFix;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    final ContextWrapper componentContext = this.componentContext;
    // A second attach must target the same activity as the existing wrapper's. A retained instance
    // moved to a new activity fails here instead of keeping the old activity's wrapper.
    Preconditions.checkState(componentContext == null
        || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      // Runs only on the first call. Later attaches keep this wrapper, which is why
      // onAttach(Activity) checks that the activity matches.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Before attach, or after detach while the fix is enabled, this returns null like the plain
    // fragment. Otherwise it returns the wrapper, creating it if needed.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes the base fragment's factory as the delegate that Hilt's fragment factory wraps.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return componentManagerInternal().generatedComponent();
  }

  /**
   * Protected so a subclass can supply a different manager. It is called at most once per
   * fragment, from componentManagerInternal.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  public final FragmentComponentManager componentManagerInternal() {
    // Double check, except mark 'componentManager' as volatile
    if (componentManager == null) {
      // Two threads that both saw null meet here. The second check lets only the first of them
      // create the manager.
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      // The cast requires the component to implement FilingPreviewFragment_GeneratedInjector;
      // otherwise a ClassCastException is thrown, and injected stays true.
      injected = true;
      ((FilingPreviewFragment_GeneratedInjector) generatedComponent()).injectFilingPreviewFragment(UnsafeCasts.unsafeCast(this));
    }
  }

  public GeneratedComponentManager componentManager() {
    return componentManagerInternal();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated by this fragment get the context from FragmentComponentManager.createContextWrapper instead of the base inflater's
    // context.
    return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
  }
}
