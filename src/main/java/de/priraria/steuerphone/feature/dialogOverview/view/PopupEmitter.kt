/*
 * Casts each collected value to UIPopupData and hands it to the fragment's handlePopupData; other
 * types fail the cast.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import de.priraria.steuerphone.feature.dialogOverview.model.UIPopupData
import kotlinx.coroutines.flow.FlowCollector

class PopupEmitter(private val fragment: DialogOverviewFragment) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        fragment.handlePopupData(value as UIPopupData)
    }
}
