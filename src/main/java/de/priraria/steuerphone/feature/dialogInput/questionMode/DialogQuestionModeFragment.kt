/*
 * Shows one tax dialog in question mode inside a Compose screen. The view model is built lazily
 * from nav args, and onAttach creates it so a navigation use case can be set up that loads dialogs
 * from the repository for the view model's tax year. The Compose tree draws nothing until the view
 * model's dialogState emits Content; after that it shows the paragraphs in a swipe-up layout and
 * scrolls to the focused block or, once finished, to the end. onViewCreated collects question-mode
 * states and passes each Success to the navigation use case, so onAttach must already have run.
 */
package de.priraria.steuerphone.feature.dialogInput.questionMode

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.fragment.navArgs
import blockposition.LocalBlockPositionRegistry
import de.priraria.feature.base.taxYear
import kn.setScreenContent
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DialogInputModel
import de.priraria.steuerphone.feature.dialogInput.view.control.view.DialogControlView
import designsystem.R
import dialogblock.BlockStyle
import dialogcore.BookmarkRepositoryHelper
import dialogcore.DialogHost
import dialogcore.DialogLoader
import dialogcore.DialogNavigationUseCase
import dialogcore.DialogParagraphs
import dialogcore.DialogRoute
import dialogcore.dialogMenuItems
import dialogdata.DialogRepository
import dagger.hilt.android.AndroidEntryPoint
import dispatchers.mainDispatcher
import featureflags.GuideModeFeatureFlag
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import questioncommon.DialogQuestionModeFragmentArgs
import questioncommon.QuestionModeBaseFragment
import featureflag.QuestionModeFeatureFlag
import questioncommon.QuestionModeSwipeHint
import questionstate.QuestionStateContent
import questionstate.QuestionStateOverlay
import swipeaction.SwipeActionLayout
import swipeaction.SwipeDirection
import swipeaction.rememberSwipeActionState

/**
 * Hilt injects the fields below during super.onAttach, so they may only be read from onAttach
 * onward.
 */
@AndroidEntryPoint(QuestionModeBaseFragment::class)
class DialogQuestionModeFragment : Hilt_DialogQuestionModeFragment(), DialogHost {

    @Inject
    lateinit var viewModelFactory: DialogQuestionModeViewModel.Factory

    @Inject
    lateinit var dialogRepository: DialogRepository

    @Inject
    lateinit var questionModeFeatureFlag: QuestionModeFeatureFlag

    @Inject
    lateinit var guideModeFeatureFlag: GuideModeFeatureFlag

    /**
     * Assigned in onAttach; reading it earlier throws because it is lateinit.
     */
    private lateinit var dialogNavigationUseCase: DialogNavigationUseCase

    private val navArgs by navArgs<DialogQuestionModeFragmentArgs>()

    /**
     * Lazy, so the factory runs on first access, which is inside onAttach after injection.
     * ViewModelProvider keeps the instance in this fragment's store, so later accesses get the
     * same object and the factory is not called again.
     */
    override val viewModel: DialogQuestionModeViewModel by lazy {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                // Both create overloads build the same instance, ignoring extras, so the result
                // does not depend on which overload the provider calls.
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    val created = viewModelFactory.create(
                        getScreenTitle(),
                        BookmarkRepositoryHelper(bookmarkViewModel),
                        navArgs.type,
                    )
                    // The cast holds because this provider is only asked for
                    // DialogQuestionModeViewModel below.
                    @Suppress("UNCHECKED_CAST")
                    return created as T
                }

