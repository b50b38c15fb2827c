/*
 * Builds PostBoxViewModel instances from seven injected dependencies. The constructor only stores
 * the providers, and nothing is resolved until get(). get() asks every provider for a value and
 * passes the results to newInstance in a fixed order. newInstance can also be called directly with
 * ready objects, which skips the providers entirely.
 */
package de.priraria.steuerphone.feature.postbox.viewmodel;

import postboxrepository.PostBoxRepository;

import mainpageinfo.MainPageInfoService;

import qh.CoroutineDispatchers;
import qh.TaxYearProvider;

import javax.inject.Provider;

import subpagenavigation.SubPageFragmentNavigator;

import dagger.internal.Factory;

import preferences.CommonSharedPreferences;

import session.SessionHandler;

public final class PostBoxViewModel_Factory implements Factory<PostBoxViewModel> {
  private final Provider<PostBoxRepository> postBoxRepositoryProvider;

  private final Provider<MainPageInfoService> mainPageInfoServiceProvider;

  private final Provider<CommonSharedPreferences> preferencesProvider;

  private final Provider<TaxYearProvider> taxYearProvider;

  private final Provider<SubPageFragmentNavigator> subPageFragmentNavigatorProvider;

  private final Provider<CoroutineDispatchers> coroutineDispatchersProvider;

  private final Provider<SessionHandler> sessionHandlerProvider;

  /**
   * The providers are kept as given and not called here, so building the factory creates none of
   * the dependencies.
   */
  public PostBoxViewModel_Factory(Provider<PostBoxRepository> postBoxRepositoryProvider,
      Provider<MainPageInfoService> mainPageInfoServiceProvider,
      Provider<CommonSharedPreferences> preferencesProvider,
      Provider<TaxYearProvider> taxYearProvider,
      Provider<SubPageFragmentNavigator> subPageFragmentNavigatorProvider,
      Provider<CoroutineDispatchers> coroutineDispatchersProvider,
      Provider<SessionHandler> sessionHandlerProvider) {
    this.postBoxRepositoryProvider = postBoxRepositoryProvider;
    this.mainPageInfoServiceProvider = mainPageInfoServiceProvider;
    this.preferencesProvider = preferencesProvider;
    this.taxYearProvider = taxYearProvider;
    this.subPageFragmentNavigatorProvider = subPageFragmentNavigatorProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
    this.sessionHandlerProvider = sessionHandlerProvider;
  }

  @Override
  public PostBoxViewModel get() {
    // Nothing is cached: each get() calls every provider once and constructs a new view model, so
    // two calls yield two distinct PostBoxViewModel objects.
    return newInstance(postBoxRepositoryProvider.get(), mainPageInfoServiceProvider.get(), preferencesProvider.get(), taxYearProvider.get(), subPageFragmentNavigatorProvider.get(), coroutineDispatchersProvider.get(), sessionHandlerProvider.get());
  }

  /**
   * Parameters are passed by position to the PostBoxViewModel constructor. All seven types differ,
   * so a mismatched order fails to compile rather than wiring the wrong object.
   */
  public static PostBoxViewModel newInstance(PostBoxRepository postBoxRepository,
      MainPageInfoService mainPageInfoService, CommonSharedPreferences preferences,
      TaxYearProvider taxYearProvider, SubPageFragmentNavigator subPageFragmentNavigator,
      CoroutineDispatchers coroutineDispatchers, SessionHandler sessionHandler) {
    return new PostBoxViewModel(postBoxRepository, mainPageInfoService, preferences, taxYearProvider, subPageFragmentNavigator, coroutineDispatchers, sessionHandler);
  }
}
