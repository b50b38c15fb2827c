/*
 * Shows the detail screen for one assessment review as a Compose UI inside a Hilt-injected
 * fragment. A single view model is built from the navigation argument and feeds two streams.
 * `uiState` chooses between an empty loading screen and the full scaffold. `popupState` drives
 * popups, and most of its events are mirrored into local Compose state. Two of those events open
 * separate dialog fragments straight from composition, and the local state is then cleared so each
 * such event opens its dialog only once.
 */
package de.priraria.assessmentreview.ui

import dagger.hilt.android.AndroidEntryPoint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.fragment.navArgs
import appbar.TopAppBar
import buttons.BackButton
import buttons.CloseButton
import callbacks.ActivityCallbacks
import common.R as CommonR
import theme.setThemedContent
import de.priraria.feature.base.ui.ProfiCheckPopupFragment
import design.R as DesignR
import dialogs.SimpleInfoPopup
import uiext.fragmentManagerOrNull
import extensions.openLink
import javax.inject.Inject
import modifiers.semanticsTag
import navigation.NavigateViewModel
import review.R
import reviewdetail.AssessmentReviewDetailFragmentArgs
import base.BaseFragment
import reviewdetail.DetailActions
import reviewdetail.DetailBody
import reviewdetail.DetailFooter
import reviewdetail.DetailHeader
import reviewdetail.DetailLinks
import reviewdetail.DetailTitle
import de.priraria.assessmentreview.ui.ViewStateCollector
import reviewmodel.AssessmentReviewDetailViewState
import reviewmodel.ReviewDetailsEventViewState
import reviewviewmodel.AssessmentReviewViewModel
import text.StyledText
import text.TextStyles
import theme.DialogTheme
import toolbar.ToolbarUiState

/**
 * With Hilt's Gradle plugin, the generated `Hilt_AssessmentReviewDetailFragment` extends
 * `BaseFragment`, which is where `toolbarRepository`, `navigateBack` and `navigateViewModel` come
 * from.
 */
@AndroidEntryPoint(BaseFragment::class)
class AssessmentReviewDetailFragment : Hilt_AssessmentReviewDetailFragment() {

    /**
     * Hilt fills this when the fragment attaches, so `viewModel` must not be read before then or
     * this lateinit throws.
     */
    @Inject
    lateinit var viewModelFactory: AssessmentReviewViewModel.Factory

    /**
     * Read lazily from the fragment arguments. Its `assessmentId` is only used when the view model
     * is first created.
     */
    private val args: AssessmentReviewDetailFragmentArgs by navArgs()

