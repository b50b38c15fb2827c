/*
 * Builds an IYoutubeViewModel from four dependencies: a repository, a dispatcher, a session
 * handler and a tax declaration state repository. create stores the module and one provider per
 * dependency. Each get() resolves all four providers afresh and passes the values, in that fixed
 * order, to the static getYoutubeViewModel. That helper delegates to
 * YoutubeActivityModule.getYoutubeViewModel and rejects a null result. The static helper can also
 * be called directly with ready-made dependencies, skipping the providers.
 */
package de.priraria.steuerphone2020.feature.youtube;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.global.network.ISessionHandler;
import de.priraria.steuerphone2020.global.network.util.IDispatcher;
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class YoutubeActivityModule_GetYoutubeViewModelFactory implements Factory<IYoutubeViewModel> {
  // Module that owns the view model construction logic; shared by all get() calls.
  private final YoutubeActivityModule module;

  // Source of the repository passed as the first dependency; resolved again on every get().
  private final Provider<IYoutubeRepository> youtubeRepositoryProvider;

  private final Provider<IDispatcher> dispatcherProvider;

  private final Provider<ISessionHandler> sessionHandlerProvider;

  private final Provider<ITaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider;

  public YoutubeActivityModule_GetYoutubeViewModelFactory(YoutubeActivityModule module,
      Provider<IYoutubeRepository> youtubeRepositoryProvider,
      Provider<IDispatcher> dispatcherProvider,
      Provider<ISessionHandler> sessionHandlerProvider,
      Provider<ITaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider) {
    this.module = module;
    this.youtubeRepositoryProvider = youtubeRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.sessionHandlerProvider = sessionHandlerProvider;
    this.taxDeclarationStateRepositoryProvider = taxDeclarationStateRepositoryProvider;
  }

  @Override
  public IYoutubeViewModel get() {
    // Arguments are evaluated left to right, so the repository is resolved first and the tax
    // declaration state repository last. Any side effects of resolving them occur in that order on
    // each call.
    return getYoutubeViewModel(module, youtubeRepositoryProvider.get(), dispatcherProvider.get(), sessionHandlerProvider.get(), taxDeclarationStateRepositoryProvider.get());
  }

  public static YoutubeActivityModule_GetYoutubeViewModelFactory create(
      YoutubeActivityModule module, Provider<IYoutubeRepository> youtubeRepositoryProvider,
      Provider<IDispatcher> dispatcherProvider, Provider<ISessionHandler> sessionHandlerProvider,
      Provider<ITaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider) {
    // Does no work beyond construction, so a provider that fails only surfaces later, inside
    // get().
    return new YoutubeActivityModule_GetYoutubeViewModelFactory(module, youtubeRepositoryProvider, dispatcherProvider, sessionHandlerProvider, taxDeclarationStateRepositoryProvider);
  }

  public static IYoutubeViewModel getYoutubeViewModel(YoutubeActivityModule instance,
      IYoutubeRepository youtubeRepository, IDispatcher dispatcher,
      ISessionHandler sessionHandler,
      ITaxDeclarationStateRepository taxDeclarationStateRepository) {
    // A null from the module method becomes a NullPointerException with this message rather than a
    // null view model handed to the activity.
    return Preconditions.checkNotNull(instance.getYoutubeViewModel(youtubeRepository, dispatcher, sessionHandler, taxDeclarationStateRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
