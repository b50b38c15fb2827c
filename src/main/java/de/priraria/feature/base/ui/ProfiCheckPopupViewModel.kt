/*
 * Chooses the popup's purchase label from the purchase state reported by PurchaseManager.
 */
package de.priraria.feature.base.ui

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import de.priraria.feature.base.BaseViewModel
import de.priraria.feature.base.R
import qh.CoroutineDispatchers
import purchase.PurchaseManager
import label.PurchaseLabel
import session.SessionHandler

@HiltViewModel
class ProfiCheckPopupViewModel @Inject constructor(private val purchaseProvider: PurchaseManager, dispatchers: CoroutineDispatchers, sessionHandler: SessionHandler) :
    BaseViewModel(dispatchers = dispatchers, sessionHandler) {

    /**
     * The state is checked on each call, so a click after purchasing yields the pro resource;
     * otherwise the free resource is returned.
     */
    fun getPurchaseLabel(): PurchaseLabel {
        return if (purchaseProvider.isPurchased()) {
            PurchaseLabel.Resource(R.string.purchase_label_pro)
        } else {
            PurchaseLabel.Resource(R.string.purchase_label_free)
        }
    }
}
