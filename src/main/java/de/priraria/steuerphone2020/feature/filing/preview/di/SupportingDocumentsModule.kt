/*
 * Dagger module that supplies the supporting documents view model to SupportingDocumentsComponent.
 * It holds no state and takes its dispatcher, session handler and tax declaration state repository
 * from the enclosing graph.
 */
package de.priraria.steuerphone2020.feature.filing.preview.di

import dagger.Module
import dagger.Provides

import de.priraria.steuerphone2020.feature.filing.preview.viewmodel.ISupportingDocumentsViewModel
import de.priraria.steuerphone2020.feature.filing.preview.viewmodel.SupportingDocumentsViewModel
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository

@Module
class SupportingDocumentsModule {
    @Provides
    fun getViewModel(
        dispatcher: IDispatcher,
        sessionHandler: ISessionHandler,
        taxDeclarationStateRepository: ITaxDeclarationStateRepository
    ): ISupportingDocumentsViewModel {
        // The binding is unscoped, so every injection gets a fresh SupportingDocumentsViewModel
        // built from these three dependencies.
        return SupportingDocumentsViewModel(
            dispatcher,
            sessionHandler,
            taxDeclarationStateRepository
        )
    }
}
