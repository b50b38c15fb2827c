/*
 * Turns the assessment review data from AssessmentReviewRepository into the overview screen's
 * ViewState and sends navigation events through a one-slot shared flow. The view state is
 * recombined whenever the read items, the relevant-or-all switch or the response changes, and each
 * rebuilt list carries callbacks that flip the switch, request a refresh, open a detail screen or
 * download the comparison PDF. Going back resets the repository, and startAssessmentReview starts
 * a review for the current tax year.
 */
package de.priraria.assessmentreview.viewmodel

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import de.priraria.core.network.api.modules.filing.entities.AssessmentReviewDifferenceType
import de.priraria.core.network.api.modules.filing.entities.AssessmentReviewItem
import de.priraria.core.network.api.modules.filing.entities.AssessmentReviewType
import de.priraria.core.network.api.modules.filing.entities.AssessmentReviewOwner
import de.priraria.feature.base.BaseViewModel
import qh.CoroutineDispatchers
import qh.TaxDeclarationPdfProvider
import qh.TaxYearProvider
import session.SessionHandler as SessionHandler2
import we.AssessmentReviewRepository
import navigation.NavigationEvent
import xe.AssessmentReviewOverviewDirections
import ye.ActionIds
import ye.NavigationState
import ye.ViewState
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach

@HiltViewModel
class AssessmentReviewOverviewViewModel @Inject constructor(
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler2,
    private val assessmentReviewRepository: AssessmentReviewRepository,
    private val taxYearProvider: TaxYearProvider,
    private val taxDeclarationPdfProvider: TaxDeclarationPdfProvider,
) : BaseViewModel(
    dispatchers = dispatchers,
    sessionHandler = sessionHandler,
) {
    /**
     * With replay 1 and DROP_OLDEST, tryEmit never suspends and always succeeds, and a collector
     * that subscribes late still receives the newest event.
     */
    @Suppress("ktlint:standard:backing-property-naming")
    private val _eventChannel = MutableSharedFlow<NavigationState>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    // Each event is delivered once; the replayed copy is dropped afterwards
    val eventStateFlow: Flow<NavigationState> = _eventChannel
        .onEach { _eventChannel.resetReplayCache() }

    /**
     * True selects the relevant overview list and false selects the full list; it starts at true
     * and is changed only through the onLoading callback.
     */
    private val loadingFlow: MutableStateFlow<Boolean> = MutableStateFlow(true)

    /**
     * Re-emits on every change of any of the three sources; until the repository returns a
     * non-null response, the state stays Loading.
     */
    val viewStateFlow: Flow<ViewState> = combine(
        assessmentReviewRepository.getReadItems(),
        loadingFlow,
        assessmentReviewRepository.getResponse(),
    ) { readItems, relevant, response ->
        response ?: return@combine ViewState.Loading

        // The title always comes from the full list, even while the relevant list is shown, and
        // falls back to an empty string when no MainTitle entry exists.
        val title = response.assessmentReviewData?.overviews?.all?.firstOrNull { it.typ == AssessmentReviewType.MainTitle }?.label ?: ""

        val lines = (if (relevant) response.assessmentReviewData?.overviews?.relevant else response.assessmentReviewData?.overviews?.all)
            ?.buildOverviewItems(readItems)
            ?: emptyList()

        // openPdf reads the owner from the response captured in this emission, so an EHEPARTNER
        // owner requests the spouse's document.
        ViewState.Content(
            title = title,
            actions = lines,
            onLoading = {
                loadingFlow.value = it
            },
            onEmit = {
                _eventChannel.tryEmit(NavigationState.Refresh)
            },
            openPdf = {
                val ehegatte = response.assessmentReviewData?.baseData?.owner == AssessmentReviewOwner.EHEPARTNER
                downloadDocument(ehegatte)
            },
        )
    }

    private fun downloadDocument(ehegatte: Boolean) {
        // The download runs with the loading indicator shown, and its result is wrapped in
        // DocumentDownloader and emitted as a navigation event.
        launchSafeWithLoading({
            _eventChannel.emit(
                NavigationState.DocumentDownloader(
                    taxDeclarationPdfProvider.download(
                        TaxDeclarationPdfProvider.Request.Document(
                            TaxDeclarationPdfProvider.DocumentType.BESCHEIDVERGLEICH,
                            ehegatte,
                        ),
                    ),
                ),
            )
        }, showLoading = true)
    }

    /**
     * Maps each entry in order to at most one ActionIds, so entries that yield null are left out
     * rather than kept as placeholders.
     */
    private fun List<AssessmentReviewItem>.buildOverviewItems(
        readItems: List<String>,
    ): List<ActionIds> {
        val assessmentReviewActionIds = mutableListOf<ActionIds>()
        for (line in this) {
            val action = when (line.typ) {
                AssessmentReviewType.GroupTitle -> {
                    // A group title that is null or blank produces no entry.
                    line.label?.takeIf { it.isNotBlank() }?.let {
                        ActionIds.Title(it)
                    }
                }

                AssessmentReviewType.Line,
                AssessmentReviewType.GroupLine,
                AssessmentReviewType.GroupSum,
                AssessmentReviewType.Title,
                AssessmentReviewType.GroupCheckLine,
                AssessmentReviewType.CheckLine,
                -> {
                    // A line is shown only when the program amount, the tax office amount and the
                    // difference are all non-empty; otherwise it is dropped.
                    if (!line.amountProgram.isNullOrEmpty() &&
                        !line.amountTaxOffice.isNullOrEmpty() &&
                        !line.amountDifference.isNullOrEmpty()
                    ) {
                        // visited is true only when the varname is absent from readItems and read
                        // is exactly false, so a null read gives false; for example, varname "x"
                        // with readItems ["x"] also gives false.
                        ActionIds.Line(
                            value = line.label,
                            visited = readItems.contains(line.varname).not() && line.read == false,
                            amount = line.amountTaxOffice,
                            amountMy = line.amountProgram,
                            difference = line.amountDifference,
                            differenceType = line.differenceType.mapDifferenceType(),
                            varname = line.varname,
                            action = line.varname.let { varname ->
                                if (varname != null && line.content != null) {
                                    {
                                        navigationService.navigate(NavigationEvent.Navigate(AssessmentReviewOverviewDirections.openDetail(varname)))
                                    }
                                } else {
                                    // Without a varname or content, the line gets no action.
                                    null
                                }
                            },
                        )
                    } else {
                        null
                    }
                }

                else -> null
            }
            action?.let {
                assessmentReviewActionIds.add(it)
            }
        }
        return assessmentReviewActionIds
    }

    /**
     * A null or any other difference type maps to None.
     */
    private fun AssessmentReviewDifferenceType?.mapDifferenceType(): ActionIds.Difference =
        when (this) {
            AssessmentReviewDifferenceType.ZuGunsten -> ActionIds.Difference.Happy
            AssessmentReviewDifferenceType.ZuUngunsten -> ActionIds.Difference.Sad
            else -> ActionIds.Difference.None
        }

    override fun navigateBack() {
        // The year-specific reset runs in a coroutine, so it may finish after the plain reset and
        // the back navigation below.
        launchSafe({
            assessmentReviewRepository.reset(taxYearProvider.year())
        })
        assessmentReviewRepository.reset()
        super.navigateBack()
    }

    fun startAssessmentReview(ehegatte: Boolean) {
        // Passes the current tax year and the spouse flag to the repository.
        launchSafe({
            assessmentReviewRepository.start(taxYearProvider.year(), ehegatte)
        })
    }
}
