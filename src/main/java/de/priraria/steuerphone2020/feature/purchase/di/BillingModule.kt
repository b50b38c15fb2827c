/*
 * Supplies the billing view model to Dagger, building it from the injected repository,
 * preferences, dispatcher and session handler, plus two settings fixed when the module is created.
 * The nullable anonymous setting is reduced to a plain flag, and clearAppPrice is passed through
 * unchanged.
 */
package de.priraria.steuerphone2020.feature.purchase.di

import dagger.Module
import dagger.Provides

import de.priraria.steuerphone2020.feature.purchase.IBillingRepository
import de.priraria.steuerphone2020.feature.purchase.IBillingViewModel
import de.priraria.steuerphone2020.feature.purchase.viewmodel.BillingViewModel
import de.priraria.steuerphone2020.global.model.Anonymous
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences

/**
 * Both constructor values belong to the module instance, so every view model it provides shares
 * them; clearAppPrice defaults to false when omitted.
 */
@Module
class BillingModule(
    private val anonymous: Anonymous?,
    private val clearAppPrice: Boolean = false
) {

    /**
     * isAnonymous is true only when anonymous equals Anonymous.ACTIVE, so null or any other value
     * gives false. Without a scope annotation, Dagger calls this method for each injection
     * request, creating a new view model each time.
     */
    @Provides
    fun getBillingViewModel(
        billingRepository: IBillingRepository,
        taxDeclarationStateRepository: ITaxDeclarationStateRepository,
        secureSharedPreferences: ISecureSharedPreferences,
        dispatcher: IDispatcher,
        sessionHandler: ISessionHandler,
        commonSharedPreferences: ICommonSharedPreferences
    ): IBillingViewModel = BillingViewModel(
        billingRepository = billingRepository,
        secureSharedPreferences = secureSharedPreferences,
        taxDeclarationStateRepository = taxDeclarationStateRepository,
        isAnonymous = anonymous == Anonymous.ACTIVE,
        clearAppPrice = clearAppPrice,
        dispatcher = dispatcher,
        sessionHandler = sessionHandler,
        commonSharedPreferences = commonSharedPreferences
    )

}
