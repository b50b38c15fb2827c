/*
 * Shows a guided dialog screen as a Compose view inside a dialog fragment. An injected factory
 * builds the view model from the screen title and the navigation-argument state. The view model
 * exposes guide state, overlay, dialog state and scroll target streams, which the composables
 * collect. Navigation overlays are collected once the view exists and are passed to a
 * DialogNavigationUseCase built in onAttach, so onAttach must run before any overlay is handled.
 * Dialogs load through the repository for the view model's tax year, and the repository is reset
 * on detach.
 */
package de.priraria.steuerphone.feature.dialogInput.guide

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.fragment.navArgs
import blockposition.LocalBlockPositionRegistry
import theme.setAppContent
import de.priraria.core.network.api.modules.dialog.entities.BtnId
import de.priraria.core.util.collectWith
import de.priraria.feature.support.help.openHelp
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DialogInputModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DialogMetaData
import designsystem.R as DesignR
import de.priraria.feature.base.BaseDialogFragment
import featureflags.GuideModeFeatureFlag
import dialogdata.DialogRepository
import dialogblock.BlockStyle
import dialogui.DialogAction
import dialogcore.DialogLoader
import dialogcore.DialogMenu
import dialogcore.DialogNavigationUseCase
import dialogcore.DialogParagraphs
import dialogui.GuideHost
import dialogui.ItemBuilder
import guidenav.GuideViewModel
import featureflag.QuestionModeFeatureFlag
import guideui.GuideHeader
import guideui.GuideOverlayContent
import guideui.GuideOverlayFooter
import itemsheet.ItemSheetHost
import itemsheet.showItemSheet
import javax.inject.Inject
import dagger.hilt.android.AndroidEntryPoint
import de.priraria.steuerphone.feature.dialogInput.questionMode.DialogScaffold
import de.priraria.steuerphone.feature.dialogInput.questionMode.rememberDialogBlocks
import kotlinx.coroutines.delay
import listitem.ListItem

/**
 * Hilt injects the fields below during super.onAttach. As a GuideHost, the fragment supplies the
 * menu items for the shared dialog scaffolding.
 */
