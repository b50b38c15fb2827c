package de.priraria.steuerphone.feature.filing.preview.viewmodel;

import se.b_2;
import se.d_2;

public final class SupportingDocumentsViewModel_HiltModules_KeyModule_ProvideFactory implements b_2<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SupportingDocumentsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return d_2.d(SupportingDocumentsViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder defers creating the single shared instance until create() first runs. JVM class
   * initialization runs it only once.
   */
  private static final class InstanceHolder {
    private static final SupportingDocumentsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SupportingDocumentsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
