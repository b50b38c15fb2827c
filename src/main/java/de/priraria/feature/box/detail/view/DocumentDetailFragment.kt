/*
 * Shows one document's details as Compose content inside a fragment, plus a bottom sheet for
 * choosing its tax category. The fragment builds its DocumentDetailViewModel through an injected
 * factory from the documentId navigation argument, loads it when the view is created, and renders
 * the state collected from it. Category choices arrive two ways, from the in-screen sheet backed
 * by CategoryChooserViewModel or as a fragment result, and both end in viewModel.select. Actions
 * from the detail screen go to the loaded state's onAction, except category clicks, which open the
 * sheet instead.
 */
package de.priraria.feature.box.detail.view

import dagger.hilt.android.AndroidEntryPoint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import appbar.TopAppBar
import theme.setAppContent
import bottomsheet.BottomSheet
import base.BaseFragment
import boxdetail.DocumentDetailFragmentArgs
import buttons.BackButton
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import commonui.R as CommonR
import contextmenu.ContextMenu
import contextmenu.ContextMenuIcon
import contextmenu.ContextMenuItem
import contextmenu.ContextMenuVisibility
import de.priraria.box.detail.DetailComposable
import de.priraria.box.detail.categorychooser.RootCategoryChooser
import de.priraria.box.detail.entities.Category
import de.priraria.box.detail.entities.DetailAction
import de.priraria.box.detail.entities.DocumentField
import de.priraria.feature.box.category.view.CategoryChooserViewModel
import designsystem.R as DesignR
import detailfeature.R
import detailstate.DocumentState
import dimens.Spacing
import fileevents.FileEventHandler
import javax.inject.Inject
import navigation.NavigateViewModel
import text.AppText
import text.AppTextStyles

@AndroidEntryPoint(BaseFragment::class)
class DocumentDetailFragment : Hilt_DocumentDetailFragment() {
    @Inject
    lateinit var viewModelFactory: DocumentDetailViewModel.Factory

    /**
     * Returns the same lazily built viewModel, so the first read of either property creates it.
     */
    override val navigateViewModel: NavigateViewModel
        get() = viewModel

