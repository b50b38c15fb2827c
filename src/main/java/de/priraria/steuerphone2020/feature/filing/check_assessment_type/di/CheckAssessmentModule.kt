/*
 * Dagger module that binds the check-assessment view model and repository to their interfaces.
 * Dagger resolves the ICheckAssessmentRepository argument of the view model through
 * getCheckAssessmentRepository, which wraps FilingService_V_1_0. The other view-model dependencies
 * and the filing service are not provided here, so they must be bound in the enclosing component's
 * graph.
 */
package de.priraria.steuerphone2020.feature.filing.check_assessment_type.di

import dagger.Module
import dagger.Provides

import de.priraria.steuerphone2020.feature.filing.check_assessment_type.ICheckAssessmentRepository
import de.priraria.steuerphone2020.feature.filing.check_assessment_type.ICheckAssessmentViewModel
import de.priraria.steuerphone2020.feature.filing.check_assessment_type.repository.CheckAssessmentRepository
import de.priraria.steuerphone2020.feature.filing.check_assessment_type.view_model.CheckAssessmentViewModel
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.endpoint.FilingService_V_1_0
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository

@Module
class CheckAssessmentModule {

    /**
     * Unscoped, so Dagger calls this on every injection and each injected fragment gets its own
     * new CheckAssessmentViewModel; the arguments are passed to the constructor in exactly this
     * order.
     */
    @Provides
    fun getCheckAssessmentViewModel(
        repository: ICheckAssessmentRepository,
        dialogOverViewCacheRepository: DialogOverViewCacheRepository,
        dispatcher: IDispatcher,
        sessionHandler: ISessionHandler,
        taxDeclarationStateRepository: ITaxDeclarationStateRepository
    ): ICheckAssessmentViewModel {
        return CheckAssessmentViewModel(
            repository,
            dialogOverViewCacheRepository,
            dispatcher,
            sessionHandler,
            taxDeclarationStateRepository
        )
    }

    /**
     * Also unscoped, so every request builds a fresh repository around the injected filing
     * service.
     */
    @Provides
    fun getCheckAssessmentRepository(filingService: FilingService_V_1_0): ICheckAssessmentRepository {
        return CheckAssessmentRepository(filingService)
    }
}
