/*
 * Holds dialog overview data in one injected singleton, so every injection point sees the same
 * cache. The reload flags start true, and resetAll restores that initial empty state.
 */
package de.priraria.steuerphone2020.global.util

import de.priraria.steuerphone2020.feature.dialog_overview.model.RootInfo_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewModel
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.BaseDialogOverviewViewModel
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.DialogOverviewHeaderModel
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.FilingInfoModel
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DialogOverViewCacheRepository @Inject constructor() {

    var shouldReloadRootInfo: Boolean = true
    var rootInfoV10: RootInfo_V_1_0? = null
    var shouldReloadFilingInfoList: Boolean = true
    var filingInfoList: List<FilingInfoModel>? = null
    var tripleDialogOverList: Triple<ArrayList<DialogOverviewModel>, BaseDialogOverviewViewModel.ButtonState, DialogOverviewHeaderModel>? = null

    fun resetAll() {
        shouldReloadRootInfo = true
        rootInfoV10 = null
        shouldReloadFilingInfoList = true
        filingInfoList = null
        tripleDialogOverList = null
    }

    fun isAllCached(): Boolean {
        // True only when both reload flags have been cleared and the overview triple is set;
        // rootInfoV10 and filingInfoList are not checked for null.
        return !(shouldReloadRootInfo || shouldReloadFilingInfoList || tripleDialogOverList == null)
    }


}
