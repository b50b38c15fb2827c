/*
 * Shows one sub page of a dialog as a Compose screen that hosts a view-binding layout with a list,
 * a refund view, a bookmark indicator, a more button and a form preview button. The
 * QuickLoginState view model is built lazily from the injected factory and the navigation
 * arguments, and it also serves as the navigation view model. After the Compose factory inflates
 * the layout and stores the binding, setupObservers collects the view models' flows while the view
 * is at least STARTED. Those collectors write their results into the bound views. Every binding
 * access goes through the nullable _binding, which onDestroyView clears, so emissions after that
 * point touch no views.
 */
package de.priraria.steuerphone.feature.dialogSubpage

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import anonymous.AnonymousService
import base.BaseFragment
import bottomsheet.onActionSheetShown
import bottomsheet.showActionSheet
import theme.setThemedContent
import databinding.RefundBinding
import de.priraria.core.network.api.modules.sessionData.entities.BookmarkItem
import de.priraria.feature.addtopics.viewModel.AddTopicsViewModel
import de.priraria.feature.purchase.PurchaseObserver
import de.priraria.steuerphone.feature.bookmark.view.AddBookmarkPopupFragment
import de.priraria.steuerphone.feature.bookmark.viewmodel.BookmarkViewModel
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DialogMetaData
import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewCardModel
import de.priraria.steuerphone.feature.refund.viewmodel.RefundViewModel
import de.priraria.steuerphone.global.viewmodel.PdfHandlingViewModel
import debuginfo.DialogDebugInfoSheetItemFactory
import dialoghelper.rootFragmentManager
import dialoghelper.showConfirmDialog
import fragmentext.showIn
import dispatchers.AppDispatchers
import document.DocumentItem
import anonymous.AnonymousEvent
import extensions.setOnSafeClickListener
import kotlinx.coroutines.launch
import navigation.NavigationEvent
import navigation.NavigationTarget
import pdf.setupPdfHandling
import files.openFile
import tr.PreviewAvailability
import sheet.ActionSheetItem
import strings.R
import popup.PopupDataBuilder as DialogBuilder
import purchase.PurchaseManager
import uikit.R as UikitR
import navigation.NavigateViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import sheet.SheetItem

/**
 * Fragment for a dialog sub page.
 *
 * Shows the list of the sub page, the refund view, the bookmark indicator,
 * the options sheet and handles access to the form preview.
 */
@AndroidEntryPoint(BaseFragment::class)
class DialogSubPageFragment : Hilt_DialogSubPageFragment() {

    /** ViewModel factory for the dialog state. */
    @Inject
    lateinit var viewModelFactory: QuickLoginState.Factory

    /** Anonymous authentication service. */
    @Inject
    lateinit var anonymousService: AnonymousService

    /** Debug dialog sheet item factory. */
    @Inject
    lateinit var dialogDebugInfoSheetItemFactory: DialogDebugInfoSheetItemFactory

    /**
     * Set by the Compose factory in DialogSubPageFragmentContent and cleared in onDestroyView;
     * between those points the observers reach the views through it, and any access outside them
     * finds null and does nothing.
     */
    internal var _binding: RefundBinding? = null

    /** Activity-scoped view model used for bookmark data. */
    internal val bookmarkViewModel: BookmarkViewModel by activityViewModels()

    /** View model that resolves refund state. */
    internal val refundViewModel: RefundViewModel by viewModels()

    /** View model for PDF handling. */
    internal val pdfHandlingViewModel: PdfHandlingViewModel by viewModels()

    /** Dialog state ViewModel. */
    val viewModel: QuickLoginState by lazy {
        // The first read of viewModel runs this block and later reads return the same instance;
        // both arguments are null when the fragment has no arguments bundle.
        viewModelFactory.create(this, getDialogOverviewModel(), getSubPagePath())
    }

    /** ViewModel for topic selection data. */
    internal val addTopicsViewModel: AddTopicsViewModel by viewModels()

    /**
     * Assigned in onCreate, so it exists before handleAccessState can start a purchase from the
     * form preview button.
     */
    private lateinit var purchaseObserver: PurchaseObserver

    /**
     * Compose state that holds the last result of the purchase manager's check. A state not yet loaded
     * counts as false.
     */
    internal val taxReturnPossible = mutableStateOf(false)

    /** Handles navigation flows emitted by this fragment. */
    override val navigateViewModel: NavigateViewModel
        get() = viewModel

    /**
     * Each argument reader parses the bundle again on every call; the lazy viewModel calls each of
     * them once.
     */
    private fun getDialogOverviewModel(): DialogOverviewCardModel.DialogOverviewModel? =
        arguments?.let { DialogSubPageFragmentArgs.fromBundle(it).dialogOverviewModel }

