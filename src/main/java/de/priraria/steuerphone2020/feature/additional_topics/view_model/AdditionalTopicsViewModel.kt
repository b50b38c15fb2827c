/*
 * Backs the additional-topics screen by loading the navigation nodes for the server year and the
 * saved service dialog group, publishing them and turning them into adapter rows headed by a guide
 * row. Which node was expanded is kept in the repository as a text key built from a node's label,
 * title and dialog path; on return from dialog input that key is matched against the fresh list to
 * pick the row to expand. Construction starts a tax value load that posts into the inherited
 * refund data. Navigation to dialog input or back to the sub page is posted as safe-args actions
 * on the inherited navigation data.
 */
package de.priraria.steuerphone2020.feature.additional_topics.view_model

import androidx.lifecycle.MutableLiveData

import de.priraria.steuerphone2020.feature.additional_topics.IAdditionalTopicsRepository
import de.priraria.steuerphone2020.feature.additional_topics.IAdditionalTopicsViewModel
import de.priraria.steuerphone2020.feature.additional_topics.view.AdditionalTopicsComingFrom
import de.priraria.steuerphone2020.feature.additional_topics.view.AdditionalTopicsFragmentDirections
import de.priraria.steuerphone2020.feature.additional_topics.view.AdditionalTopicsListAdapterItemModel
import de.priraria.steuerphone2020.feature.additional_topics.view.AdditionalTopicsListAdapterViewType
import de.priraria.steuerphone2020.feature.dialog_input.view.TaxValueModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom
import de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.NavigationByPathMapper
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.NavigationByPathModel
import de.priraria.steuerphone2020.feature.filing.preview.repository.IFilingPreviewRepository
import de.priraria.steuerphone2020.feature.refund.IRefundRepository
import de.priraria.steuerphone2020.feature.refund.viewmodel.RefundViewModel
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository

class AdditionalTopicsViewModel(
    dispatcher: IDispatcher,
    sessionHandler: ISessionHandler,
    filingPreviewRepository: IFilingPreviewRepository,
    refundRepository: IRefundRepository,
    taxDeclarationStateRepository: ITaxDeclarationStateRepository,
    private val repository: IAdditionalTopicsRepository,
    private val dialogOverViewCacheRepository: DialogOverViewCacheRepository,
    private val navigationByPathMapper: NavigationByPathMapper,
    private val comingFrom: AdditionalTopicsComingFrom
) : RefundViewModel(
    dispatcher,
    sessionHandler,
    filingPreviewRepository,
    taxDeclarationStateRepository,
    refundRepository,
    dialogOverViewCacheRepository
),
    IAdditionalTopicsViewModel {

    /**
     * Stays null until a load returns a non-empty list; it is then taken from the first node only.
     */
    private var parentDialogPath: String? = null
    override val additionalTopicsLiveData: MutableLiveData<List<NavigationByPathModel>> =
        MutableLiveData()
    override val expandIndexLiveData: MutableLiveData<Int> = MutableLiveData()

    /**
     * Runs at construction, so the tax value is requested before any screen call.
     */
    init {
        loadTaxValue()
    }

    override fun loadAdditionalTopicsWithSavedDialogGroup() {
        launchSafeWithLoading(work = {
            val additionalTopicsList =
                repository.getServiceNaviNodes(getServerYear(), getSavedServiceDialogGroup())
            val mappedNavigationByPathList =
                navigationByPathMapper.mapNavigationByPathModelList(additionalTopicsList)

            additionalTopicsLiveData.postValue(mappedNavigationByPathList)
            if (mappedNavigationByPathList.isNotEmpty()) {
                // Assumes every node in the list shares the parent path of the first one.
                parentDialogPath = mappedNavigationByPathList[0].parentDialogPath
            }

            val navigationByPathHash =
                repository.getNavigationByPathHash()
            if (comingFrom == AdditionalTopicsComingFrom.DIALOG_INPUT && navigationByPathHash != null) {
                // The first node whose key equals the saved key wins; if none matches, no index is
                // posted and the expand data keeps its earlier value.
                for ((index, element) in mappedNavigationByPathList.withIndex()) {
                    if (convertToHash(element) == navigationByPathHash) {
                        expandIndexLiveData.postValue(index)
                        break
                    }
                }
            }
        })
    }

    override fun saveCurrentServiceDialogGroup(group: ServiceDialogGroup) {
        repository.saveCurrentServiceDialogGroup(group)
    }

    override fun saveExpandedNavigationByPath(navigationByPathModel: NavigationByPathModel) {
        // The key has no separate identity, so two nodes with the same label, title and path map
        // to the same key and the lookup above picks the earlier one.
        val hash = convertToHash(navigationByPathModel)
        repository.saveNavigationByPathHash(hash)
    }

    override fun getAdditionalTopicsListAdapterItemModelList(
        group: ServiceDialogGroup,
        navigationByPathModelList: List<NavigationByPathModel>?
    ): List<AdditionalTopicsListAdapterItemModel> {

        // The guide row is always added first, so the list is never empty even when the node list
        // is null.
        val mutableList = mutableListOf<AdditionalTopicsListAdapterItemModel>()
        mutableList.add(
            AdditionalTopicsListAdapterItemModel(
                AdditionalTopicsListAdapterViewType.GUIDE,
                null,
                group
            )
        )

        navigationByPathModelList?.let {
            mutableList.addAll(navigationByPathModelList.map { item ->
                AdditionalTopicsListAdapterItemModel(
                    if (item.children.isNullOrEmpty()) {
                        AdditionalTopicsListAdapterViewType.WITHOUT_CHILDREN
                    } else {
                        AdditionalTopicsListAdapterViewType.WITH_CHILDREN
                    },
                    item,
                    group
                )
            })
        }

        return mutableList
    }

    override fun getSavedServiceDialogGroup(): ServiceDialogGroup {
        return repository.getSavedServiceDialogGroup()
    }

    override fun openDialog(targetDialogPath: String, parentDialogPath: String, dialogTitle: String) {
        // Raises the shared cache flag before posting the move to dialog input.
        dialogOverViewCacheRepository.shouldReloadRootInfo = true
        val action =
            AdditionalTopicsFragmentDirections.actionAdditionalTopicsFragmentToDialogInputFragment(
                targetDialogPath,
                parentDialogPath,
                dialogTitle,
                ComingFrom.ADDITIONAL_TOPICS
            )
        this.navigationSafeArgsLiveData.postValue(action)
    }

    override fun navigateBack() {
        val action =
            AdditionalTopicsFragmentDirections.actionAdditionalTopicsFragmentToDialogSubPageFragment(
                null,
                null,
                true
            )
        // Posts the move to the sub page with two null arguments and true.
        this.navigationSafeArgsLiveData.postValue(action)
    }

    private fun convertToHash(navigationByPathModel: NavigationByPathModel): String {
        // Joins the label's string form, the title and the dialog path with "+". For example,
        // label "L", title "Car" and path "a/b" give "L+Car+a/b".
        return navigationByPathModel.labelModel.toString() + "+" + navigationByPathModel.title + "+" + navigationByPathModel.dialogPath
    }

    private fun loadTaxValue() {
        // Runs without the loading wrapper used by the topic load.
        launchSafe(work = {
            val taxValueResult = repository.getTaxValue(getServerYear())

            val mappedTaxValueModel = TaxValueModel(
                taxValueResult.taxAmount?.toDouble() ?: 0.00,
                taxValueResult.taxAmount?.toDouble() ?: 0.00,
                true
            )

            refundLiveData.postValue(mappedTaxValueModel)
        })
    }
}
