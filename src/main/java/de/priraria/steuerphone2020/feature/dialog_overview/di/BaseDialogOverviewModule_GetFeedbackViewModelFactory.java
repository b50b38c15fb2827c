/*
 * Builds an IFeedbackViewModel from five dependencies: the application repository, the feedback
 * repository, the tax declaration state repository, a dispatcher and a session handler. The
 * providers are captured at construction and resolved only in get, in that order. The static
 * getFeedbackViewModel then passes the values to the module method and checks the result for null.
 * No view model is kept here, so reuse across get calls is up to the module method and the scoping
 * of the component.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.priraria.steuerphone2020.feature.feedback.IFeedbackRepository;
import de.priraria.steuerphone2020.feature.feedback.IFeedbackViewModel;
import de.priraria.steuerphone2020.global.network.ISessionHandler;
import de.priraria.steuerphone2020.global.network.util.IDispatcher;
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository;
import de.priraria.steuerphone2020.global.viewmodel.IApplicationRepository;

import javax.inject.Provider;

public final class BaseDialogOverviewModule_GetFeedbackViewModelFactory implements Factory<IFeedbackViewModel> {
  /**
   * Module whose getFeedbackViewModel performs the construction for every get call.
   */
  private final BaseDialogOverviewModule module;

  private final Provider<IApplicationRepository> applicationRepositoryProvider;

  private final Provider<IFeedbackRepository> feedbackRepositoryProvider;

  private final Provider<ITaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider;

  private final Provider<IDispatcher> dispatcherProvider;

  private final Provider<ISessionHandler> sessionHandlerProvider;

  public BaseDialogOverviewModule_GetFeedbackViewModelFactory(BaseDialogOverviewModule module,
      Provider<IApplicationRepository> applicationRepositoryProvider,
      Provider<IFeedbackRepository> feedbackRepositoryProvider,
      Provider<ITaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider,
      Provider<IDispatcher> dispatcherProvider,
      Provider<ISessionHandler> sessionHandlerProvider) {
    this.module = module;
    this.applicationRepositoryProvider = applicationRepositoryProvider;
    this.feedbackRepositoryProvider = feedbackRepositoryProvider;
    this.taxDeclarationStateRepositoryProvider = taxDeclarationStateRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.sessionHandlerProvider = sessionHandlerProvider;
  }

  @Override
  public IFeedbackViewModel get() {
    // Resolves all five providers left to right before delegating; an exception from any provider
    // stops construction and leaves the later providers unqueried.
    return getFeedbackViewModel(module, applicationRepositoryProvider.get(), feedbackRepositoryProvider.get(), taxDeclarationStateRepositoryProvider.get(), dispatcherProvider.get(), sessionHandlerProvider.get());
  }

  /**
   * Static alternative to the constructor that takes the same module and five providers in the
   * same order.
   */
  public static BaseDialogOverviewModule_GetFeedbackViewModelFactory create(
      BaseDialogOverviewModule module,
      Provider<IApplicationRepository> applicationRepositoryProvider,
      Provider<IFeedbackRepository> feedbackRepositoryProvider,
      Provider<ITaxDeclarationStateRepository> taxDeclarationStateRepositoryProvider,
      Provider<IDispatcher> dispatcherProvider,
      Provider<ISessionHandler> sessionHandlerProvider) {
    return new BaseDialogOverviewModule_GetFeedbackViewModelFactory(module, applicationRepositoryProvider, feedbackRepositoryProvider, taxDeclarationStateRepositoryProvider, dispatcherProvider, sessionHandlerProvider);
  }

  /**
   * Takes values that are already resolved, so a caller holding the dependencies can build the
   * view model without this factory instance.
   */
  public static IFeedbackViewModel getFeedbackViewModel(BaseDialogOverviewModule instance,
      IApplicationRepository applicationRepository, IFeedbackRepository feedbackRepository,
      ITaxDeclarationStateRepository taxDeclarationStateRepository, IDispatcher dispatcher,
      ISessionHandler sessionHandler) {
    // Throws a NullPointerException with this message when the module returns null, so injection
    // sites never receive a null view model.
    return Preconditions.checkNotNull(instance.getFeedbackViewModel(applicationRepository, feedbackRepository, taxDeclarationStateRepository, dispatcher, sessionHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
