/*
 * Wraps the host context for PostBoxDetailFragment and injects its fields once, when the fragment
 * attaches. Both onAttach overloads first create the cached component context and then call
 * inject(). getContext() and the layout inflater hand out that wrapper instead of the raw host
 * context. The injected flag and the null check on componentContext stop repeated attach calls
 * from doing the work twice.
 */
package de.priraria.steuerphone.feature.postbox.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog;

import preferences.SecureSharedPreferences;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_PostBoxDetailFragment extends BaseFragmentDialog {
  private ContextWrapper componentContext;

  private boolean skipNullContextCheck;

  private boolean injected = false;

  private void initializeComponentContext() {
    if (componentContext == null) {
      // The wrapper is built once; after the first attach, every later call leaves the same
      // wrapper in place.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(),this);
      skipNullContextCheck = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Before the first attach skipNullContextCheck is still false, so a fragment with no host
    // context reports null rather than building a wrapper.
    if ((super.getContext() == null) && (!skipNullContextCheck)) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The flag is set before the injection call, so whichever onAttach overload runs second
      // finds it true and skips injection.
      injected = true;

      ((SecureSharedPreferences) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectPostBoxDetailFragment(
          (PostBoxDetailFragment) UnsafeCasts.unsafeCast(this));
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
    ContextWrapper componentContext = this.componentContext;
    // A retained fragment must not be re-attached to a different activity.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}
