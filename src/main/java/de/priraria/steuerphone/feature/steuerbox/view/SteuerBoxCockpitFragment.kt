/*
 * Shows a Compose screen in a fragment where the user browses box documents, selects them, and
 * either imports them to targets from the navigation arguments or runs a basket action on them.
 * The view model is built lazily from the argument filter and context id. Its collected state
 * drives the top bar, the overview list and a modal action sheet. Fragment code writes the
 * requested sheet state into sheetValue, one LaunchedEffect moves the Compose sheet toward it, and
 * a second effect copies changes made by the user back. Imports end in finishImport, which posts
 * an "onImport" fragment result and pops the back stack; a scan job is kept in job and cancelled
 * in onStop or when a new one replaces it.
 */
package de.priraria.steuerphone.feature.steuerbox.view

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import actionsheet.ActionSheet
import bottomsheet.onActionSheetShown
import bottomsheet.showActionSheet

import box.R as BoxR

import base.BaseFragment
import toolbar.ToolbarUiState
import cockpit.CockpitArgs
import cockpit.CockpitTopBar
import cockpit.DocumentOverview

import common.R as CommonR

import de.priraria.box.overview.entities.OverviewAction
import de.priraria.core.network.api.modules.dialog.entities.DialogResponse
import de.priraria.feature.box.overview.view.DocumentPreviewFragmentDialog
import de.priraria.scanner.core.utils.fromHtml
import de.priraria.steuerphone.feature.box.document.model.SteuerBoxCockpitFilter
import de.priraria.steuerphone.feature.dialogDocuments.models.ImportTarget

import de.priraria.steuerphone.global.model.DeepLink

import dialogs.showDialog
import dialogs.showSafely
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

import dispatchers.AppDispatchers

import documentimport.R as ImportR

import extensions.orFalse

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import navigation.NavigationEvent

import navigation.NavigateViewModel

import scanapp.extractScanId
import scanapp.openDeepLink

import sheet.SheetAction
import sheet.SheetItem

import theme.setAppContent

import extensions.hide

import viewmodel.SteuerBoxCockpitViewModel

/**
 * Fragment showing the documents of the SteuerBox cockpit.
 */
@AndroidEntryPoint(BaseFragment::class)
class SteuerBoxCockpitFragment : Hilt_SteuerBoxCockpitFragment() {

    /**
     * Factory for creating the view model.
     */
    @Inject
    lateinit var viewModelFactory: SteuerBoxCockpitViewModel.Factory

    /**
     * Job of the currently running document scan.
     */
    private var job: Job? = null

    /**
     * navArgs reads the fragment arguments on first access and throws if the fragment has none.
     */
    private val args by navArgs<CockpitArgs>()

