package de.priraria.steuerphone.feature.dialogInput.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import customers.CustomersRecruitCustomersFragment_GeneratedInjector;

import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog;

import ke.a_2;

import oe.f_2;

import re.c_2;
import re.d_2;
import re.e_2;

/**
 * Injection runs from either onAttach overload and at most once per instance.
 */
public abstract class Hilt_CustomersRecruitCustomersFragment extends BaseFragmentDialog {
  private ContextWrapper componentContext;

  private boolean disableGetContextFix;

  private boolean injected = false;

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = f_2.b(super.getContext(), this);
      disableGetContextFix = a_2.a(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // After detach super.getContext() is null. Null is returned then, unless disableGetContextFix
    // was set, in which case the wrapper from the first attach is returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  protected void inject() {
    if (!injected) {
      // Set before the injector call, so the body runs at most once, even if that call throws.
      injected = true;
      ((CustomersRecruitCustomersFragment_GeneratedInjector) ((c_2) e_2.a(this)).generatedComponent()).injectCustomersRecruitCustomersFragment(((CustomersRecruitCustomersFragment) e_2.a(this)));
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
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    return layoutInflater.cloneInContext(f_2.c(layoutInflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The check passes only when no wrapper exists yet or f_2.d of it is this activity.
    // Re-attaching elsewhere keeps the first wrapper.
    ContextWrapper contextWrapper = componentContext;
    d_2.c(contextWrapper == null || f_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}
