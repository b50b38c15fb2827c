package de.priraria.steuerphone2020.feature.dialog_overview.viewmodel

import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewRepository
import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewViewModel
import de.priraria.steuerphone2020.feature.dialog_overview.model.AbgabeInfoDataModel
import de.priraria.steuerphone2020.feature.dialog_overview.model.AstState
import de.priraria.steuerphone2020.feature.dialog_overview.model.AstStateModel
import de.priraria.steuerphone2020.feature.dialog_overview.model.PermissionStatus
import de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup
import de.priraria.steuerphone2020.feature.dialog_overview.model.getFullName
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogModel
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewModel
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewModelType
import de.priraria.steuerphone2020.feature.dialog_overview.view.OverViewType
import de.priraria.steuerphone2020.feature.filing.repository.AbgabeInfoResult_V_1_0
import de.priraria.steuerphone2020.feature.filing.repository.TaxDeclarationFileInfoOption_V_1_0
import de.priraria.steuerphone2020.feature.filing.repository.isSpecialAssessment
import de.priraria.steuerphone2020.feature.refund.viewmodel.RefundViewModel
import de.priraria.steuerphone2020.feature.steuerabruf.ISteuerabrufRepository
import de.priraria.steuerphone2020.global.util.DialogOverViewCacheRepository

abstract class BaseDialogOverviewViewModel(
    val repository: IDialogOverviewRepository,
    private val cacheRepository: DialogOverViewCacheRepository,
    private val steuerabrufRepository: ISteuerabrufRepository
) : RefundViewModel(), IDialogOverviewViewModel {

    private var filingInfo: AbgabeInfoResult_V_1_0? = null


    /**
     * The reload flag is cleared before loading, so a load that throws is not retried through the
     * flag. The next call returns the previous cached list, or loads again if none was ever
     * stored.
     */
    suspend fun getFilingInfoModelListCached(): List<FilingInfoModel>{
        if(cacheRepository.shouldReloadFilingInfoList){
            cacheRepository.shouldReloadFilingInfoList = false
            val filingInfoList = getFilingInfoModelList()
            cacheRepository.filingInfoList = filingInfoList
            return filingInfoList
        }
        val cachedFilingInfos = cacheRepository.filingInfoList
        if(cachedFilingInfos != null){
            return cachedFilingInfos
        }
        val filingInfoList = getFilingInfoModelList()
        cacheRepository.filingInfoList = filingInfoList
        return filingInfoList
    }

    suspend fun getFilingInfoModelList(): List<FilingInfoModel> {
        val list = mutableListOf<FilingInfoModel>()
        filingInfo = repository.getFilingInfo(getServerYear(), false)
        // A null filing info counts as not special assessment and has null abgaben, so it takes
        // the second branch and yields both models. The partner model always comes first in the
        // list.
        if (filingInfo?.isSpecialAssessment() == true) {
            val partnerModel = getFilingInfoModel(false)
            if (partnerModel != null)
                list.add(partnerModel)
            // Filing info is read again after the partner model is built. The user model is added
            // only if this second read still reports special assessment.
            filingInfo = repository.getFilingInfo(getServerYear(), false)
            if (filingInfo?.isSpecialAssessment() == true) {
                val userModel =  getFilingInfoModel(true)
                if(userModel!=null)
                    list.add(userModel)
                return list
            }
            return list
        } else if (filingInfo?.abgaben.isNullOrEmpty()) {
            val partnerModel = getFilingInfoModel(false)
            if (partnerModel != null)
                list.add(partnerModel)
            val userModel = getFilingInfoModel(true)
            if(userModel!=null)
                list.add(userModel)
        } else {
            val partnerModel = getFilingInfoModel(false)
            if (partnerModel != null)
                list.add(partnerModel)
        }
        return list
    }

    private fun getAbgabeInfoDialogModel(
        name: String,
        type: OverViewType,
        data: AbgabeInfoDataModel? = null
    ): DialogModel = DialogModel(
        name,
        null,
        null,
        null,
        type = type,
        additionalTopicDialogGroup = null,
        abgabeInfo = data,
        linkText = repository.email
    )

    private fun getAbgabeInfoName(
        fallInfo: Map<TaxDeclarationFileInfoOption_V_1_0, String>?,
        index: Int
    ): String {
        // Index 0 is the taxpayer and any other index is the spouse. A missing map or key gives
        // "".
        return when (index) {
            0 -> fallInfo?.get(TaxDeclarationFileInfoOption_V_1_0.OPTION_FALLINFO_STEUERPFLICHTIGERVORNAME) ?: ""
            else -> fallInfo?.get(TaxDeclarationFileInfoOption_V_1_0.OPTION_FALLINFO_EHEGATTEVORNAME) ?: ""
        }
    }

    private fun getAdditionalTopicsOverview(): List<DialogOverviewModel> {
        val additionalTopicDialogModel = { name: String, topicGroup: ServiceDialogGroup ->
            DialogModel(
                name,
                null,
                null,
                null,
                type = OverViewType.ADDITIONAL_TOPIC,
                additionalTopicDialogGroup = topicGroup,
                linkText = repository.email
            )
        }

        val node1List = mutableListOf<DialogModel>().apply {
            add(
                additionalTopicDialogModel(
                    "Weitere Einkünfte",
                    ServiceDialogGroup.EINNAHME
                )
            )
            add(
                additionalTopicDialogModel(
                    "Allgemeine Ausgaben",
                    ServiceDialogGroup.AUSGABE
                )
            )
            add(
                additionalTopicDialogModel(
                    "Sonstige Angaben",
                    ServiceDialogGroup.ANGABE
                )
            )
        }

        // A single paragraph holds the three topic groups in display order.
        return mutableListOf<DialogOverviewModel>().apply {
            add(
                DialogOverviewModel(
                    "Themen hinzufügen",
                    node1List,
                    null,
                    DialogOverviewModelType.PARAGRAPH,
                    null
                )
            )
        }
    }

    suspend fun getVastState(): AstStateModel? {
        // Anonymous users never get a state, and the status is not requested.
        if (isAnonymous()) {
            return null
        }
        val year = getServerYear()
        val data = steuerabrufRepository.getVaStSessionStatus(year)

        // Any OPEN permission takes precedence over the automatic run. Only the first open entry
        // is reported, and a missing tax ID or name becomes "".
        val filtered = data.personDataList?.filter{it.astStatusInfoObject?.permissionStatus == PermissionStatus.OPEN}
        filtered?.firstOrNull()?.let {
            return AstStateModel(
                permissionState = AstState.PERMISSION_STATE_OPEN,
                person = it.personDataItem?.steuerID ?: "",
                name = it.astStatusInfoObject?.getFullName() ?: ""
            )
        } ?: run {
            val sizeOfAllData = data.personDataList?.filter{it.astStatusInfoObject!= null }?.size
            val sizeOfAll_GENEHMIGT = data.personDataList?.filter{it.astStatusInfoObject?.permissionStatus == PermissionStatus.APPROVED }?.size
            // The automatic run happens only when every entry that has status info is approved and
            // at least one such entry exists. Entries without status info are ignored. For
            // example, 3 entries with 2 carrying status info, both approved, gives 2 == 2 and
            // runs. A null person list gives null.
            return if(sizeOfAllData == sizeOfAll_GENEHMIGT && sizeOfAllData != null && sizeOfAllData > 0){
                runAutomaticVast()
            } else{
                null
            }
        }
    }

}
