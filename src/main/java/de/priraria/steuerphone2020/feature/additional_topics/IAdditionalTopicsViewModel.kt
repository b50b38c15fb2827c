/*
 * Declares the view model contract for the additional-topics screen and extends the refund
 * contract. It exposes observable state for the expanded index and the loaded topics, turns a
 * group plus topics into adapter items, and forwards group saving, expansion saving and dialog
 * opening.
 */
package de.priraria.steuerphone2020.feature.additional_topics

import androidx.lifecycle.LiveData
import de.priraria.steuerphone2020.feature.additional_topics.view.AdditionalTopicsListAdapterItemModel
import de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.NavigationByPathModel
import de.priraria.steuerphone2020.feature.refund.IRefundViewModel

interface IAdditionalTopicsViewModel : IRefundViewModel
{
    val expandIndexLiveData: LiveData<Int>
    
    val additionalTopicsLiveData: LiveData<List<NavigationByPathModel>>
    
    

    // Accepts a null topic list but must still return a non-null list of items.
    fun getAdditionalTopicsListAdapterItemModelList(
        group: ServiceDialogGroup,
        navigationByPathModelList: List<NavigationByPathModel>?
    ) : List<AdditionalTopicsListAdapterItemModel>
    
    fun saveExpandedNavigationByPath(navigationByPathModel: NavigationByPathModel)
    
    fun getSavedServiceDialogGroup(): ServiceDialogGroup
    
    fun openDialog(targetDialogPath: String, parentDialogPath: String, dialogTitle: String)
    
    fun saveCurrentServiceDialogGroup(group: ServiceDialogGroup)
    fun loadAdditionalTopicsWithSavedDialogGroup()
}
