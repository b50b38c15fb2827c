/*
 * Dagger module that keeps the anonymous flag and the raw tax-declaration response text passed at
 * construction. It combines them with the injected Gson, preferences, dispatcher, session handler
 * and state repository to build the anonymous view model.
 */
package de.priraria.steuerphone2020.feature.anonymous

import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import de.priraria.steuerphone2020.feature.dialog_overview.model.LastDialogPreferences
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository

@Module
class AnonymousModule(private val isAnonymous: Boolean, private val loadTaxDeclarationResponse: String?) {

    @Provides
    fun getAnonymousViewModel(
        gson: Gson,
        lastDialogPreferences: LastDialogPreferences,
        dispatcher: IDispatcher,
        sessionHandler: ISessionHandler,
        taxDeclarationStateRepository: ITaxDeclarationStateRepository
    ): IAnonymousViewModel {
        // Arguments follow the view model constructor order, so gson and lastDialogPreferences are
        // swapped relative to this method's parameters. With no scope annotation, each request
        // builds a new instance.
        return AnonymousViewModel(
            isAnonymous,
            loadTaxDeclarationResponse,
            lastDialogPreferences,
            gson,
            dispatcher,
            sessionHandler,
            taxDeclarationStateRepository
        )
    }
}
