/*
 * Resolves a tapped dialog link to a navigation target, or signals that a not-found popup should
 * show. On each click it reads the current tax year, passes it with the context path to the
 * repository, and hands any result to the navigator. When nothing resolves, it emits a Visible
 * dialog state on a shared flow that the UI collects. That flow keeps one replayed value, so a
 * popup emitted before anyone collects is still seen once.
 */
package de.priraria.assessmentreview.viewmodel

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import de.priraria.feature.base.BaseViewModel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onEach
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import we.AssessmentReviewRepository
import ve.AssessmentReviewNavigator
import state.DialogStateValue
import session.SessionHandler

@HiltViewModel
internal class AssessmentReviewRelatedDialogsViewModel @Inject constructor(
    private val assessmentReviewRepository: AssessmentReviewRepository,
    private val taxYearProvider: TaxYearProvider,
    private val assessmentReviewNavigator: AssessmentReviewNavigator,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler,
) : BaseViewModel(
    dispatchers = dispatchers,
    sessionHandler = sessionHandler,
) {
    /**
     * Because overflow drops the oldest value, tryEmit never fails. A second Visible emitted
     * before collection replaces the first rather than queueing behind it.
     */
    private val eventChannel =
        MutableSharedFlow<DialogStateValue>(
            replay = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )

    // Each event is delivered once; the replay cache is cleared after collection.
    val eventStateFlow =
        eventChannel
            .onEach {
                eventChannel.resetReplayCache()
            }

    /**
     * contextPath is passed to the repository unchanged, together with the tax year read at click
     * time.
     */
    fun onDialogLinkClick(contextPath: String) {
        launchSafe {
            // When no target resolves for the current tax year and contextPath, the not-found popup
            // event is emitted instead of navigating.
            taxYearProvider
                .getTaxYear()
                .let { taxYear ->
                    assessmentReviewRepository
                        .resolveDialogLink(taxYear, contextPath)
                }?.also { navigateTo ->
                    assessmentReviewNavigator.navigate(navigateTo)
                } ?: eventChannel.tryEmit(DialogStateValue.Visible)
        }
    }
}