    private fun getSubPagePath(): String? =
        arguments?.let { DialogSubPageFragmentArgs.fromBundle(it).subPagePath }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A confirmed payment starts collecting the purchase manager's state into
        // taxReturnPossible and then asks the view model to check again. Collection uses
        // viewLifecycleOwner, so confirmation needs a live view, and each confirmation launches
        // one more collector.
        purchaseObserver = PurchaseObserver(
            fragment = this,
            onPaymentConfirmed = {
                observeCheckTaxReturnPossible()
                viewModel.checkTaxReturnPossible()
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Touching viewModel here creates it, so the injected factory and the arguments must be
        // ready by onCreateView; the toolbar then takes this page's toolbar model.
        val toolbarModel = viewModel.toolbarModel
        toolbarRepository.update(toolbarModel)

        val context = requireContext()
        // The layout is inflated later inside the composition, so _binding is still null when this
        // view is returned.
        val view = ComposeView(context)
        view.setThemedContent {
            Scaffold {
                DialogSubPageFragmentContent()
            }
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With the binding dropped, every later _binding?. access does nothing until the layout is
        // inflated again.
        _binding = null
    }

    override fun shouldShowToolbarUpButton() = true

    /**
     * Called from the layout factory after _binding is set, because every observer reads the bound
     * views through _binding and uses viewLifecycleOwner.
     */
    private fun setupObservers() {
        observeBaseListModels()
        observeHeaderState()
        observeTaxValues()
        observePdfFile()
        observeBookmarks()
        // Wires the more button with no document item first; observeHeaderState replaces this
        // listener with one carrying the item from each header emission.
        showOptionsMenu(null)
    }

    /** Observes the base list models and pushes them into the RecyclerView adapter. */
    private fun observeBaseListModels() {
        // Observation ends with the view lifecycle. The adapter is looked up on each emission, and
        // the list is dropped when the binding or the adapter is missing; items pass their
        // navigation events to this fragment.
        viewModel.listModels.observe(viewLifecycleOwner) { list ->
            val adapter = _binding?.recyclerView?.adapter as? SubPageItem
            adapter?.submit(list) { navigateEvent -> onNavigationEvent(navigateEvent) }
        }
    }

    /** Consumes header state updates and sets up the options menu for the emitted item. */
    private fun observeHeaderState() {
        val headerState = viewModel.headerState
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch(AppDispatchers.main()) {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only the first component of each header state is used, and each emission
                // installs a new more button listener bound to that document item.
                headerState.collect { (documentItem, _) ->
                    showOptionsMenu(documentItem)
                }
            }
        }
    }

    private fun observePdfFile() {
        val pdfFile = pdfHandlingViewModel.observeDownloadedFiles()
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch(AppDispatchers.main()) {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Every downloaded file the PDF view model reports is opened with the current
                // context.
                pdfFile.collect { file -> requireContext().openFile(file) }
            }
        }
        // The shared PDF setup runs after the collector is launched and gets this fragment and the
        // same view model.
        setupPdfHandling(this, pdfHandlingViewModel)
    }

    private fun observeTaxValues() {
        // Both collectors in this method write into the same refund view, so the flow that emitted
        // last decides which tax value is shown.
        val taxValueFlow = refundViewModel.taxValueFlow
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch(AppDispatchers.main()) {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                taxValueFlow.collect { taxValue ->
                    _binding?.refundView?.showTaxValue(taxValue)
                }
            }
        }

