/*
 * Supplies AdditionalTopicsSharedPref to Dagger by delegating each get to the module's
 * getAdditionTopicsSharedPrefs. A null result from the module becomes a NullPointerException, and
 * nothing is cached here, so every get calls the module again.
 */
package de.priraria.steuerphone2020.feature.additional_topics.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.feature.additional_topics.repository.AdditionalTopicsSharedPref;

public final class AdditionalTopicsModule_GetAdditionTopicsSharedPrefsFactory implements Factory<AdditionalTopicsSharedPref> {
  private final AdditionalTopicsModule module;

  public AdditionalTopicsModule_GetAdditionTopicsSharedPrefsFactory(AdditionalTopicsModule module) {
    this.module = module;
  }

  @Override
  public AdditionalTopicsSharedPref get() {
    return getAdditionTopicsSharedPrefs(module);
  }

  /**
   * Equivalent to the constructor; the module is stored as given.
   */
  public static AdditionalTopicsModule_GetAdditionTopicsSharedPrefsFactory create(
      AdditionalTopicsModule module) {
    return new AdditionalTopicsModule_GetAdditionTopicsSharedPrefsFactory(module);
  }

  public static AdditionalTopicsSharedPref getAdditionTopicsSharedPrefs(
      AdditionalTopicsModule instance) {
    // checkNotNull returns the value unchanged, or throws a NullPointerException with this message
    // if the module returned null.
    return Preconditions.checkNotNull(
        instance.getAdditionTopicsSharedPrefs(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
