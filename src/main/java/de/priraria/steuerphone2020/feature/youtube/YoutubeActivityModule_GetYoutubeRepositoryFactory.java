/*
 * Supplies an IYoutubeRepository by asking a YoutubeActivityModule to build one from an
 * ICommonSharedPreferences. The module and the preferences provider are fixed when create is
 * called. Each get() then pulls the preferences from the provider at that moment and hands both to
 * the static getYoutubeRepository. That helper turns a null result into an exception instead of
 * passing it on.
 */
package de.priraria.steuerphone2020.feature.youtube;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class YoutubeActivityModule_GetYoutubeRepositoryFactory implements Factory<IYoutubeRepository> {
  // Module whose repository method does the actual construction; the same instance serves every
  // get() call.
  private final YoutubeActivityModule module;

  private final Provider<ICommonSharedPreferences> commonSharedPreferencesProvider;

  public YoutubeActivityModule_GetYoutubeRepositoryFactory(YoutubeActivityModule module,
      Provider<ICommonSharedPreferences> commonSharedPreferencesProvider) {
    this.module = module;
    this.commonSharedPreferencesProvider = commonSharedPreferencesProvider;
  }

  @Override
  public IYoutubeRepository get() {
    // The provider is asked again on every call, so nothing is cached here; whether callers share
    // one repository depends on the module and the provider.
    return getYoutubeRepository(module, commonSharedPreferencesProvider.get());
  }

  public static YoutubeActivityModule_GetYoutubeRepositoryFactory create(
      YoutubeActivityModule module,
      Provider<ICommonSharedPreferences> commonSharedPreferencesProvider) {
    // Only stores the two arguments, so nothing is resolved until the first get().
    return new YoutubeActivityModule_GetYoutubeRepositoryFactory(module, commonSharedPreferencesProvider);
  }

  public static IYoutubeRepository getYoutubeRepository(YoutubeActivityModule instance,
      ICommonSharedPreferences commonSharedPreferences) {
    // If the module returns null, checkNotNull throws a NullPointerException carrying this
    // message, because the module method is not declared @Nullable.
    return Preconditions.checkNotNull(instance.getYoutubeRepository(commonSharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