    /**
     * The factory runs only when the fragment's ViewModelStore has no `AssessmentReviewViewModel`
     * yet. A view model that outlives a configuration change keeps the callbacks and id it was
     * created with.
     */
    private val viewModel: AssessmentReviewViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            // Both `create` overloads build the same instance, so the result is the same whichever
            // overload ViewModelProvider calls.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The activity lambda is evaluated on each use, not captured once. The dialog-URL
                // lambda refers back to this lazy property; it can only run after `create` has
                // returned, when the lazy value is already set.
                val callbacks = ActivityCallbacks({ activity }, { dialogUrl -> viewModel.openDialogUrl(dialogUrl) })
                return viewModelFactory.create(args.assessmentId, callbacks) as T
            }

            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                val callbacks = ActivityCallbacks({ activity }, { dialogUrl -> viewModel.openDialogUrl(dialogUrl) })
                return viewModelFactory.create(args.assessmentId, callbacks) as T
            }
        }).get(AssessmentReviewViewModel::class.java)
    }

    /**
     * Reading this property also creates the review view model if it does not exist yet.
     */
    override val navigateViewModel: NavigateViewModel
        get() = viewModel

    /**
     * Wraps the Compose tree in a `ComposeView`, so the fragment has no XML layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setThemedContent { AssessmentReviewDetail() }
        }

    @Composable
    private fun AssessmentReviewDetail() {
        // `viewState` is a delegated local, so Kotlin cannot smart-cast it. That is why the
        // branches below cast it to `DetailLoaded` explicitly.
        val viewState by viewModel.uiState.collectAsState()
        when (viewState) {
            is AssessmentReviewDetailViewState.DetailLoaded -> Scaffold(
                modifier = Modifier
                    .fillMaxSize()
                    .systemBarsPadding(),
                topBar = {
                    TopAppBar(
                        modifier = Modifier.height(dimensionResource(id = DesignR.dimen.toolbar_height)),
                        backgroundColor = colorResource(id = DesignR.color.toolbar_background),
                        contentPadding = PaddingValues(0.dp)
                    ) {
                        BackButton(onClick = { navigateBack() })
                        StyledText(
                            text = (viewState as AssessmentReviewDetailViewState.DetailLoaded).title,
                            fontWeight = FontWeight.Bold,
                            color = colorResource(id = DesignR.color.toolbar_title),
                            style = TextStyles.toolbarTitle
                        )
                    }
                }
            ) { paddingValues ->
                AssessmentReviewDetailContent(
                    paddingValues,
                    viewState as AssessmentReviewDetailViewState.DetailLoaded
                )
                // The popup host is composed only in the loaded state. While loading, `popupState`
                // is not collected at all.
                AssessmentReviewDetailPopup()
            }

            // The loading state draws nothing at all: no scaffold and no progress indicator.
            AssessmentReviewDetailViewState.Loading -> Unit
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first, because this screen draws its own `TopAppBar`
        // instead of the shared toolbar.
        toolbarRepository.set(ToolbarUiState.Hidden)
    }

    @Composable
    private fun AssessmentReviewDetailContent(
        paddingValues: PaddingValues,
        detailLoaded: AssessmentReviewDetailViewState.DetailLoaded
    ) {
        // `with` lets `titleSection`, `links`, `onLinksClick`, `footer` and `actions` resolve
        // against the loaded state.
        with(detailLoaded) {
            // The background comes before the padding, so it also covers the area under the
            // scaffold insets. Scrolling comes last, so the padding stays inside the scrollable
            // area.
            Column(
                modifier = Modifier
                    .background(colorResource(id = DesignR.color.screen_background))
                    .padding(paddingValues)
                    .padding(horizontal = DialogTheme.paddingLarge)
                    .verticalScroll(rememberScrollState())
            ) {
                DetailHeader(dto = detailLoaded)
                DetailBody(dto = detailLoaded)
                // When `titleSection` is null, the whole title block is left out.
                titleSection?.let { section ->
                    DetailTitle(
                        title = section.text.resolve(),
                        subtitle = section.subtitle,
                        paragraphTitle = stringResource(id = R.string.detail),
                        showTrailing = section.trailing
                    )
                }
                // With no links the block is omitted. `showSubtitle` is true only for two or more
                // links; for example, one link gives false.
                links.takeIf { it.isNotEmpty() }?.let {
                    // The whole links block is a single click target that calls the state's
                    // `onLinksClick`.
                    DetailLinks(
                        modifier = Modifier
                            .semanticsTag(stringResource(id = R.string.links_tag))
                            .fillMaxWidth()
                            .padding(vertical = DialogTheme.paddingMedium)
                            .clickable(enabled = true, onClick = onLinksClick),
                        paragraphTitle = stringResource(id = R.string.links),
                        showSubtitle = links.size > 1
                    )
                }
                // The footer, the actions and the close button always appear, whatever the other
                // sections contain.
                DetailFooter(toolbar = footer)
                DetailActions(header = actions)
                CloseButton(
                    title = stringResource(id = CommonR.string.close),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = DialogTheme.paddingMedium, bottom = DialogTheme.paddingLarge),
                    onClick = { navigateBack() }
                )
            }
        }
    }

    @Composable
    private fun AssessmentReviewDetailPopup() {
        // Local copy of the latest popup event. It can be cleared here without telling the view
        // model.
        var popupState by remember {
            mutableStateOf<ReviewDetailsEventViewState>(ReviewDetailsEventViewState.None)
        }
        // A new `MutableState` is made each time `popupState` changes. It starts true for any
        // event other than `None`, so anything that sets it to false ends only the current event.
        val shown = remember(popupState) { mutableStateOf(popupState != ReviewDetailsEventViewState.None) }
        LaunchedEffect(Unit) {
            // Collects for as long as the popup host stays composed and copies each emission into
            // local state.
            viewModel.popupState.collect { state ->
                popupState = state
            }
        }
        // When `shown` turns false, the local event is cleared back to `None`. Clearing it also
        // recreates `shown` as false, which reruns this effect, but setting `None` again changes
        // nothing.
        LaunchedEffect(key1 = shown.value) {
            if (!shown.value) {
                popupState = ReviewDetailsEventViewState.None
            }
        }
        // Events that open a separate dialog fragment are reset once the composition has applied
        DisposableEffect(key1 = popupState) {
            // This reads popupState as it is when the effect starts, which is the value the effect
            // was keyed on.
            if (popupState is ReviewDetailsEventViewState.TaxOfficeReasoningClicked ||
                popupState is ReviewDetailsEventViewState.Dismissed
            ) {
                // The matching `when` branch has already run during this composition and shown its
                // dialog fragment. Clearing the state here stops later recompositions from showing
                // it again.
                popupState = ReviewDetailsEventViewState.None
            }
            onDispose { }
        }
        when (popupState) {
            ReviewDetailsEventViewState.None -> Unit

            ReviewDetailsEventViewState.Closed -> {
                // `shown` is handed over so that, if it is set to false, the effect above clears
                // the event.
                ViewStateCollector(shown = shown)
            }

            ReviewDetailsEventViewState.Dismissed -> {
                showProfiCheckPopup()
            }

            ReviewDetailsEventViewState.Confirm -> {
                // Confirming and dismissing both only clear the local event; neither action is
                // reported to the view model.
                SimpleInfoPopup(
                    title = stringResource(id = CommonR.string.title),
                    description = stringResource(id = R.string.popup_description),
                    confirmText = stringResource(id = CommonR.string.confirm),
                    onDismiss = {
                        popupState = ReviewDetailsEventViewState.None
                    },
                    onConfirm = {
                        popupState = ReviewDetailsEventViewState.None
                    }
                )
            }

            is ReviewDetailsEventViewState.TaxOfficeReasoningClicked -> {
                showTaxOfficeReasoning(state = popupState as ReviewDetailsEventViewState.TaxOfficeReasoningClicked)
            }

            else -> Unit
        }
    }

    /**
     * If no fragment manager is available, the event is dropped without showing anything.
     */
    private fun showProfiCheckPopup() {
        val manager = fragmentManagerOrNull() ?: return
        // The link callback uses the dialog's own context. If the dialog has already lost its
        // context, the click does nothing.
        ProfiCheckPopupFragment.newInstance(R.string.profi_check_assessment_review).also { dialogFragment ->
            dialogFragment.setClickListener { goLink ->
                dialogFragment.context?.let { context ->
                    context.openLink(goLink)
                }
            }
        }.show(manager, "ProfiCheckPopupFragment")
    }

    /**
     * Passes the event's `item` straight through to the popup fragment. As above, the popup is
     * skipped if there is no fragment manager.
     */
    private fun showTaxOfficeReasoning(state: ReviewDetailsEventViewState.TaxOfficeReasoningClicked) {
        val manager = fragmentManagerOrNull() ?: return
        TaxOfficeReasoningPopupFragment.newInstance(state.item)
            .show(manager, "TaxOfficeReasoningPopupFragment")
    }
}