    /**
     * ViewModelProvider is keyed to this fragment, so the anonymous factory runs only when no
     * DocumentDetailViewModel is stored yet; later reads, and the view model kept across
     * configuration changes, skip create entirely.
     */
    val viewModel: DocumentDetailViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The document id comes from the navigation arguments and the default name from
                // resources; if the fragment has no context, an empty string is passed as the
                // default name.
                return viewModelFactory.create(
                    args.documentId,
                    context?.getString(R.string.document_detail_default_name) ?: ""
                ) as T
            }
        })[DocumentDetailViewModel::class.java]
    }

    /**
     * Scoped to this fragment, separate from the detail view model; it supplies the categories
     * shown in the bottom sheet.
     */
    private val categoryChooserViewModel: CategoryChooserViewModel by viewModels()

    private val args: DocumentDetailFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs on every onCreateView, so recreating the view, for example when returning from the
        // back stack, calls load and init again on the retained view model.
        viewModel.load()
        viewModel.init()

        val input = ComposeView(requireContext())
        input.setAppContent { DetailContent() }
        return input
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The result bundle's int under CategoryChooserFragment_CAT_ID is forwarded to select;
        // Bundle.getInt yields 0 when that key is absent.
        setFragmentResultListener("CategoryChooserFragment_REQUEST_KEY") { _, result ->
            val catId = result.getInt("CategoryChooserFragment_CAT_ID")
            viewModel.select(catId)
        }
    }

    @Composable
    fun DetailContent() {
        FileEventHandler(viewModel.fileEvents) { }
        // Until the flow emits, the screen treats the document as Loading.
        val document by viewModel.state.collectAsState(DocumentState.Loading)

        // Keyed on the collected state, so the refresh reruns each time a new, unequal state
        // arrives.
        LaunchedEffect(document) {
            toolbarRepository.refresh()
        }
        val keyboardController = LocalSoftwareKeyboardController.current
        // Hides the keyboard as soon as the content is scrolled
        val scrollHideConnection = remember {
            object : NestedScrollConnection {
                override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                    keyboardController?.hide()
                    // Consuming nothing leaves the whole scroll delta to the content, so scrolling
                    // itself is unchanged.
                    return Offset.Zero
                }
            }
        }

        // Any state other than Loaded or Loading draws nothing at all.
        when (val state = document) {
            is DocumentState.Loaded -> LoadedContent(state, scrollHideConnection, keyboardController)
            // While loading, only the top bar is shown; TopBar leaves out the context menu because
            // the state is not Loaded.
            DocumentState.Loading -> Scaffold(
                modifier = Modifier.fillMaxWidth().navigationBarsPadding(),
                topBar = { TopBar(state = state) },
                content = { }
            )
            else -> Unit
        }
    }

    @Composable
    private fun LoadedContent(
        document: DocumentState.Loaded,
        scrollHideConnection: NestedScrollConnection,
        keyboardController: SoftwareKeyboardController?
    ) {
        // Preselects the document's tax category in the category chooser
        SideEffect {
            // SideEffect runs after every successful composition, so loadData is called again on
            // each recomposition. The id is taken from the first TaxCategoryField; with no such
            // field, or a value that is not a Category, null is passed.
            categoryChooserViewModel.loadData(
                args.documentId,
                (document.document.fields
                    .firstOrNull { it is DocumentField.TaxCategoryField }
                    ?.value as? Category)?.id
            )
        }
        // A MutableState held by the loaded state: CategoryClicked sets it to true, a choice in
        // the sheet sets it to false, and BottomSheet reads it as visibility.
        val open = document.showCategorySheet
        // Used both for the sheet's top corner radius and for the spacers above and below the
        // chooser.
        val pad = 20.dp
        // Built once per LoadedContent instance, so the lambda keeps the open, document and pad
        // values from its first composition.
        val sheetContent = remember {
            derivedStateOf<@Composable ColumnScope.() -> Unit> {
                {
                    SheetContent(
                        open = open,
                        document = document,
                        pad = pad,
                    )
                }
            }
        }

        BottomSheet(
            skipHalfExpanded = false,
            shape = RoundedCornerShape(topStart = pad, topEnd = pad),
            visible = open,
            sheetContent = sheetContent,
        ) {
            Scaffold(
                modifier = Modifier.fillMaxWidth().navigationBarsPadding(),
                topBar = { TopBar(state = document) },
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The width is capped at 800dp and centered by the Column, and the Scaffold's
                    // inner padding is applied last.
                    DetailComposable.DetailScreen(
                        document.document,
                        Modifier.navigationBarsPadding().imePadding().widthIn(max = 800.dp).padding(it),
                        scrollHideConnection,
                        document.screenConfig,
                        document.screenData
                    ) { action ->
                        if (action is DetailAction.CategoryClicked) {
                            // Hides the keyboard before the sheet opens; CategoryClicked is
                            // handled only here and never reaches onAction.
                            keyboardController?.hide()
                            open.value = true
                        } else {
                            document.onAction(action)
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun SheetContent(
        open: MutableState<Boolean>,
        document: DocumentState.Loaded,
        pad: Dp
    ) {
        Spacer(Modifier.height(pad))
        // Null until the chooser has data, in which case the sheet shows only the two spacers.
        val state by categoryChooserViewModel.uiState

        state?.let { categoryState ->
            RootCategoryChooser(categoryState.categories) {
                // Applies the picked category to the document first, then closes the sheet through
                // the shared state.
                viewModel.select(it.id)
                open.value = false
            }
        }
        Spacer(Modifier.height(pad))
    }

    @Composable
    private fun TopBar(
        state: DocumentState,
    ) {
        // remove focus on back
        val focusManager = LocalFocusManager.current

        // Status bar color
        val systemUiController = rememberSystemUiController()
        // Sets the status and navigation bar colour on every composition of TopBar, to the same
        // colour as the app bar background.
        systemUiController.setSystemBarsColor(
            colorResource(DesignR.color.top_bar_background),
            darkIcons = false
        )

        TopAppBar(
            backgroundColor = colorResource(DesignR.color.top_bar_background),
            contentPadding = PaddingValues(0.dp),
            actions = {
                if (state is DocumentState.Loaded) {
                    // The menu appears only for Loaded, since its callbacks come from the loaded
                    // state.
                    val modifier = Modifier.padding(end = Spacing.medium)
                    ContextMenu(
                        contextMenuItems(state.onDeleteDocument, state.onFavoriteFilter),
                        modifier
                    )
                }
            }
        ) {
            BackButton {
                // Clears focus before leaving, so a focused text field releases it first.
                focusManager.clearFocus()
                navigateBack()
            }
            AppText(
                stringResource(R.string.document_detail_title),
                color = colorResource(DesignR.color.top_bar_text),
                style = AppTextStyles.title,
                fontWeight = FontWeight.Medium
            )
        }
    }

    /**
     * Builds two items, delete first and then favorite filter, both always visible; each click
     * calls the matching callback from the loaded state.
     */
    @Composable
    private fun contextMenuItems(
        onDeleteDocument: () -> Unit,
        onFavoriteFilter: () -> Unit
    ): List<ContextMenuItem> {

        val deleteMenuItem = ContextMenuItem(
            ContextMenuIcon.Resource(DesignR.drawable.ic_delete_document),
            R.string.delete_document,
            visibility = ContextMenuVisibility.ALWAYS,
            onClick = { onDeleteDocument() }
        )

        val favoriteFilterMenuItem = ContextMenuItem(
            ContextMenuIcon.Resource(DesignR.drawable.ic_favorite_filter),
            CommonR.string.favorite_filter,
            visibility = ContextMenuVisibility.ALWAYS,
            onClick = { onFavoriteFilter() }
        )

        return listOf(deleteMenuItem, favoriteFilterMenuItem)
    }
}
