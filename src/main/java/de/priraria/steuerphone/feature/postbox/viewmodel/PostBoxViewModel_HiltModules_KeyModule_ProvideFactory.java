package de.priraria.steuerphone.feature.postbox.viewmodel;

import factories.Factory;
import factories.Preconditions;

public final class PostBoxViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // checkNotNull makes a null key fail here instead of being handed on.
    return Preconditions.checkNotNull(PostBoxViewModel_HiltModules$KeyModule.provide());
  }
}
