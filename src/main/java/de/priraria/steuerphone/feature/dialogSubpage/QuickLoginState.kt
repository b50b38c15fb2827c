package de.priraria.steuerphone.feature.dialogSubpage

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import de.priraria.feature.support.help.HelpNavigator
import de.priraria.steuerphone.feature.dialogInput.model.ListItemMore
import de.priraria.steuerphone.feature.dialogOverview.model.BaseListModel
import de.priraria.steuerphone.feature.dialogOverview.model.DialogInputListModel
import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewCardModel
import de.priraria.steuerphone.feature.dialogOverview.model.HeaderListModel
import dispatchers.AppDispatchers
import document.DocumentItem
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ks.StringResourceIds
import navigation.NavigateViewModel
import navigation.NavigationService
import overviewstate.DialogOverviewViewModel
import overviewstate.findTopic
import overviewstate.toCard
import purchase.PurchaseManager
import qh.TaxYearProvider
import retrofit2.Retrofit
import toolbar.ToolbarUiState

/**
 * The view model of a topic's sub page (under the name its screen gives it): the topic's header, then
 * its pages, each opening its form dialog. Opened from the overview it shows the card's pages; opened by
 * path alone (from the post box or a bookmark) it finds the topic in the declaration's tree of pages.
 */
class QuickLoginState(
    dialogOverviewModel: DialogOverviewCardModel.DialogOverviewModel?,
    subPagePath: String?,
    retrofit: Retrofit,
    private val taxYearProvider: TaxYearProvider,
    private val helpNavigator: HelpNavigator,
    val purchaseManager: PurchaseManager,
) : ViewModel(), NavigateViewModel {

    /** Makes the sub page's view model, kept in the fragment's store. */
    class Factory @Inject constructor(
        private val retrofit: Retrofit,
        private val taxYearProvider: TaxYearProvider,
        private val helpNavigator: HelpNavigator,
        private val purchaseManager: PurchaseManager,
    ) {
        fun create(
            fragment: Fragment,
            dialogOverviewModel: DialogOverviewCardModel.DialogOverviewModel?,
            subPagePath: String?,
        ): QuickLoginState = ViewModelProvider(fragment, viewModelFactory {
            initializer { QuickLoginState(dialogOverviewModel, subPagePath, retrofit, taxYearProvider, helpNavigator, purchaseManager) }
        })[QuickLoginState::class.java]
    }

    override val navigationService = NavigationService()

    val path: String? = dialogOverviewModel?.rootNodeName ?: subPagePath

    private val subPagePathArgument = subPagePath

    private val endpoint = retrofit.create(DialogOverviewViewModel.Endpoint::class.java)

    val taxYear: Int get() = taxYearProvider.getTaxYear()

    val toolbarModel = ToolbarUiState.ToolbarConfig(title = dialogOverviewModel?.name.orEmpty())

    private val rows = MutableLiveData<List<BaseListModel>>()
    val listModels: LiveData<List<BaseListModel>> = rows

    private val header = MutableStateFlow<Pair<DocumentItem?, HeaderListModel?>>(null to null)

    /** The page the options sheet acts on, with its header row, once the page's rows are known. */
    val headerState: StateFlow<Pair<DocumentItem?, HeaderListModel?>> = header

    /** The entries of the page's options sheet. */
    val moreItems = listOf(ListItemMore(iconId = null, textId = StringResourceIds.back))

    /** Whether a bookmark of this page is shown. */
    var hasBookmark = false
        private set

    init {
        if (dialogOverviewModel != null) {
            rows.value = dialogOverviewModel.rows().also(::showHeader)
        } else {
            reset()
        }
    }

    /** The topic's pages are loaded anew from the declaration's tree (after topics were added to it). */
    fun reset() {
        if (path == null) return
        viewModelScope.launch(AppDispatchers.dispatcher()) {
            // Without the tree (no connection) the page stays as it is.
            endpoint.findTopic(taxYear, path)?.let { rows.postValue(it.toCard().rows().also(::showHeader)) }
        }
    }

    private fun showHeader(list: List<BaseListModel>) {
        val headerRow = list.firstOrNull() as? HeaderListModel
        header.value = DocumentItem(path, headerRow?.title) to headerRow
    }

    /** The path a bookmark of this page is stored under. */
    fun taxYearPath(): String? = path

    /** The path of the topic that opened the page by path alone (a bookmark may name it). */
    fun additionalInfoPath(): String? = subPagePathArgument

    fun showBookmark(shown: Boolean) {
        hasBookmark = shown
    }

    /** The licence of the tax year is checked anew (after a payment). */
    fun checkTaxReturnPossible() {
        viewModelScope.launch(AppDispatchers.dispatcher()) {
            runCatching { purchaseManager.refreshLicence(taxYear, true) }
        }
    }

    fun onMoreItemClicked(more: ListItemMore, item: DocumentItem?) {
        if (more.textId == StringResourceIds.back) navigateBack()
    }

    /** Opens the form dialog of the page. */
    fun onDialogInputClicked(dialogInputListModel: DialogInputListModel) {
        dialogInputListModel.dialogPath?.let(::openBookmark)
    }

    /** Opens the form dialog at [path] (a bookmark's page). */
    fun openBookmark(path: String) = navigate(helpNavigator.createDialogEvent(path))

    /** The address of the page shown: its path, under which a bookmark of it is stored. */
    fun currentUrl(): String? = taxYearPath()

    /** A link of the page's help names a form dialog by its path: it opens. */
    fun onHrefLinkClicked(href: String) = openBookmark(href)

    private fun DialogOverviewCardModel.DialogOverviewModel.rows(): List<BaseListModel> =
        listOf(HeaderListModel(title = name, text = null, icon = iconType)) + dialogInputListModels.orEmpty()
}
