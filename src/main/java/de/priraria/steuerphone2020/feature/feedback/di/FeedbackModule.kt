/*
 * Dagger module binding the feedback interfaces to their concrete classes, so consumers depend
 * only on IFeedbackViewModel and IFeedbackRepository.
 */
package de.priraria.steuerphone2020.feature.feedback.di

import dagger.Module
import dagger.Provides

import de.priraria.steuerphone2020.feature.feedback.IFeedbackRepository
import de.priraria.steuerphone2020.feature.feedback.IFeedbackViewModel
import de.priraria.steuerphone2020.feature.feedback.repository.FeedbackRepository
import de.priraria.steuerphone2020.feature.feedback.viewmodel.FeedbackViewModel
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences
import de.priraria.steuerphone2020.global.viewmodel.IApplicationRepository

@Module
class FeedbackModule {

    /**
     * No scope annotation is present, so each injection builds a new FeedbackViewModel from the
     * five injected collaborators; the repository argument comes from getFeedbackRepository below.
     */
    @Provides
    fun getFeedbackViewModel(
        applicationRepository: IApplicationRepository,
        feedbackRepository: IFeedbackRepository,
        taxDeclarationStateRepository: ITaxDeclarationStateRepository,
        dispatcher: IDispatcher,
        sessionHandler: ISessionHandler
    ): IFeedbackViewModel = FeedbackViewModel(
        applicationRepository,
        feedbackRepository,
        taxDeclarationStateRepository,
        dispatcher,
        sessionHandler
    )

    /**
     * Also unscoped; each repository instance only wraps the injected preferences, so instances
     * over the same preferences read and write the same stored keys.
     */
    @Provides
    fun getFeedbackRepository(
        commonSharedPreferences: ICommonSharedPreferences
    ): IFeedbackRepository = FeedbackRepository(commonSharedPreferences)
}