                override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                    val created = viewModelFactory.create(
                        getScreenTitle(),
                        BookmarkRepositoryHelper(bookmarkViewModel),
                        navArgs.type,
                    )
                    @Suppress("UNCHECKED_CAST")
                    return created as T
                }
            },
        )[DialogQuestionModeViewModel::class.java]
    }

    override fun onAttach(context: Context) {
        // Must come first: injection happens here, and the use case below reads injected fields
        // and forces view model creation.
        super.onAttach(context)
        dialogNavigationUseCase = DialogNavigationUseCase(
            viewModel = viewModel,
            navigationService = viewModel.navigationService,
            questionModeFeatureFlag = questionModeFeatureFlag,
            guideModeFeatureFlag = guideModeFeatureFlag,
            loadDialogContent = object : DialogLoader {
                // Dialog paths are resolved against the current view model's tax year at call
                // time, not at attach time.
                override suspend fun loadDialog(path: String): DialogInputModel =
                    dialogRepository.getDialog(viewModel.taxYear, path, false)
            },
            dispatchToViewModel = { block -> viewModel.launchSafeWithLoading(block = block) },
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(inflater.context).apply {
        setScreenContent {
            // SideEffect runs after every successful composition, so the up button is shown again
            // on each recomposition.
            SideEffect {
                showToolbarUpButton()
            }

            // The initial null means no Scaffold is drawn until a Content state arrives.
            val dialogState by viewModel.dialogState.collectAsState(initial = null)
            val state = dialogState
            if (state is DialogState.Content) {
                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                ) {
                    DialogContent(state, Modifier.padding(it).navigationBarsPadding().imePadding())
                }
            }
        }
    }

    @Composable
    private fun DialogContent(
        state: DialogState.Content,
        modifier: Modifier = Modifier,
    ) {
        // Back presses go to the state's onBack instead of the default fragment back handling.
        BackHandler { state.onBack() }
        val questionModeState by viewModel.state.collectAsState(initial = null)
        val progress by viewModel.progress.collectAsState(initial = null)
        val scrollState = rememberScrollState()

        DialogScaffold(
            modifier,
            state.dialog,
            rememberDialogBlocks(BlockStyle.REGULAR, state.dialog.paragraphs, state.values),
            {
                dialogMenuItems(
                    state.dialog.metaData,
                    true,
                    { expanded ->
                        if (!expanded) {
                            viewModel.onMenuClosed()
                        }
                    },
                    onDelete = viewModel::requestDeleteDialog,
                )
            },
        ) { padding ->
            val isFinished by remember {
                derivedStateOf {
                    progress?.isFinished == true || questionModeState is QuestionModeState.Finished
                }
            }
            // A bottom-to-top swipe asks the view model to move on; the gesture is disabled once
            // finished.
            val swipeState = rememberSwipeActionState(
                SwipeDirection.BottomToTop,
                onSwipe = { viewModel.onSwipedUp() },
            )
            val blockPositions = LocalBlockPositionRegistry.current
            val focusedBlock by viewModel.focusedBlock.collectAsState(initial = null)
            // Zero until the column is first laid out.
            var viewportHeight by remember { mutableIntStateOf(0) }
            // Null when the focused block has no recorded position in the registry.
            val focusedBlockHeight by remember {
                derivedStateOf { blockPositions.positions[focusedBlock?.model?.id]?.height }
            }

            SwipeActionLayout(
                swipeState,
                !isFinished,
                Modifier.padding(padding).fillMaxSize(),
                Alignment.BottomCenter,
                scrollState,
                QuestionModeSwipeHint,
            ) {
                // onGloballyPositioned sits before verticalScroll, so it measures the visible
                // viewport rather than the full scrolled content height.
                Column(
                    modifier = Modifier
                        .background(colorResource(R.color.question_mode_background))
                        .onGloballyPositioned { coordinates -> viewportHeight = coordinates.size.height }
                        .verticalScroll(scrollState),
                ) {
                    DialogParagraphs(state.dialog.paragraphs)
                    // The finished content is appended below the paragraphs, which is why the
                    // finished case scrolls to maxValue.
                    if (isFinished) {
                        val currentState = questionModeState
                        if (currentState != null) {
                            QuestionStateContent(currentState)
                        }
                    }
                }
            }

            // The overlay is drawn for every state, including null, outside the swipe layout.
            QuestionStateOverlay(questionModeState)

            // Any change to these keys cancels the running effect and its pending delay, so only
            // the latest target is scrolled to.
            LaunchedEffect(focusedBlock, viewportHeight, focusedBlockHeight, isFinished) {
                if (isFinished) {
                    // Waits 500 ms before scrolling to the end so the appended finished content
                    // has been laid out and counted in maxValue.
                    delay(500L)
                    scrollState.animateScrollTo(scrollState.maxValue)
                } else {
                    // Without a focused block or a recorded position for it, the effect ends
                    // without scrolling.
                    val id = focusedBlock?.model?.id ?: return@LaunchedEffect
                    val bounds = blockPositions.positions[id] ?: return@LaunchedEffect
                    delay(500L)
                    // Align the bottom edge of the focused block with the bottom of the viewport.
                    scrollState.animateScrollTo(bounds.top + bounds.height - viewportHeight)
                }
            }
        }

        // Keyed on the request, so recomposition with the same request does not move focus again.
        LaunchedEffect(state.focusRequest) {
            val block = state.focusRequest?.block
            if (block != null) {
                viewModel.blockFocus.focus(block)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialogStates: StateFlow<QuestionModeState> = viewModel.state
        viewLifecycleOwner.lifecycleScope.launch(mainDispatcher()) {
            // States are collected only while STARTED; collection stops below that state and
            // starts again when it is reached.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                dialogStates.collect { state ->
                    if (state is QuestionModeState.Success) {
                        val currentDialog = state.value
                        // For loaded targets, a missing text value is filled from the view model's
                        // current question text. Other targets are passed on unchanged.
                        val renderedModel = if (currentDialog is DialogRoute.Target.Loaded) {
                            currentDialog.copy(
                                text = currentDialog.text.copy(
                                    value = currentDialog.text.value ?: viewModel.questionText.value,
                                ),
                            )
                        } else {
                            currentDialog
                        }
                        // Relies on onAttach having set dialogNavigationUseCase.
                        dialogNavigationUseCase.navigate(renderedModel)
                    }
                }
            }
        }
    }

    /**
     * The control view is made visible as soon as it is created.
     */
    override fun createControlView(): DialogControlView = createDialogControlView(requireContext()).apply {
        setVisible(true)
    }

    /**
     * The same nav-arg title is also passed to the view model factory.
     */
    override fun getScreenTitle(): String {
        return navArgs.title
    }
}
