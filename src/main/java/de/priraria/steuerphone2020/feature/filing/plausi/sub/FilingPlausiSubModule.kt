/*
 * Dagger module that keeps the validations list and the entry origin given at construction. It
 * combines them with the dispatcher, session handler and state repository injected by Dagger into
 * a FilingPlausiSubViewModel, exposed only as IFilingPlausiSubViewModel.
 */
package de.priraria.steuerphone2020.feature.filing.plausi.sub

import dagger.Module
import dagger.Provides
import de.priraria.steuerphone2020.feature.filing.plausi.FilingPlausiValidationModel
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository

@Module
class FilingPlausiSubModule(
  private val validations: List<FilingPlausiValidationModel>,
  private val comingFrom: FilingPlausiSubFragmentComingFrom) {
  /**
   * The method has no scope annotation, so each request builds a new view model.
   */
  @Provides
  fun getViewModel(
    dispatcher: IDispatcher,
    sessionHandler: ISessionHandler,
    taxDeclarationStateRepository: ITaxDeclarationStateRepository
  ): IFilingPlausiSubViewModel {
    return FilingPlausiSubViewModel(
        comingFrom = comingFrom,
        validations = validations,
        dispatcher = dispatcher,
        sessionHandler = sessionHandler,
        taxDeclarationStateRepository = taxDeclarationStateRepository
    )
  }
}
