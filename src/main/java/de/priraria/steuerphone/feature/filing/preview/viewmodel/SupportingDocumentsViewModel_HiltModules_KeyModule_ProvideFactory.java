/*
 * Hands out the key string from SupportingDocumentsViewModel_HiltModules.KeyModule through a
 * single shared factory instance.
 */
package de.priraria.steuerphone.feature.filing.preview.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SupportingDocumentsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SupportingDocumentsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if provide() ever returns null, so callers never receive a
    // null key.
    return Preconditions.checkNotNullFromProvides(SupportingDocumentsViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class defers creating INSTANCE until create() first touches it, and JVM class
   * initialization makes that creation happen only once.
   */
  private static final class InstanceHolder {
    private static final SupportingDocumentsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SupportingDocumentsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
