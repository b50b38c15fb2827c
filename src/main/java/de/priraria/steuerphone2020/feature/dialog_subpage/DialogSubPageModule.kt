/*
 * Dagger module for the dialog sub-page screen that builds its view model and the repositories
 * behind it. The constructor values (an optional overview model, an optional dialog path and the
 * additional-topics flag) come from whoever creates the module, not from the graph, and go
 * straight into DialogSubPageViewModel next to the injected services. The other providers turn
 * network services, secure preferences and the application into repository implementations, which
 * the view model provider then receives through their interfaces. No provider has a scope
 * annotation, so Dagger calls each one again for every request.
 */
package de.priraria.steuerphone2020.feature.dialog_subpage

import dagger.Module
import dagger.Provides
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewModel
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.NavigationByPathMapper
import de.priraria.steuerphone2020.feature.filing.preview.repository.FilingPreviewRepository
import de.priraria.steuerphone2020.feature.filing.preview.repository.IFilingPreviewRepository
import de.priraria.steuerphone2020.feature.refund.IRefundRepository
import de.priraria.steuerphone2020.global.BaseApplication
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.endpoint.FilingService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.NavigationService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.SessionDataService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.TaxDeclarationService_V_1_0
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences

@Module
class DialogSubPageModule(
  private val dialogOverviewModel: DialogOverviewModel?,
  private val dialogPath : String?,
  private val isFromAdditionalTopics : Boolean
) {

  @Provides
  fun getDialogSubPageViewModel(
    repository: IDialogSubPageRepository,
    filingPreviewRepository: IFilingPreviewRepository,
    refundRepository: IRefundRepository,
    dialogOverViewCacheRepository: DialogOverViewCacheRepository,
    navigationByPathMapper: NavigationByPathMapper,
    dispatcher: IDispatcher,
    sessionHandler: ISessionHandler,
    taxDeclarationStateRepository: ITaxDeclarationStateRepository
  ): IDialogSubPageViewModel {
    // The arguments follow the DialogSubPageViewModel constructor order, so the three module
    // values sit between injected ones; the nullable overview model and path are passed on
    // unchanged.
    return DialogSubPageViewModel(repository, dialogOverviewModel, dialogPath, navigationByPathMapper,
      isFromAdditionalTopics, refundRepository, filingPreviewRepository, dialogOverViewCacheRepository, dispatcher,
      sessionHandler, taxDeclarationStateRepository)
  }

  @Provides
  fun getFilingPreviewRepository(
    filingService: FilingService_V_1_0,
    sessionDataService: SessionDataService_V_1_0,
    taxDeclarationService: TaxDeclarationService_V_1_0,
    application: BaseApplication,
    sharedPreferences: ISecureSharedPreferences
  ): IFilingPreviewRepository {
    // The preview repository gets the app's private files directory from the application, with the
    // preferences placed before it.
    return FilingPreviewRepository(
      filingService,
      sessionDataService,
      taxDeclarationService,
      sharedPreferences,
      application.filesDir
    )
  }

  @Provides
  fun getDialogSubPageRepository(
    navigationService: NavigationService_V_1_0,
    secureSharedPreferences: ISecureSharedPreferences,
    sessionDataService: SessionDataService_V_1_0
  ): IDialogSubPageRepository {
    // Secure preferences are passed in next to the two network services.
    return DialogSubPageRepository(navigationService, secureSharedPreferences, sessionDataService)
  }

  @Provides
  fun getNavigationByPathMapper(): NavigationByPathMapper {
    // The mapper takes no dependencies, so it is built directly.
    return NavigationByPathMapper()
  }


}
