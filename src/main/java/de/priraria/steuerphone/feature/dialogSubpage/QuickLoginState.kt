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
import de.priraria.steuerphone.feature.dialogOverview.model.BaseListModel
import de.priraria.steuerphone.feature.dialogOverview.model.DialogInputListModel
import de.priraria.steuerphone.feature.dialogOverview.model.DialogOverviewCardModel
import de.priraria.steuerphone.feature.dialogOverview.model.HeaderListModel
import dispatchers.AppDispatchers
import javax.inject.Inject
import kotlinx.coroutines.launch
import navigation.NavigateViewModel
import navigation.NavigationService
import overviewstate.DialogOverviewViewModel
import overviewstate.toCard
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
) : ViewModel(), NavigateViewModel {

    /** Makes the sub page's view model, kept in the fragment's store. */
    class Factory @Inject constructor(
        private val retrofit: Retrofit,
        private val taxYearProvider: TaxYearProvider,
        private val helpNavigator: HelpNavigator,
    ) {
        fun create(
            fragment: Fragment,
            dialogOverviewModel: DialogOverviewCardModel.DialogOverviewModel?,
            subPagePath: String?,
        ): QuickLoginState = ViewModelProvider(fragment, viewModelFactory {
            initializer { QuickLoginState(dialogOverviewModel, subPagePath, retrofit, taxYearProvider, helpNavigator) }
        })[QuickLoginState::class.java]
    }

    override val navigationService = NavigationService()

    val path: String? = dialogOverviewModel?.rootNodeName ?: subPagePath

    val taxYear: Int get() = taxYearProvider.getTaxYear()

    val toolbarModel = ToolbarUiState.ToolbarConfig(title = dialogOverviewModel?.name.orEmpty())

    private val rows = MutableLiveData<List<BaseListModel>>()
    val listModels: LiveData<List<BaseListModel>> = rows

    init {
        if (dialogOverviewModel != null) {
            rows.value = dialogOverviewModel.rows()
        } else if (path != null) {
            val endpoint = retrofit.create(DialogOverviewViewModel.Endpoint::class.java)
            viewModelScope.launch(AppDispatchers.dispatcher()) {
                // Without the tree (no connection) the page stays empty.
                runCatching { endpoint.getRootInfo(taxYear) }.getOrNull()?.rootNode?.children
                    ?.firstOrNull { it.dialogPath == path }
                    ?.let { rows.postValue(it.toCard().rows()) }
            }
        }
    }

    /** Opens the form dialog of the page. */
    fun onDialogInputClicked(dialogInputListModel: DialogInputListModel) {
        dialogInputListModel.dialogPath?.let(::openBookmark)
    }

    /** Opens the form dialog at [path] (a bookmark's page). */
    fun openBookmark(path: String) = navigate(helpNavigator.createDialogEvent(path))

    private fun DialogOverviewCardModel.DialogOverviewModel.rows(): List<BaseListModel> =
        listOf(HeaderListModel(title = name, text = null, icon = iconType)) + dialogInputListModels.orEmpty()
}