    /**
     * Lazy, so the injected viewModelFactory is only read on first use; here that is in
     * onCreateView or through navigateViewModel. ViewModelProvider keeps the instance in this
     * fragment's store, so the factory only runs when the store holds no SteuerBoxCockpitViewModel
     * yet.
     */
    private val viewModel: SteuerBoxCockpitViewModel by lazy {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                // Both overloads ignore modelClass and extras and build the same instance, so the
                // result does not depend on which one ViewModelProvider calls; the unchecked cast
                // holds only because the requested class is SteuerBoxCockpitViewModel.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return viewModelFactory.create(args.filter, args.contextId) as T
                }

                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                    return viewModelFactory.create(args.filter, args.contextId) as T
                }
            },
        ).get(SteuerBoxCockpitViewModel::class.java)
    }

    /**
     * Actions shown in the bottom sheet for the current document.
     */
    private var sheetItems: List<SheetItem> = emptyList()

    /**
     * Requested state of the bottom sheet.
     */
    private val sheetValue = mutableStateOf(ModalBottomSheetValue.Hidden)

    /**
     * Clears the focus as soon as the content is about to be scrolled.
     */
    private class PreScrollConnection(private val focusManager: FocusManager) : NestedScrollConnection {
        // Focus is cleared on every pre-scroll event, and returning Offset.Zero consumes nothing,
        // so the list still receives the full scroll distance.
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            focusManager.clearFocus()
            return Offset.Zero
        }
    }

    /**
     * Cancels the active job, if any.
     */
    private fun cancelJob() {
        // Does nothing when no job was ever set; the cancelled job stays referenced until setJob
        // replaces it.
        job?.cancel()
    }

    /**
     * Callback triggered when the import operation finishes.
     *
     * @param success Indicates whether the import was successful.
     */
    private fun finishImport(success: Boolean, targetName: String? = null, dialogResponse: DialogResponse? = null, useBackClick: Boolean = false) {
        // Optional values are left out of the bundle rather than stored as null, so receivers must
        // check for the "targetName" and "dialogResponse" keys. putSerializable compiles only
        // because DialogResponse is Serializable.
        val result = Bundle().apply {
            putBoolean("success", success)
            if (targetName != null) {
                putString("targetName", targetName)
            }
            if (dialogResponse != null) {
                putSerializable("dialogResponse", dialogResponse)
            }
        }
        // The result is set before navigating, so the destination listening on "onImport" receives
        // it when it becomes active again.
        setFragmentResult("onImport", result)

        // Only the multi-target sheet passes true, which also resets the selection before popping;
        // the other callers pop directly and leave the selection in the view model untouched.
        if (useBackClick) {
            onBackClick()
        } else {
            findNavController().popBackStack()
        }
    }

    /**
     * Renders the documents screen content with a top app bar and the action sheet.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun CockpitDocumentsScreen() {
        val focusManager = LocalFocusManager.current
        // remember has no key, so the connection keeps the focus manager from the first
        // composition.
        val scrollConnection = remember { PreScrollConnection(focusManager) }
        // skipHalfExpanded = false keeps HalfExpanded a reachable state; each move waits 100 ms
        // and then animates for 300 ms.
        val sheetState = rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Hidden,
            animationSpec = tween(durationMillis = 300, delayMillis = 100),
            skipHalfExpanded = false,
        )
        val filter by viewModel.dataState.collectAsState()
        val selectedIds by viewModel.selectionState.collectAsState()
        val targetName by viewModel.importTargetName.collectAsState()
        // sheetItems is a plain field, not Compose state, so writing it does not trigger
        // recomposition. SheetContent uses whatever list it holds when it composes, and a null
        // name keeps the previous list.
        targetName?.let { name -> sheetItems = buildSheetActions(filter, name) }
        val selectionCount = selectedIds.size
        // Move the sheet to the requested state
        LaunchedEffect(sheetValue.value) {
            when (sheetValue.value) {
                ModalBottomSheetValue.Hidden -> sheetState.hide()
                ModalBottomSheetValue.Expanded -> sheetState.show()
                ModalBottomSheetValue.HalfExpanded -> sheetState.show()
            }
        }

        // Keep the requested state in sync when the sheet is moved by the user
        LaunchedEffect(sheetState.currentValue) {
            if (sheetValue.value != sheetState.currentValue) {
                sheetValue.value = sheetState.currentValue
            }
        }
        // The action click passes the filter and selection of the current composition, so it acts
        // on what the top bar shows.
        Scaffold(
            topBar = {
                CockpitTopBar.Content(
                    selectedNumber = selectionCount,
                    title = CommonR.string.cockpit_title,
                    subTitle = CommonR.string.cockpit_subtitle,
                    goToSelectable = filter,
                    subTitleText = viewModel.getTaxYear(),
                    onActionClick = { handleFilterSelection(filter, selectedIds) },
                    onBackClick = ::onBackClick,
                )
            },
        ) { innerPadding ->
            CockpitContent(
                contentPadding = innerPadding,
                scrollConnection = scrollConnection,
                cockpitFilter = filter,
                sheetState = sheetState,
            )
        }
    }

    /**
     * Renders the document overview and the modal action sheet.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun CockpitContent(
        contentPadding: PaddingValues,
        scrollConnection: NestedScrollConnection,
        cockpitFilter: SteuerBoxCockpitFilter,
        sheetState: ModalBottomSheetState,
    ) {
        DocumentOverview.Content(
            viewModel = viewModel,
            contentPadding = contentPadding,
            onSelectableActionClick = { setSheetVisible(true) },
            nestedScrollConnection = scrollConnection,
            onPullToRefresh = { action: OverviewAction.PullToRefresh -> viewModel.onActionClick(action) },
            onItemClick = { docId: String ->
                if (viewModel.selectionState.value.isEmpty()) {
                    // With an empty selection a tap runs the filter's primary action on that one
                    // document; once anything is selected, taps only toggle selection.
                    openDocument(cockpitFilter, docId)
                } else {
                    viewModel.toggleSelection(docId)
                }
            },
            onDeleteClick = ::onDeleteClick,
            onSwitchFilterClick = viewModel::onSwitchFilterClick,
            onSteuerScanClick = ::openSteuerScanAppOrPlayStore,
            onPreviewClick = ::showDocumentPreviewFragment,
        )

        // The layout has empty content, and it is emitted after the overview, so only its scrim
        // and sheet are drawn over the list.
        ModalBottomSheetLayout(
            sheetContent = {
                SheetContent()
            },
            sheetState = sheetState,
            content = {},
        )
    }

    private fun onDeleteClick(docIds: List<String>) {
        viewModel.requestDelete(docIds)
    }

    /**
     * Runs the primary action of the given filter for a single document.
     */
    private fun openDocument(cockpitFilter: SteuerBoxCockpitFilter, docId: String) {
        // Both branches first map the id through getDocumentsWithImportTarget: the Basket filter
        // asks for confirmation, and every other filter goes to importDocuments.
        when (cockpitFilter) {
            SteuerBoxCockpitFilter.Basket -> {
                showBasketConfirm(viewModel.getDocumentsWithImportTarget(listOf(docId)))
            }

            else -> {
                importDocuments(viewModel.getDocumentsWithImportTarget(listOf(docId)))
            }
        }
    }

    /**
     * Same dispatch as openDocument but for the whole selection; map { it } passes a new list
     * instead of the collected state list.
     */
    private fun handleFilterSelection(cockpitFilter: SteuerBoxCockpitFilter, selectedDocuments: List<String>) {
        when (cockpitFilter) {
            SteuerBoxCockpitFilter.Basket -> showBasketConfirm(viewModel.getDocumentsWithImportTarget(selectedDocuments))
            else -> importDocuments(viewModel.getDocumentsWithImportTarget(selectedDocuments.map { it }))
        }
    }

    private fun importDocuments(documentIds: List<String>) {
        // With no importTargets argument, or an empty one, it returns silently, so taps on
        // non-basket filters then do nothing.
        val targetsList = args.importTargets?.toList()?.takeIf { it.isNotEmpty() } ?: return

        // The order matters: a guided scan wins even when there is exactly one target. For
        // example, guidedScan true with two documents skips the scan and falls through to the
        // target checks.
        when {
            // Scan Logic
            args.guidedScan.orFalse() &&
                documentIds.size == 1 &&
                viewModel.isGuidedScript(documentIds.first())
            -> scanDocumentsOf(documentIds.first())
            // Single Target Logic
            targetsList.size == 1 -> {
                // A dialog target asks for confirmation first, a control target imports at once,
                // and any other ImportTarget subtype is ignored.
                when (val target = targetsList.first()) {
                    is ImportTarget.DialogImportTarget -> showImportDialog(target, documentIds)
                    is ImportTarget.ControlImportTarget -> importToControl(target, documentIds)
                    else -> Unit
                }
            }
            // Multiple Targets Logic
            else -> showImportTargetsSheet(targetsList, documentIds)
        }
    }

    /**
     * Asks for confirmation and imports the documents for a dialog target.
     */
    private fun showImportDialog(target: ImportTarget.DialogImportTarget, documentIds: List<String>) {
        // Title and confirm button are resource ids, while the message is resolved to a string for
        // showDialog. An empty list gets the plural texts, because only a size of exactly 1 picks
        // the singular ones.
        val dialogTexts = if (documentIds.size == 1) {
            Triple(
                ImportR.string.import_single_title,
                getString(ImportR.string.import_single_message),
                ImportR.string.import_single_confirm,
            )
        } else {
            Triple(
                ImportR.string.import_multiple_title,
                getString(ImportR.string.import_multiple_message),
                ImportR.string.import_multiple_confirm,
            )
        }
        showDialog(
            titleRes = dialogTexts.first,
            message = dialogTexts.second,
            positiveButtonRes = dialogTexts.third,
            negativeButtonRes = ImportR.string.dialog_cancel,
            onPositiveClick = {
                viewModel.importDocuments(documentIds) {
                    // finishImport runs only from the view model's completion callback, always
                    // reporting success with the target name and no dialog response.
                    finishImport(true, target.name)
                }
            },
            onNegativeClick = {},
        )
    }

    /**
     * Imports documents to a standard control target.
     */
    private fun importToControl(target: ImportTarget.ControlImportTarget, documentIds: List<String>) {
        // The view model's response is forwarded into the result bundle, and navigation pops
        // directly without resetting the selection.
        viewModel.importToControlTarget(target, documentIds) { response ->
            finishImport(true, target.name, response, useBackClick = false)
        }
    }

    /**
     * Starts the scan of a single document.
     */
    private fun scanDocumentsOf(documentId: String) {
        // setJob cancels an earlier scan first. Because onStop also cancels the job, the callback
        // and finishImport may never run if the fragment stops during a scan.
        setJob(viewModel.scanDocuments(documentId) { success -> finishImport(success) })
    }

    /**
     * Observes document preview events from the view model.
     */
    private fun observeDocumentPreview() {
        // Collection runs in the view lifecycle scope and restarts on every STARTED, so emissions
        // are only handled while the view is visible. Each emission hides the sheet first. A null
        // or empty list tells the view model the preview is over instead of showing a dialog.
        val previewFlow = viewModel.documentPreviewFragmentFlow
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch(AppDispatchers.main()) {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                previewFlow.collect { uris ->
                    setSheetVisible(false)
                    if (!uris.isNullOrEmpty()) {
                        showDocumentPreviewFragment(uris)
                    } else {
                        viewModel.onPreviewDismissed()
                    }
                }
            }
        }
    }

    /**
     * Resets the selection and navigates back.
     */
    private fun onBackClick() {
        // The selection is reset before popping, so the view model holds no selection after
        // leaving.
        viewModel.resetSelection()
        findNavController().popBackStack()
    }

    /**
     * Opens the SteuerScan app via deep link.
     */
    private fun openSteuerScanAppOrPlayStore() {
        // It stops silently when the token is null, no scan id can be extracted, or the fragment
        // has lost its context by the time the callback runs.
        viewModel.fetchScanToken { token: String? ->
            val scanId = token?.extractScanId() ?: return@fetchScanToken
            val context = context ?: return@fetchScanToken
            context.openDeepLink(
                DeepLink.Scan(
                    scanId,
                    folderName = viewModel.scanFolder(),
                    action = DeepLink.Scan.Action.SCAN,
                ),
            )
        }
    }

    /**
     * Shows or hides the bottom sheet.
     */
    private fun setSheetVisible(visible: Boolean) {
        // Only Expanded or Hidden are written here; HalfExpanded can only arrive through the sync
        // effect from the sheet itself.
        sheetValue.value = if (visible) ModalBottomSheetValue.Expanded else ModalBottomSheetValue.Hidden
    }

    /**
     * Sets a new active job and cancels any pending one.
     */
    private fun setJob(newJob: Job) {
        // Cancelling before assigning ensures a replaced scan cannot keep running unreferenced.
        cancelJob()
        job = newJob
    }

    // --- UI Layout and Components ---

    /**
     * Populates the bottom sheet with the current action items.
     * Every action hides the sheet after it ran.
     */
    @Composable
    private fun SheetContent() {
        // Items that are not SheetAction are dropped. Each remaining onClick is wrapped with copy,
        // so the sheet hides after the original action has run.
        val items = sheetItems.filterIsInstance<SheetAction>()
        val mappedItems = items.map { action ->
            action.copy(
                onClick = {
                    action.onClick()
                    setSheetVisible(false)
                },
            )
        }
        ActionSheet(
            actions = mappedItems,
            dismiss = { setSheetVisible(false) },
        )
    }

    /**
     * The dialog is created even when the fragment is detached, but it is only shown while the
     * fragment is added. It goes on childFragmentManager, which matches the result listener
     * registered in onViewCreated.
     */
    private fun showDocumentPreviewFragment(uris: List<Uri>) {
        val dialog = DocumentPreviewFragmentDialog.newInstance(uris)
        if (isAdded) {
            dialog.showSafely(childFragmentManager)
        }
    }

    /**
     * Only control targets are listed, so dialog targets never appear in this sheet. A null label
     * becomes an empty string before HTML is converted to plain text, and that text serves as both
     * label and sub-label.
     */
    private fun showImportTargetsSheet(importTargets: List<ImportTarget>, documentIds: List<String>) {
        val controlTargets = importTargets.filterIsInstance<ImportTarget.ControlImportTarget>()
        val targetByLabel = controlTargets.map { target ->
            val label = (target.label ?: "").fromHtml().toString()
            SheetAction(
                label = label,
                subLabel = label,
                onClick = {
                    viewModel.importToControlTarget(target, documentIds) { response ->
                        finishImport(true, target.name, response, useBackClick = true)
                    }
                },
            )
        }

        // Without an activity no sheet is shown, yet onActionSheetShown is still called.
        activity?.let {
            it.showActionSheet(targetByLabel, getString(ImportR.string.import_target_title))
        }
        onActionSheetShown()
    }

    /**
     * Asks for confirmation before the basket action runs on the documents.
     */
    private fun showBasketConfirm(documentIds: List<String>) {
        // The same string serves as the dialog title and the confirm button. Confirming runs the
        // basket action but does not navigate away.
        val basketRes = BoxR.string.basket_action
        showDialog(
            titleRes = basketRes,
            message = getString(ImportR.string.basket_confirm_message),
            positiveButtonRes = basketRes,
            negativeButtonRes = ImportR.string.dialog_cancel,
            onPositiveClick = { viewModel.applyBasketAction(documentIds) },
            onNegativeClick = {},
        )
    }

    /**
     * Mirrors openDocument: the Basket filter gets a confirmed basket action, and every other
     * filter gets the import flow, both for this one document.
     */
    private fun createPrimaryAction(cockpitFilter: SteuerBoxCockpitFilter, docId: String): SheetItem {
        return when (cockpitFilter) {
            SteuerBoxCockpitFilter.Basket -> {
                SheetAction(
                    label = getString(BoxR.string.basket_action),
                    icon = BoxR.drawable.ic_primary_action,
                    onClick = {
                        showBasketConfirm(
                            viewModel.getDocumentsWithImportTarget(listOf(docId)),
                        )
                    },
                )
            }

            else -> {
                SheetAction(
                    label = getString(BoxR.string.import_action),
                    icon = BoxR.drawable.ic_primary_action,
                    onClick = {
                        importDocuments(viewModel.getDocumentsWithImportTarget(listOf(docId)))
                    },
                )
            }
        }
    }

    /**
     * Returns four actions in a fixed order: primary, preview, open and delete. Open navigates
     * through navigateViewModel, which is this screen's view model.
     */
    private fun buildSheetActions(cockpitFilter: SteuerBoxCockpitFilter, docId: String): List<SheetItem> {
        return listOf(
            createPrimaryAction(cockpitFilter, docId),
            SheetAction(
                label = getString(BoxR.string.preview_action),
                icon = BoxR.drawable.ic_preview,
                onClick = { viewModel.previewDocument(docId) },
            ),
            SheetAction(
                label = getString(BoxR.string.open_action),
                icon = BoxR.drawable.ic_open,
                onClick = {
                    navigateViewModel.navigate(
                        NavigationEvent.Directions(SteuerBoxCockpitDirections.toDocument(docId)),
                    )
                },
            ),
            SheetAction(
                label = getString(BoxR.string.delete_action),
                icon = BoxR.drawable.ic_delete,
                onClick = { onDeleteClick(listOf(docId)) },
            ),
        )
    }

    /**
     * Routes base-class navigation through the cockpit view model; the first access creates it
     * lazily.
     */
    override val navigateViewModel: NavigateViewModel
        get() = viewModel

    /**
     * Entry point for the compose view creation.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This is typically the first access to viewModel, so it creates the view model here. sync
        // runs each time the view is created, including on return from the back stack, and the
        // shared toolbar is hidden because the screen draws its own top bar.
        viewModel.sync()
        toolbarRepository.update(ToolbarUiState.Hidden)
        val view = ComposeView(requireContext())
        view.setAppContent {
            CockpitDocumentsScreen()
        }
        return view
    }

    /**
     * Adds nothing to the base behaviour.
     */
    override fun onResume() {
        super.onResume()
    }

    /**
     * The override exists only so that a scan stops with the screen instead of finishing in the
     * background.
     */
    override fun onStop() {
        super.onStop()
        // Cancel a running scan if the fragment stops
        cancelJob()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeDocumentPreview()
        // Registered on childFragmentManager because the preview dialog is shown there, and tied
        // to the view lifecycle so it goes away with the view. A missing closed flag reads as
        // false and is ignored.
        childFragmentManager.setFragmentResultListener(
            "DocumentPreviewFragmentDialogResult",
            viewLifecycleOwner,
        ) { _: String, result: Bundle ->
            if (result.getBoolean("DocumentPreviewFragmentDialogClosed")) {
                viewModel.onPreviewDismissed()
            }
        }
    }
}
