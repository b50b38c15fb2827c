/*
 * Produces IAdditionalTopicsViewModel for Dagger. Each get pulls eight dependencies from their
 * Providers and passes them, with the module, to the module's getAdditionalTopicsViewModel. The
 * dependencies are the dispatcher, session handler, tax declaration state, filing preview, refund
 * and additional topics repositories, the dialog overview cache and the path navigation mapper.
 * The result is null-checked before it is returned. Nothing is stored between calls, so scoping or
 * reuse depends on the providers and on how Dagger wraps this factory.
 */
package de.priraria.steuerphone2020.feature.additional_topics.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.feature.additional_topics.IAdditionalTopicsRepository;
import de.priraria.steuerphone2020.feature.additional_topics.IAdditionalTopicsViewModel;
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.NavigationByPathMapper;
import de.priraria.steuerphone2020.feature.filing.preview.repository.IFilingPreviewRepository;
import de.priraria.steuerphone2020.feature.refund.IRefundRepository;
import de.priraria.steuerphone2020.global.network.ISessionHandler;
import de.priraria.steuerphone2020.global.network.util.IDispatcher;
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository;
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository;

import javax.inject.Provider;

public final class AdditionalTopicsModule_GetAdditionalTopicsViewModelFactory implements Factory<IAdditionalTopicsViewModel> {
  private final AdditionalTopicsModule module;

  /**
   * Each Provider field is only called inside get, never in the constructor.
   */
  private final Provider<IDispatcher> dispatcherProvider;

  private final Provider<ISessionHandler> sessionHandlerProvider;

  private final Provider<ITaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider;

  private final Provider<IFilingPreviewRepository> filingPreviewRepositoryProvider;

  private final Provider<IRefundRepository> refundRepositoryProvider;

  /**
   * The additional topics repository, which may be supplied through
   * AdditionalTopicsModule_GetAdditionalTopicsRepositoryFactory. In that case each view model
   * request can also trigger the four lookups needed to build a repository.
   */
  private final Provider<IAdditionalTopicsRepository> repositoryProvider;

  private final Provider<DialogOverViewCacheRepository> cacheRepositoryProvider;

  private final Provider<NavigationByPathMapper> navigationByPathMapperProvider;

  /**
   * Only stores the module and providers; no dependency is created until get is called.
   */
  public AdditionalTopicsModule_GetAdditionalTopicsViewModelFactory(AdditionalTopicsModule module,
      Provider<IDispatcher> dispatcherProvider, Provider<ISessionHandler> sessionHandlerProvider,
      Provider<ITaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider,
      Provider<IFilingPreviewRepository> filingPreviewRepositoryProvider,
      Provider<IRefundRepository> refundRepositoryProvider,
      Provider<IAdditionalTopicsRepository> repositoryProvider,
      Provider<DialogOverViewCacheRepository> cacheRepositoryProvider,
      Provider<NavigationByPathMapper> navigationByPathMapperProvider) {
    this.module = module;
    this.dispatcherProvider = dispatcherProvider;
    this.sessionHandlerProvider = sessionHandlerProvider;
    this.taxDeclarationStateRepositoryProvider = taxDeclarationStateRepositoryProvider;
    this.filingPreviewRepositoryProvider = filingPreviewRepositoryProvider;
    this.refundRepositoryProvider = refundRepositoryProvider;
    this.repositoryProvider = repositoryProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.navigationByPathMapperProvider = navigationByPathMapperProvider;
  }

  @Override
  public IAdditionalTopicsViewModel get() {
    // Providers are resolved in argument order: dispatcher, session handler, tax declaration
    // state, filing preview, refund, additional topics, cache, mapper. An exception from an
    // earlier one stops the rest from being requested. Because every call resolves all eight
    // again, two get calls can yield view models with different dependency instances unless the
    // providers are scoped.
    return getAdditionalTopicsViewModel(module, dispatcherProvider.get(), sessionHandlerProvider.get(), taxDeclarationStateRepositoryProvider.get(), filingPreviewRepositoryProvider.get(), refundRepositoryProvider.get(), repositoryProvider.get(), cacheRepositoryProvider.get(), navigationByPathMapperProvider.get());
  }

  /**
   * Static counterpart of the constructor with the same argument order; the order must match the
   * constructor, since several providers share no type that would catch a swap.
   */
  public static AdditionalTopicsModule_GetAdditionalTopicsViewModelFactory create(
      AdditionalTopicsModule module, Provider<IDispatcher> dispatcherProvider,
      Provider<ISessionHandler> sessionHandlerProvider,
      Provider<ITaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider,
      Provider<IFilingPreviewRepository> filingPreviewRepositoryProvider,
      Provider<IRefundRepository> refundRepositoryProvider,
      Provider<IAdditionalTopicsRepository> repositoryProvider,
      Provider<DialogOverViewCacheRepository> cacheRepositoryProvider,
      Provider<NavigationByPathMapper> navigationByPathMapperProvider) {
    return new AdditionalTopicsModule_GetAdditionalTopicsViewModelFactory(module, dispatcherProvider, sessionHandlerProvider, taxDeclarationStateRepositoryProvider, filingPreviewRepositoryProvider, refundRepositoryProvider, repositoryProvider, cacheRepositoryProvider, navigationByPathMapperProvider);
  }

  /**
   * Lets code that already holds all eight dependencies create the view model without any
   * Provider. The module instance decides how the arguments are combined.
   */
  public static IAdditionalTopicsViewModel getAdditionalTopicsViewModel(
      AdditionalTopicsModule instance, IDispatcher dispatcher, ISessionHandler sessionHandler,
      ITaxDeclarationStateRepository taxDeclarationStateRepository,
      IFilingPreviewRepository filingPreviewRepository, IRefundRepository refundRepository,
      IAdditionalTopicsRepository repository, DialogOverViewCacheRepository cacheRepository,
      NavigationByPathMapper navigationByPathMapper) {
    // The module's return value is passed through checkNotNull, so a null view model fails here
    // with a NullPointerException carrying this message rather than later at the caller.
    return Preconditions.checkNotNull(instance.getAdditionalTopicsViewModel(dispatcher, sessionHandler, taxDeclarationStateRepository, filingPreviewRepository, refundRepository, repository, cacheRepository, navigationByPathMapper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