        val refundStateFlow = refundViewModel.refundStateFlow
        lifecycleOwner.lifecycleScope.launch(AppDispatchers.main()) {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                refundStateFlow.collect { (label, taxValue) ->
                    _binding?.refundView?.showTaxValue(taxValue)
                }
            }
        }
    }

    /**
     * Maps the purchase manager's state to a Boolean: true only for a Loaded state with
     * isPurchased true, and false for any other state, including a loaded but unpurchased one.
     */
    private fun observeCheckTaxReturnPossible() {
        val purchaseManager = viewModel.purchaseManager
        val taxReturnPossibleState = purchaseManager.state
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch(AppDispatchers.main()) {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                taxReturnPossibleState.collect {
                    // A state not yet loaded is stored as false, so the state is never null.
                    taxReturnPossible.value = (it as? PurchaseManager.State.Loaded)?.isPurchased ?: false
                }
            }
        }
    }

    /**
     * Collects the activity-scoped bookmark list while the view is STARTED and evaluates the
     * indicator again for each new list.
     */
    fun observeBookmarks() {
        val bookmarks = bookmarkViewModel.bookmarks
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch(AppDispatchers.main()) {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                bookmarks.collect { updateBookmark(it) }
            }
        }
    }

    /** After the main activity opened a bookmark of the list from this page: the bookmarks are loaded anew. */
    fun onBookmarkOpened() = bookmarkViewModel.loadBookmarks()

    /** Shows the bookmark indicator if one of the bookmarks belongs to this page, hides it otherwise. */
    internal fun updateBookmark(bookmarks: List<BookmarkItem>) {
        // Takes the first bookmark whose path equals either the tax year path or the additional
        // info path of this page. Example: with bookmarks for an unrelated path and for this
        // page's tax year path, the indicator is shown for the second one; an empty list hides it.
        bookmarks.firstOrNull { bookmark ->
            bookmark.dialogPath == viewModel.taxYearPath()
                    || bookmark.dialogPath == viewModel.additionalInfoPath()
        }?.let { bookmark ->
            setupBookmarkView(bookmark)
            // Both branches report the result to the view model, so its bookmark flag matches the
            // indicator.
            viewModel.showBookmark(true)
        } ?: run {
            _binding?.bookmarkView?.visibility = View.GONE
            viewModel.showBookmark(false)
        }
    }

    private fun setupBookmarkView(bookmark: BookmarkItem) {
        _binding?.bookmarkView?.apply {
            // The path is kept as the view's tag. A click reopens the popup with the stored note,
            // marked as an existing bookmark (isNew false).
            tag = bookmark.dialogPath
            visibility = View.VISIBLE
            setOnSafeClickListener {
                showAddBookmarkPopup(bookmark.note, false)
            }
        }
    }

    internal fun showAddBookmarkPopup(note: String? = null, isNew: Boolean) {
        // Nothing is shown when no root fragment manager is found. The popup header combines this
        // page's toolbar title with the bookmark title string.
        rootFragmentManager()?.also { rootFragmentManager ->
            val dialogData = DialogBuilder()
                .header(viewModel.toolbarModel.title, R.string.bookmark_popup_title)
                .build()
            val dialogFragment =
                AddBookmarkPopupFragment.newInstance(dialogData, note, isNew)
            dialogFragment.onCancelListener = { fragment ->
                fragment?.dismiss()
                // The popup's cancel (offered for an existing bookmark) removes the bookmark stored for this page's path.
                bookmarkViewModel.deleteBookmark(viewModel.path)
            }
            dialogFragment.onSaveListener = { fragment, s1 ->
                fragment?.dismiss()
                // Saving stores the note s1 returned by the popup as the bookmark for this
                // page's path.
                bookmarkViewModel.setBookmark(s1, viewModel.path)
            }
            // Closing only dismisses the popup and changes no bookmark data.
            dialogFragment.onCloseListener = { fragment ->
                fragment?.dismiss()
            }
            dialogFragment.showIn(rootFragmentManager)
        }
    }

    internal fun handleAccessState() {
        // Branches on the PDF view model's preview availability: an available preview opens at
        // once, and the other two cases act only after the user confirms a dialog.
        when (pdfHandlingViewModel.getPreviewAvailability()) {
            PreviewAvailability.Available -> pdfHandlingViewModel.showFormPreview()
            PreviewAvailability.NoPurchase -> {
                // Confirming starts the purchase for this page's tax year; once the payment is
                // confirmed, the observer created in onCreate refreshes taxReturnPossible.
                showConfirmDialog(
                    dialogBuilder = DialogBuilder()
                        .title(R.string.form_preview_purchase_title)
                        .message(R.string.form_preview_purchase_message)
                        .positiveButton(R.string.form_preview_purchase_confirm)
                        .negativeButton(R.string.form_preview_purchase_cancel),
                    onSuccess = {
                        purchaseObserver.startPurchase(
                            trackingId = "formularansicht",
                            taxYearId = viewModel.taxYear
                        )
                    },
                )
            }

            PreviewAvailability.NotLoggedIn -> {
                // Confirming first reports a login event to the anonymous service and then
                // navigates to the login target.
                showConfirmDialog(
                    dialogBuilder = DialogBuilder()
                        .title(R.string.form_preview_login_title)
                        .message(R.string.form_preview_login_message)
                        .positiveButton(R.string.form_preview_login_confirm)
                        .negativeButton(R.string.form_preview_login_cancel),
                    onSuccess = {
                        anonymousService.dispatch(AnonymousEvent.LoginEvent(false))
                        onNavigationEvent(
                            NavigationEvent.Target(NavigationTarget.LOGIN)
                        )
                    },
                )
            }
        }
    }

    /** Opens a sheet with the debug item and the page's "more" items when the more button is clicked. */
    internal fun showOptionsMenu(item: DocumentItem?) {
        // The sheet items are built at click time, from the current more items and the document
        // item bound when this listener was set. A more item without a content description id gets
        // an empty description.
        _binding?.moreButton?.setOnSafeClickListener {
            val moreItems: List<SheetItem> = viewModel.moreItems.map { more ->
                val contentDescription = more.contentDescriptionId?.let { getString(it) } ?: ""
                ActionSheetItem(
                    getString(more.textId),
                    contentDescription,
                    more.iconId,
                    onClick = { viewModel.onMoreItemClicked(more, item) },
                )
            }
            // The meta data carries only the tax year path. When the factory returns no debug
            // item, the sheet shows just the more items; otherwise the debug item comes first.
            val dialogMetaData = DialogMetaData("", viewModel.taxYearPath(), null)
            val debugItem = dialogDebugInfoSheetItemFactory.create(dialogMetaData) { navigateEvent ->
                onNavigationEvent(navigateEvent)
            }
            val debugItems = debugItem?.let { listOf(it) } ?: emptyList()
            activity?.showActionSheet(debugItems + moreItems)
            onActionSheetShown()
        }
    }

    /**
     * Composable that hosts the dialog sub-page container view.
     */
    @Composable
    internal fun DialogSubPageFragmentContent() {
        // The factory runs when the composition creates the view. It gives the list a fixed size,
        // a vertical linear layout manager and a SubPageItem adapter, wires the preview and refund
        // clicks, then stores the binding and starts the observers. The binding must be stored
        // before setupObservers, since the observers write through _binding.
        AndroidViewBinding(
            factory = { inflater, container, attachToParent ->
                val binding = RefundBinding.inflate(inflater, container, attachToParent)
                binding.recyclerView.apply {
                    setHasFixedSize(true)
                    layoutManager = LinearLayoutManager(context)
                    adapter = SubPageItem(requireContext())
                }
                binding.formPreviewButton.apply {
                    setText(UikitR.string.form_preview)
                    applyStyle()
                    setOnSafeClickListener { handleAccessState() }
                }
                binding.refundView.setOnSafeClickListener {
                    refundViewModel.onRefundClick()
                }
                _binding = binding
                setupObservers()
                binding
            },
            modifier = Modifier,
        )
    }

    /**
     * Wraps a fixed fragment as a () -> Fragment that returns the same instance on every call.
     */
    class OwnerFragmentProvider(
        private val fragment: Fragment,
    ) : () -> Fragment {
        override fun invoke(): Fragment = fragment
    }

    // Uses the owner's default factory if it has one, otherwise the fragment's.
    class DefaultFactoryProvider(
        private val fragment: Fragment,
        private val viewModelStoreOwnerProvider: () -> ViewModelStoreOwner,
    ) : () -> ViewModelProvider.Factory {
        /**
         * The owner is resolved on every call. Example: an owner that implements
         * HasDefaultViewModelProviderFactory supplies its own factory, and any other owner falls
         * back to the fragment's factory.
         */
        override fun invoke(): ViewModelProvider.Factory {
            return viewModelStoreOwnerProvider.invoke().let { ownerFromProvider ->
                when (ownerFromProvider) {
                    is HasDefaultViewModelProviderFactory -> ownerFromProvider.defaultViewModelProviderFactory
                    else -> null
                }
            } ?: fragment.defaultViewModelProviderFactory
        }
    }

    /**
     * Produces a QuickLoginState kept in the given fragment's ViewModelStore. ViewModelProvider
     * returns an instance already stored under that class and calls the factory only when none is
     * stored.
     */
    class ViewModelCreator(
        private val fragment: Fragment,
        private val dialogSubPageFragment: DialogSubPageFragment,
    ) : () -> ViewModel {

        override fun invoke(): ViewModel {
            return ViewModelProvider(fragment, AssistedViewModelFactory(dialogSubPageFragment))
                    .get(QuickLoginState::class.java)
        }

        // Builds the view model through the fragment's assisted factory, ignoring the requested class.
        class AssistedViewModelFactory(private val dialogSubPageFragment: DialogSubPageFragment)
            :  ViewModelProvider.Factory {
            /**
             * Both create overloads ignore the class and the extras and return the fragment's
             * lazily built viewModel, so the store holds the same instance that the viewModel
             * property returns.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val viewModel = dialogSubPageFragment.viewModel
                return viewModel as T
            }
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                val viewModel = dialogSubPageFragment.viewModel
                return viewModel as T
            }
        }

    }
}
