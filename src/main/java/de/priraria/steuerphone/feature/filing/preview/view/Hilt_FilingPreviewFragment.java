package de.priraria.steuerphone.feature.filing.preview.view;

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

/**
 * Sets this fragment's fields on first attach, and wraps its Context and LayoutInflater with
 * componentContext.
 */
public abstract class Hilt_FilingPreviewFragment extends BaseSubmissionFragment implements c_2 {
  private ContextWrapper componentContext;

  private volatile f_2 componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Both onAttach overloads call inject(); this flag limits injection to the first attach.
   */
  private boolean injected = false;

  private boolean disableGetContextFix;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    final ContextWrapper componentContext = this.componentContext;
    // The message states the rule: a later onAttach must bring the same activity that the existing
    // componentContext was built from.
    d_2.c(componentContext == null
        || f_2.d(componentContext) == activity, "onAttach called multiple times with different Context! "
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
    // Both fields are computed once, from the context present at the first call. Later attaches
    // reuse them.
    if (componentContext == null) {
      componentContext = f_2.b(super.getContext(), this);
      disableGetContextFix = a_2.a(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // While detached, this returns null as a plain Fragment would, unless disableGetContextFix is
    // set. Otherwise it returns the wrapped context, built on first use.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ne.a_2.b(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return componentManagerInternal().generatedComponent();
  }

  protected f_2 createComponentManager() {
    return new f_2(this);
  }

  public final f_2 componentManagerInternal() {
    // Double check, except mark 'componentManager' as volatile
    if (componentManager == null) {
      // The lock keeps concurrent first calls from creating two managers. Because the field is
      // volatile, later readers can skip the lock.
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
      // Set before injecting, so a nested call during injection does not inject a second time.
      injected = true;
      ((FilingPreviewFragment_GeneratedInjector) generatedComponent()).injectFilingPreviewFragment(e_2.a(this));
    }
  }

  public b_2 componentManager() {
    return componentManagerInternal();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated by this fragment get the context from f_2.c instead of the base inflater's
    // context.
    return result.cloneInContext(f_2.c(result, this));
  }
}
