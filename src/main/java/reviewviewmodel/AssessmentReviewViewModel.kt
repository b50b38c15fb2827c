/*
 * Maps the repository's response flow to one line's detail state, turning the matching item into
 * DetailLoaded with click callbacks. Clicks either navigate or push popup events into a shared
 * flow that the screen collects. uiState stays Loading until an item with the given varname
 * appears.
 */
package reviewviewmodel

import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import callbacks.ActivityCallbacks
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import de.priraria.core.network.api.modules.filing.entities.AssessmentReviewItem
import de.priraria.feature.base.BaseViewModel
import de.priraria.steuerphone.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import navigation.NavigationEvent
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import reviewmodel.AssessmentReviewDetailViewState
import reviewmodel.DetailText
import reviewmodel.ReviewDetailsEventViewState
import session.SessionHandler
import we.AssessmentReviewRepository

/**
 * The detail of the assessment review's line [assessmentId] (its varname): its amounts and explanation from the
 * review held, the tax office's reasoning, the form dialogs an objection leads to, the Profi-Check offer. Opening
 * it marks the line read.
 */
class AssessmentReviewViewModel @AssistedInject constructor(
    @Assisted private val assessmentId: String,
    @Assisted private val callbacks: ActivityCallbacks,
    private val assessmentReviewRepository: AssessmentReviewRepository,
    private val taxYearProvider: TaxYearProvider,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler,
) : BaseViewModel(dispatchers = dispatchers, sessionHandler = sessionHandler) {

    /**
     * The id and callbacks come from the caller at creation; everything else comes from injection.
     */
    @AssistedFactory
    interface Factory {
        fun create(assessmentId: String, callbacks: ActivityCallbacks): AssessmentReviewViewModel
    }

    /**
     * extraBufferCapacity 1 lets tryEmit hold one event for a slow collector. A second event
     * before the first is taken makes tryEmit return false. With no subscriber, events are
     * dropped.
     */
    private val popupEvents = MutableSharedFlow<ReviewDetailsEventViewState>(extraBufferCapacity = 1)

    val popupState: Flow<ReviewDetailsEventViewState> = popupEvents

    /**
     * Loading covers both the time before a response arrives and a response with no item whose
     * varname equals assessmentId. Eagerly starts collecting at creation, before any subscriber.
     */
    val uiState: StateFlow<AssessmentReviewDetailViewState> = assessmentReviewRepository.getResponse()
        .map { response ->
            response?.assessmentReviewData?.overviews?.all?.firstOrNull { it.varname == assessmentId }?.toDetail()
                ?: AssessmentReviewDetailViewState.Loading
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, AssessmentReviewDetailViewState.Loading)

    init {
        // Runs once per instance at construction, whether or not the item is ever found.
        assessmentReviewRepository.setRead(assessmentId)
    }

    private fun AssessmentReviewItem.toDetail(): AssessmentReviewDetailViewState.DetailLoaded {
        // This is empty when there is no content. The trailing arrow is then off, and onLinksClick
        // navigates to a chooser with an empty links array.
        val links = content?.dialogLinks.orEmpty()
        return AssessmentReviewDetailViewState.DetailLoaded(
            title = label.orEmpty(),
            amountTaxOffice = amountTaxOffice,
            amountProgram = amountProgram,
            amountDifference = amountDifference,
            differenceType = differenceType,
            reasons = content?.reasons,
            titleSection = content?.title?.let { AssessmentReviewDetailViewState.TitleSection(DetailText(it), label, links.isNotEmpty()) },
            links = links,
            // One dialog opens at once, several are offered to choose from.
            onLinksClick = {
                links.singleOrNull()?.contextPath?.let(callbacks.openDialogUrl) ?: navigate(
                    NavigationEvent.Directions(
                        object : NavDirections {
                            // An inline NavDirections built by hand. The contextPath argument
                            // carries the item's label, not a path.
                            override val actionId: Int = R.id.actionToRelatedDialogs
                            override val arguments = bundleOf("contextPath" to label.orEmpty(), "links" to links.toTypedArray())
                        },
                    ),
                )
            },
            footer = AssessmentReviewDetailViewState.Footer(
                content?.taxOfficeComments?.let { comments -> { popupEvents.tryEmit(ReviewDetailsEventViewState.TaxOfficeReasoningClicked(comments)) } },
            ),
            actions = AssessmentReviewDetailViewState.Actions(
                onProfiCheckClick = { popupEvents.tryEmit(ReviewDetailsEventViewState.Dismissed) },
                onInfoClick = { popupEvents.tryEmit(ReviewDetailsEventViewState.Confirm) },
            ),
        )
    }

    /** Opens the form dialog at [dialogUrl]; when the editor has none there, the info says so. */
    fun openDialogUrl(dialogUrl: String) {
        // Uses suspending emit, unlike the click callbacks' tryEmit, so a full buffer makes the
        // Confirm event wait instead of being dropped.
        launchSafe({
            // A null result from resolveDialogLink shows the info popup. A non-null result is used
            // as the directions to navigate with.
            assessmentReviewRepository.resolveDialogLink(taxYearProvider.getTaxYear(), dialogUrl)
                ?.let { navigate(NavigationEvent.Directions(it)) }
                ?: popupEvents.emit(ReviewDetailsEventViewState.Confirm)
        })
    }
}
