package de.priraria.steuerphone.feature.postbox.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PostBoxViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // checkNotNullFromProvides makes a null key fail here instead of being handed on.
    return Preconditions.checkNotNullFromProvides(PostBoxViewModel_HiltModules$KeyModule.provide());
  }
}
