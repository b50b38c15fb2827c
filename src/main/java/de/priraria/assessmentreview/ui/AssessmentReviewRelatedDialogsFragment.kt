/*
 * Shows a full-screen Compose list of the dialog links handed over in the navigation arguments,
 * with a header built from the context path. Tapping a row passes that link's context path to the
 * view model, and the screen shows a "dialog not found" alert whenever the view model's event flow
 * reports it. The fragment builds its UI in a ComposeView, hides the shared toolbar on each resume
 * and draws its own top bar with a back button. The same view model also serves as the navigation
 * view model for the base fragment.
 */
package de.priraria.assessmentreview.ui

import dagger.hilt.android.AndroidEntryPoint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import assessmentreview.R
import buttons.BackButton
import common.AssessmentReviewRelatedDialogsFragmentArgs
import common.DialogLinkItem
import base.BaseFragment as NavigateFragment
import core.R as CoreR
import de.priraria.assessmentreview.viewmodel.AssessmentReviewRelatedDialogsViewModel
import de.priraria.core.network.api.modules.filing.entities.AssessmentReviewDialogLink
import designsystem.R as DesignR
import dialogs.AlertDialogContent
import dimens.Spacing
import modifiers.accessibilityDescription
import navigation.NavigateViewModel
import state.DialogStateValue
import theme.setAppContent
import toolbar.ToolbarUiState
import appbar.TopAppBar
import text.BodyText
import text.FontSizes
import text.TitleText

/**
 * Fragment displaying the dialogs related to an assessment review, backed by [AssessmentReviewRelatedDialogsViewModel]
 */
@AndroidEntryPoint(NavigateFragment::class)
internal class AssessmentReviewRelatedDialogsFragment : Hilt_AssessmentReviewRelatedDialogsFragment() {
    /**
     * Scoped to this fragment; it receives link clicks and also supplies the popup events.
     */
    private val viewModel by viewModels<AssessmentReviewRelatedDialogsViewModel>()

    /**
     * Supplies the context path and the array of links shown in the list.
     */
    private val navArgs by navArgs<AssessmentReviewRelatedDialogsFragmentArgs>()

