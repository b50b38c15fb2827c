/*
 * Supplies the year chooser screen's view model and the overview repository it needs, binding each
 * interface to its concrete class. Dagger builds the repository through the first provider and
 * passes it to the second. The second provider also receives the state repository, dispatcher and
 * session handler from the parent graph. Neither provider is scoped, so each request builds a new
 * instance.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.di

import dagger.Module
import dagger.Provides

import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.contract.ITaxDeclarationYearChooserViewModel
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.contract.ITaxDeclarationsOverviewRepository
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.model.TaxDeclarationsOverviewRepository
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view_model.TaxDeclarationYearChooserViewModel
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.endpoint.TaxDeclarationService_V_1_0
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository

@Module
class TaxDeclarationYearChooserModule {

    @Provides
    fun getTaxDeclarationsOverviewRepository(
        taxDeclarationService: TaxDeclarationService_V_1_0,
    ): ITaxDeclarationsOverviewRepository {
        return TaxDeclarationsOverviewRepository(taxDeclarationService)
    }

    @Provides
    fun getTaxDeclarationYearChooserViewModel(
        taxDeclarationStateRepository: ITaxDeclarationStateRepository,
        taxDeclarationsOverviewRepository: ITaxDeclarationsOverviewRepository,
        dispatcher: IDispatcher,
        sessionHandler: ISessionHandler,
    ): ITaxDeclarationYearChooserViewModel {
        // Arguments are passed by position, so their order must match the view model constructor's
        // parameter order.
        return TaxDeclarationYearChooserViewModel(
            taxDeclarationStateRepository,
            taxDeclarationsOverviewRepository,
            dispatcher,
            sessionHandler
        )
    }
}
