package de.priraria.steuerphone.feature.filing.checkAssessmentType.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import de.priraria.steuerphone.feature.filing.BaseSubmissionFragment;

import ke.a_2;

import oe.f_2;

import re.b_2;
import re.c_2;
import re.d_2;
import re.e_2;

/** Base class for Hilt fragment to be injected. */
public abstract class Hilt_CheckAssessmentFragment extends BaseSubmissionFragment
    implements c_2 {
  // delayed init.
  private ContextWrapper componentContext;

  /**
   * Volatile so that the double-checked read in componentManagerInternal() sees a fully built f_2
   * from any thread.
   */
  private volatile f_2 componentManager;

  private final Object componentManagerLock = new Object();

  private boolean disableGetContextFix;

  /**
   * Guards inject() so that, across both onAttach overloads, injection runs at most once per
   * fragment.
   */
  private boolean injected = false;

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = f_2.b(super.getContext(), this);
      disableGetContextFix = a_2.a(super.getContext());
    }
  }

  public b_2 componentManager() {
    return componentManagerInternal();
  }

  protected f_2 createComponentManager() {
    return new f_2(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManagerInternal().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Before attach, super.getContext() is null, and this returns null unless disableGetContextFix
    // was set.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ne.a_2.b(this,
          super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((CheckAssessmentFragment_GeneratedInjector) generatedComponent()).injectCheckAssessmentFragment((CheckAssessmentFragment) e_2.a(this));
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
    return inflater.cloneInContext(f_2.c(inflater, this));
  }

  public final f_2 componentManagerInternal() {
    // Double-check locking but with a local variable.
    f_2 result = componentManager;
    if (result == null) {
      synchronized (componentManagerLock) {
        result = componentManager;
        if (result == null) {
          // Assigned only inside the lock after a second null check, so at most one f_2 is created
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
    // componentContext is built once and never reset, so a second attach to a different activity
    // is checked here instead of reusing the old wrapper.
    d_2.c(
        wrappedContext == null || f_2.d(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}