@AndroidEntryPoint(BaseDialogFragment::class)
internal class GuideDialogFragment :
    Hilt_GuideDialogFragment(),
    GuideHost {
    @Inject
    lateinit var viewModelFactory: NavigationState.Factory

    /**
     * Assigned in onAttach. Reading it earlier throws, because it is lateinit.
     */
    private lateinit var dialogNavigationUseCase: DialogNavigationUseCase

    @Inject
    lateinit var questionModeFeatureFlag: QuestionModeFeatureFlag

    @Inject
    lateinit var guideModeFeatureFlag: GuideModeFeatureFlag

    @Inject
    lateinit var dialogRepository: DialogRepository

    /**
     * Its title becomes the screen title, and its state is passed with that title to the view
     * model factory.
     */
    private val guideViewModel: GuideViewModel by navArgs()

    override fun getScreenTitle(): String = guideViewModel.title()

    /**
     * The items are added in this order: an optional meta item, then help, then delete.
     */
    override fun buildItems(
        dialogMetaData: DialogMetaData?,
        isQuestionModeEnabled: Boolean,
        onToggleQuestionMode: ((Boolean) -> Unit)?,
        showBookmarks: Boolean,
        onRequestDelete: () -> Unit,
    ): List<ListItem> {
        val builder =
            ItemBuilder(resources)

        if (dialogMetaData != null) {
            // The meta item is added only when metadata exists and the factory returns non-null.
            // Its tap opens an item sheet only if the hosting activity implements ItemSheetHost;
            // otherwise the tap does nothing.
            metaItemFactory.create(dialogMetaData) { items ->
                (activity as? ItemSheetHost)?.showItemSheet(items)
            }?.also { builder.add(it) }
        }

        builder.addHelp {
            openHelp(this, viewModel, true)
        }

        builder.addDelete {
            // Delete is sent to the view model as a request action carrying the OK button id.
            viewModel.handleAction(DialogAction.Request(command = "AA", buttonId = BtnId.ID_BTNOK))
        }

        return builder.build()
    }

    /**
     * The view model is lazy, so the factory is first used after injection. The provider is scoped
     * to this fragment and returns the stored instance when one exists, so the factory runs only
     * when no instance is stored yet. Both create overloads build the same thing from the title
     * and the navigation state.
     */
    override val viewModel: NavigationState by lazy {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    viewModelFactory.create(getScreenTitle(), guideViewModel.state) as T

                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(
                    modelClass: Class<T>,
                    extras: CreationExtras,
                ): T = viewModelFactory.create(getScreenTitle(), guideViewModel.state) as T
            },
        ).get(NavigationState::class.java)
    }

    // the base carries out the view model's way back
    override val navigateViewModel get() = viewModel

    override fun onAttach(context: Context) {
        // Injection happens in super.onAttach. Building the use case after that call is what makes
        // the injected flags and repository available, and touching viewModel here triggers its
        // lazy creation.
        super.onAttach(context)

        dialogNavigationUseCase =
            DialogNavigationUseCase(
                viewModel,
                viewModel.navigationService,
                questionModeFeatureFlag,
                guideModeFeatureFlag,
                object : DialogLoader {
                    // Each path is loaded for the view model's current tax year.
                    override suspend fun loadDialog(path: String): DialogInputModel =
                        dialogRepository.getDialog(viewModel.taxYear, path, false)
                },
                viewModel::launchSafeWithLoading,
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Nothing is rendered until guideState is Shown, so the view stays empty in any other
        // state.
        val view = ComposeView(inflater.context)
        view.setAppContent {
            // SideEffect runs after every successful composition, so the up button is requested
            // again on each recomposition.
            SideEffect { showToolbarUpButton() }

            val guideState by viewModel.guideState.collectAsState()
            // The value is copied into a local so the smart cast to Shown works on the delegated
            // property.
            val state = guideState

            if (state is GuideDialogFragmentState.Shown) {
                Scaffold(modifier = Modifier.fillMaxSize()) {
                    DialogContent(
                        state,
                        Modifier
                            .padding(it)
                            .navigationBarsPadding()
                            .imePadding(),
                    )
                }
            }
        }
        return view
    }

    override fun onDetach() {
        super.onDetach()

        // The repository is reset only after super.onDetach returns.
        dialogRepository.reset()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.guideOverlay
            .collectWith(this) { overlay ->
                if (overlay is GuideOverlay.Navigation) {
                    val action = overlay.action
                    // Forward navigation without its own path falls back to the current path
                    val resolvedAction =
                        if (action is DialogAction.Navigation.Forward) {
                            action.copy(
                                request =
                                    action.request.copy(
                                        path = action.request.path ?: viewModel.currentPath.value,
                                    ),
                            )
                        } else {
                            action
                        }
                    dialogNavigationUseCase(resolvedAction)
                }
            }
    }

    @Composable
    private fun DialogContent(
        state: GuideDialogFragmentState.Shown,
        modifier: Modifier = Modifier,
    ) {
        val overlay by viewModel.guideOverlay.collectAsState()
        val dialogState by viewModel.dialogState.collectAsState()
        val scrollState = rememberScrollState()

        // A Hint overlay that has a back action consumes the back press and runs that action. In
        // every other case state.onBack is called.
        BackHandler {
            val hint = overlay as? GuideOverlay.Hint
            val backAction = hint?.content?.backAction
            if (hint != null && backAction != null) {
                hint.onAction(backAction)
            } else {
                state.onBack()
            }
        }

        // The menu is built with question mode off, no toggle callback and a no-op delete
        // callback.
        DialogScaffold(
            modifier,
            state.dialog,
            rememberDialogBlocks(BlockStyle.REGULAR, state.dialog.paragraphs, state.headerData),
            { DialogMenu(buildItems(state.dialog.metaData, false, null, onRequestDelete = {})) },
        ) { padding ->
            val blockPositions = LocalBlockPositionRegistry.current
            // The overlay flag is read through State delegates, so it recomputes whenever the
            // dialog state or the overlay changes. It is true when the dialog is completed or a
            // Hint is showing.
            val showOverlay by remember {
                derivedStateOf { dialogState?.isCompleted == true || overlay is GuideOverlay.Hint }
            }
            val scrollTarget by viewModel.scrollTarget.collectAsState()
            // This is the measured column height in pixels. It stays 0 until the first layout
            // pass.
            var viewportHeight by remember { mutableIntStateOf(0) }
            // This value is used only as an effect key. It restarts the scroll once the target
            // block is measured or its height changes.
            val targetHeight by remember {
                derivedStateOf { blockPositions.positions[scrollTarget?.block?.id]?.height }
            }

            Column(
                modifier =
                    Modifier
                        .padding(padding)
                        .background(colorResource(DesignR.color.guide_background))
                        .onGloballyPositioned { coordinates -> viewportHeight = coordinates.size.height }
                        .verticalScroll(scrollState),
            ) {
                val guideHeader = state.dialog.guideHeader
                if (guideHeader != null) {
                    GuideHeader(guideHeader)
                }
                DialogParagraphs(state.dialog.paragraphs)
                if (showOverlay) {
                    overlay?.let { GuideOverlayContent(it) }
                }
            }

            GuideOverlayFooter(overlay)

            // A change to any key cancels the running effect, including a pending delay, and
            // starts it again.
            LaunchedEffect(scrollTarget, viewportHeight, targetHeight, showOverlay) {
                if (!showOverlay) {
                    // If there is no target, or the target block has no recorded position, nothing
                    // scrolls.
                    val id = scrollTarget?.block?.id ?: return@LaunchedEffect
                    val position = blockPositions.positions[id] ?: return@LaunchedEffect
                    // After a 500 ms wait the scroll starts, unless a key change cancels it first.
                    delay(500)
                    // Align the bottom of the target block with the bottom of the viewport
                    scrollState.animateScrollTo(position.top + position.height - viewportHeight)
                } else {
                    delay(500)
                    // When the overlay shows, the column scrolls to its end, where the overlay
                    // content sits after the paragraphs.
                    scrollState.animateScrollTo(scrollState.maxValue)
                }
            }
        }

        LaunchedEffect(state.scrollRequest) {
            // A scroll request with a target writes that target into the view model's scroll
            // target store. A null request or a null target writes nothing.
            state.scrollRequest?.target?.let { viewModel.scrollTargetStore.update(it) }
        }
    }

    companion object
}
