/*
 * Builds the dependencies of the tax declarations overview screen: the overview repository, a
 * dialog-check repository and the view model that uses both. Unlike the year chooser module, this
 * module takes per-screen values in its constructor. A module instance must therefore be created
 * with those values before the subcomponent is built. The values are forwarded unchanged to the
 * view model, together with services resolved from the graph. Providers are unscoped, so each
 * injection creates new objects.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.di

import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import de.priraria.steuerphone2020.feature.dialog_overview.model.LastDialogPreferences
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.contract.ITaxDeclarationsOverviewRepository
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.contract.ITaxDeclarationsOverviewViewModel
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.model.TaxDeclarationsOverviewRepository
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view_model.TaxDeclarationsOverviewViewModel
import de.priraria.steuerphone2020.feature.v1_welcome.IV1WelcomeRepository
import de.priraria.steuerphone2020.global.model.Anonymous
import de.priraria.steuerphone2020.global.model.CheckDialogRepository
import de.priraria.steuerphone2020.global.model.ICheckDialogRepository
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.endpoint.DialogService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.TaxDeclarationService_V_1_0
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.IDeepLinkRepository
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences

/**
 * Each constructor value may be null and is not checked here; the view model receives it exactly
 * as given.
 */
@Module
class TaxDeclarationsOverviewModule(
    private val anonymous: Anonymous?,
    private val loadTaxDeclarationResponseString: String?,
    private val dialogToOpen: String?,
    private val onBoardingSelectedYear: Int?,
) {

    @Provides
    fun getTaxDeclarationsOverviewRepository(
        taxDeclarationService: TaxDeclarationService_V_1_0,
    ): ITaxDeclarationsOverviewRepository {
        return TaxDeclarationsOverviewRepository(taxDeclarationService)
    }

    @Provides
    fun getTaxDeclarationsOverviewViewModel(
        taxDeclarationStateRepository: ITaxDeclarationStateRepository,
        taxDeclarationsOverviewRepository: ITaxDeclarationsOverviewRepository,
        v1WelcomeRepository: IV1WelcomeRepository,
        deepLinkRepository: IDeepLinkRepository,
        checkDialogRepository: ICheckDialogRepository,
        lastDialogPreferences: LastDialogPreferences,
        gson: Gson,
        dispatcher: IDispatcher,
        sessionHandler: ISessionHandler,
    ): ITaxDeclarationsOverviewViewModel {
        // Arguments are positional and in a different order from this method's parameters: the
        // deep link repository comes before the welcome repository. Any change to the view model
        // constructor must keep this list in step.
        return TaxDeclarationsOverviewViewModel(
            taxDeclarationStateRepository,
            deepLinkRepository,
            v1WelcomeRepository,
            taxDeclarationsOverviewRepository,
            checkDialogRepository,
            lastDialogPreferences,
            anonymous,
            gson,
            loadTaxDeclarationResponseString,
            dialogToOpen,
            onBoardingSelectedYear,
            dispatcher,
            sessionHandler
        )
    }

    /**
     * Binds the dialog-check interface to its concrete class, built from the dialog service and
     * the common shared preferences, so the view model's checkDialogRepository parameter can be
     * resolved.
     */
    @Provides
    fun getCheckDialogRepository(
        dialogService: DialogService_V_1_0,
        commonSharedPreferences: ICommonSharedPreferences,
    ): ICheckDialogRepository {
        return CheckDialogRepository(dialogService, commonSharedPreferences)
    }
}