    /**
     * Hands the same view model to the base fragment, so its navigation handling and this screen's
     * click handling share one instance.
     */
    override val navigateViewModel: NavigateViewModel
        get() = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setAppContent {
            ScreenContent()
        }
    }

    /**
     * Hides the toolbar whenever the fragment is resumed
     */
    override fun onResume() {
        super.onResume()

        // This runs on every resume, not only the first, so the shared toolbar is hidden again
        // whenever the user comes back to this screen.
        toolbarRepository.update(ToolbarUiState.Hidden)
    }

    /**
     * Composable that manages the visibility state of the dialog not found popup
     */
    @Composable
    private fun DialogNotFoundPopup() {
        // Holds the latest value from the view model's event flow, starting at None so no alert
        // shows at first.
        var dialogState by remember { mutableStateOf<DialogStateValue>(DialogStateValue.None) }
        // Keyed on dialogState, so it is recomputed on each change and is true for any value other
        // than None.
        var showDialogNotFoundPopup by remember(dialogState) { mutableStateOf(dialogState != DialogStateValue.None) }

        // Keyed on Unit, so collection starts once and lasts as long as this composable stays in
        // the tree.
        LaunchedEffect(Unit) {
            viewModel.eventStateFlow.collect { value -> dialogState = value }
        }

        LaunchedEffect(showDialogNotFoundPopup) {
            if (showDialogNotFoundPopup.not()) {
                dialogState = DialogStateValue.None
            }
        }

        // Only Visible opens the alert; other values of the state show nothing.
        if (dialogState == DialogStateValue.Visible) {
            val dialogTitleString = stringResource(id = CoreR.string.dialog_not_found_title)

            val dialogMessageString = stringResource(id = R.string.dialog_not_found_message)

            val dialogConfirmString = stringResource(id = CoreR.string.dialog_not_found_confirm)

            // Both dismiss and confirm reset the state to None, which closes the alert until the
            // flow delivers a new value.
            AlertDialogContent(onDismiss = {
                dialogState = DialogStateValue.None
            }, title = dialogTitleString, onConfirm = {
                dialogState = DialogStateValue.None
            }, confirmText = dialogConfirmString, message = dialogMessageString
            )
        }
    }

    /**
     * Composable that displays the title for the list of related dialogs
     */
    @Composable
    private fun RelatedDialogsDescription(
        contextPath: String
    ) {
        val listDescriptionString = stringResource(id = R.string.assessment_review_dialog_list_description)

        // Int.MAX_VALUE lines lets long titles wrap instead of being cut off.
        TitleText(
            text = listDescriptionString,
            modifier = Modifier,
            fontSize = FontSizes.headline,
            fontWeight = FontWeight.Bold,
            maxLines = Int.MAX_VALUE
        )

        // The context path is inserted into the formatted string resource as its only argument.
        BodyText(
            text = stringResource(
                R.string.assessment_review_item_date_formatted, contextPath
            ),
            modifier = Modifier.padding(vertical = Spacing.small),
            fontSize = FontSizes.body,
            maxLines = Int.MAX_VALUE
        )
    }

    /**
     * Composable that displays the list of related dialogs; clicking an entry passes its context path to [onLinkClick]
     */
    @Composable
    private fun RelatedDialogsList(
        modifier: Modifier,
        contextPath: String,
        links: List<AssessmentReviewDialogLink>,
        onLinkClick: (url: String) -> Unit
    ) {
        // The header is the first lazy item, followed by one row per link.
        LazyColumn {
            item {
                RelatedDialogsDescription(contextPath)
            }

            // A row with a null context path ignores taps, and a null title shows as empty text;
            // every row gets the same caller-supplied modifier, including its accessibility
            // description.
            itemsIndexed(links) { _, link ->
                DialogLinkItem(modifier.clickable { link.contextPath?.let { path -> onLinkClick(path) } }, link.title ?: "", true)
            }
        }
    }

    /**
     * Composable defining the arrangement of UI components (topbar, list of links, dialogue NotFound)
     */
    @Composable
    private fun ScreenContent() {
        // The content is padded inside the system bars, and the Scaffold's padding values are
        // passed on to the body below the top bar.
        Scaffold(
            modifier = Modifier.fillMaxSize().systemBarsPadding(),
            topBar = { TopBarContent() },
            containerColor = colorResource(id = DesignR.color.background),
            contentColor = colorResource(id = DesignR.color.background)
        ) { paddingValues ->
            DialogListBodyContent(paddingValues)

            // Composed after the list within the same content, so the alert's state lives as long
            // as the screen.
            DialogNotFoundPopup()
        }
    }

    /**
     * Composable defining the topbar UI
     */
    @Composable
    private fun TopBarContent() {
        TopAppBar(
            modifier = Modifier.height(dimensionResource(id = DesignR.dimen.toolbar_height)),
            backgroundColor = colorResource(id = DesignR.color.toolbar_background),
            contentPadding = PaddingValues(0.dp)
        ) {
            // Goes back through the base fragment's navigation.
            BackButton(onClick = { navigateBack() })

            TitleText(
                text = stringResource(id = R.string.dialog_screen_title),
                color = colorResource(id = DesignR.color.toolbar_title),
                fontSize = FontSizes.toolbarTitle,
                fontWeight = FontWeight.Bold
            )
        }
    }

    /**
     * Composable defining the body of UI
     */
    @Composable
    private fun DialogListBodyContent(paddingValues: PaddingValues) {
        // Navigation arguments are fixed for this fragment instance, so reading them once per
        // composition is enough.
        val args = navArgs

        // The background is applied before the padding, so it fills the whole box; the small
        // spacing is added first, then the Scaffold's insets.
        Box(
            modifier = Modifier
                .background(colorResource(id = DesignR.color.background))
                .fillMaxSize()
                .padding(Spacing.small)
                .padding(paddingValues)
        ) {
            // The description joins all titles with the default ", " separator, and null titles
            // become empty, so titles "A", null and "B" give "A, , B".
            RelatedDialogsList(
                modifier = Modifier
                    .accessibilityDescription(
                        stringResource(R.string.related_dialogs_semantics_description, args.links.joinToString { it.title ?: "" })
                    )
                    .fillMaxWidth()
                    .padding(vertical = Spacing.medium),
                contextPath = args.contextPath,
                links = args.links.toList(),
                onLinkClick = viewModel::onDialogLinkClick
            )
        }
    }
}
