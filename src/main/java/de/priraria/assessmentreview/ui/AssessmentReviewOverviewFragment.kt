/*
 * Shows an assessment review as a Compose screen inside a fragment, for the assessment whose id
 * arrives as a navigation argument. onCreateView builds the Compose content, and onViewCreated
 * then asks the view model to start the review for that id. The composable collects the view
 * model's view state and renders it under a top bar with a back button. A separate event flow
 * drives one-off UI: a Refresh event shows a dismissible info popup and a DocumentDownloader event
 * opens its file. A handled event is set back to Idle.
 */
package de.priraria.assessmentreview.ui

import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.layout.systemBarsPadding
import dagger.hilt.android.AndroidEntryPoint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import buttons.BackButton
import buttons.PopupButton
import theme.setAppContent
import de.priraria.assessmentreview.R
import de.priraria.assessmentreview.viewmodel.AssessmentReviewOverviewViewModel
import ye.NavigationState as ReviewOverviewEventViewState
import ye.ViewState as AssessmentReviewOverviewState
import androidx.compose.material3.AlertDialog as AppAlertDialog
import files.openFile
import navigation.NavigateViewModel
import base.BaseFragment as NavigateFragment
import text.AppText
import text.TextStyles as AppTypography
import appbar.TopAppBar
import designsystem.R as DesignSystemR
import strings.R as StringsR

@AndroidEntryPoint(NavigateFragment::class)
class AssessmentReviewOverviewFragment : Hilt_AssessmentReviewOverviewFragment() {

    /**
     * Resolved lazily from the fragment arguments; it is first read when the review starts in
     * onViewCreated.
     */
    private val navArgs by navArgs<AssessmentReviewOverviewArgs>()
    private val viewModel: AssessmentReviewOverviewViewModel by viewModels()

    /**
     * Exposes the screen's own view model as the NavigateViewModel that the base fragment
     * requires.
     */
    override val navigateViewModel: NavigateViewModel
        get() = viewModel

    /**
     * The whole view is Compose, so nothing is inflated and the inflater and container go unused.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ComposeView(requireContext()).apply {
        setAppContent {
            AssessmentReviewOverview()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // onViewCreated runs each time the fragment's view is created, so the review is started
        // again whenever the view is rebuilt.
        viewModel.startAssessmentReview(navArgs.id)
    }

    @Composable
    private fun AssessmentReviewOverview() {
        // Until the flow emits, the screen renders the Loading state.
        val state by viewModel.viewStateFlow.collectAsState(initial = AssessmentReviewOverviewState.Loading)

        Scaffold(
            modifier = Modifier.fillMaxSize().systemBarsPadding(),
            topBar = {
                TopAppBar(
                    Modifier.height(dimensionResource(DesignSystemR.dimen.top_bar_height)),
                    colorResource(DesignSystemR.color.top_bar_background),
                    PaddingValues(0.dp)
                ) {
                    BackButton { navigateBack() }
                    AppText(
                        text = stringResource(R.string.assessment_review_overview_title),
                        color = colorResource(DesignSystemR.color.top_bar_content),
                        style = AppTypography.title,
                        fontWeight = FontWeight.Bold
                    )
                }
            },
            content = { paddingValues ->
                ReviewOverview(
                    paddingValues = paddingValues,
                    state = state
                )

                AssessmentReviewOverviewEvents()
            }
        )
    }

    @Composable
    private fun AssessmentReviewOverviewEvents() {
        // Holds the latest one-off event; Idle means nothing is pending.
        var eventViewState by remember { mutableStateOf<ReviewOverviewEventViewState>(ReviewOverviewEventViewState.Idle) }
        // Keyed on the event, so a fresh flag is created on each event change. It starts true for
        // any non-Idle event, although only the Refresh branch reads it. For example, a Refresh
        // arrives and the flag starts true, so the popup shows. Dismissing it sets the flag false,
        // which resets the event to Idle, and that rebuilds the flag as false.
        val showInfoPopup = remember(eventViewState) { mutableStateOf(eventViewState != ReviewOverviewEventViewState.Idle) }

        // Keyed on Unit, so one collection runs for as long as this composable stays in
        // composition.
        LaunchedEffect(Unit) {
            viewModel.eventStateFlow.collect { event ->
                eventViewState = event
            }
        }

        LaunchedEffect(showInfoPopup.value) {
            // A dismissed popup consumes the event
            if (!showInfoPopup.value) {
                eventViewState = ReviewOverviewEventViewState.Idle
            }
        }

        // onDispose runs when the event changes or this composable leaves composition. Because the
        // variable is state-backed, it reads the event's value at that moment and not the one the
        // effect was keyed on.
        DisposableEffect(eventViewState) {
            onDispose {
                if (eventViewState is ReviewOverviewEventViewState.DocumentDownloader) {
                    eventViewState = ReviewOverviewEventViewState.Idle
                }
            }
        }

        // Copying the event into a local value lets the DocumentDownloader branch smart-cast and
        // read its file.
        when (val state = eventViewState) {
            is ReviewOverviewEventViewState.Idle -> {
                // Do nothing
            }

            is ReviewOverviewEventViewState.Refresh -> {
                AssessmentReviewOverviewInfoPopup(
                    showState = showInfoPopup
                )
            }

            is ReviewOverviewEventViewState.DocumentDownloader -> {
                // This runs once per event rather than on each recomposition; a null file or a
                // detached fragment opens nothing.
                LaunchedEffect(state) {
                    state.file?.let { file ->
                        context?.openFile(file)
                    }
                }
            }
        }
    }

    @Composable
    fun AssessmentReviewOverviewInfoPopup(showState: MutableState<Boolean>) {
        // The state is shared with the caller, so setting it false, by dismissing or by
        // confirming, also triggers the caller's effect that resets the event to Idle.
        var showInfoPopup by showState
        if (showInfoPopup) {
            AppAlertDialog(
                onDismissRequest = { showInfoPopup = false },
                confirmButton = {
                    PopupButton(
                        text = stringResource(StringsR.string.info_popup_confirm),
                        modifier = Modifier
                            .semantics { contentDescription = "" }
                            .fillMaxWidth(),
                        onClick = {
                            showInfoPopup = false
                        }
                    )
                },
                text = {
                    Text(text = stringResource(id = R.string.error_info))
                },
            )
        }
    }
}
