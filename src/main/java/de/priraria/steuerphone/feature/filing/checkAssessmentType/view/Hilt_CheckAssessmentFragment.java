/*
 * Base class for CheckAssessmentFragment that ties it to a Hilt fragment component before the
 * fragment is used. On attach it builds a context wrapper once through FragmentComponentManager
 * and then injects the fragment only once, by casting the component from generatedComponent() to
 * CheckAssessmentFragment_GeneratedInjector. The component manager is created lazily under a lock
 * and shared by generatedComponent() and componentManager(). getContext() and
 * onGetLayoutInflater() hand out wrapped contexts so that lookups and inflated views resolve
 * against that component, and view models get Hilt's fragment factory.
 */
package de.priraria.steuerphone.feature.filing.checkAssessmentType.view;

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

/** Base class for Hilt fragment to be injected. */
public abstract class Hilt_CheckAssessmentFragment extends BaseSubmissionFragment
    implements GeneratedComponentManagerHolder {
  // delayed init.
  private ContextWrapper componentContext;

  /**
   * Volatile so that the double-checked read in componentManagerInternal() sees a fully built FragmentComponentManager
   * from any thread.
   */
  private volatile FragmentComponentManager componentManager;

  /**
   * Private final monitor used only by componentManagerInternal(), so no code outside this class
   * can hold the same lock.
   */
  private final Object componentManagerLock = new Object();

  /**
   * Read from the host context when the wrapper is first built. Until then it is false, so
   * getContext() returns null while the fragment has no host context.
   */
  private boolean disableGetContextFix;

  /**
   * Shared by both onAttach overloads through inject(). It is set before the injector runs, so a
   * second attach does not inject the fragment again.
   */
  private boolean injected = false;

  private void initializeComponentContext() {
    // The wrapper is built only on the first call and later calls reuse it. This is why
    // onAttach(Activity) checks that the activity is still the same.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public GeneratedComponentManager componentManager() {
    return componentManagerInternal();
  }

  /**
   * Hook called by componentManagerInternal() on its first successful null check; it runs at most
   * once per fragment.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManagerInternal().generatedComponent();
  }

  @Override
  public Context getContext() {
    // With no host context and the fix not disabled, null is returned and no wrapper is built. The
    // flag can only be true after a wrapper exists, so in that case the existing wrapper is
    // returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes the fragment's own default factory as the delegate, so view models created for this
    // fragment go through Hilt's fragment factory.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this,
          super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before the injector call, so a second attach does not inject again. The
      // cast relies on the component from generatedComponent() implementing
      // CheckAssessmentFragment_GeneratedInjector.
      injected = true;
      ((CheckAssessmentFragment_GeneratedInjector) generatedComponent()).injectCheckAssessmentFragment((CheckAssessmentFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    // Runs after super.onAttach, so the fragment is attached to its host before the component is
    // looked up for injection.
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone carries a component-aware wrapper around the inflater, so views inflated for this
    // fragment reach the same component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public final FragmentComponentManager componentManagerInternal() {
    // Double-check locking but with a local variable.
    FragmentComponentManager result = componentManager;
    if (result == null) {
      synchronized (componentManagerLock) {
        result = componentManager;
        if (result == null) {
          // Assigned only inside the lock after a second null check, so at most one FragmentComponentManager is created
          // per fragment.
          componentManager = result = createComponentManager();
        }
      }
    }
    return result;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Make sure that we only wrap the activity once.
    ContextWrapper wrappedContext = componentContext;
    // Passes on the first attach, or when the existing wrapper's activity is this one. A different
    // activity fails with IllegalStateException and the message given here.
    Preconditions.checkState(
        wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}
