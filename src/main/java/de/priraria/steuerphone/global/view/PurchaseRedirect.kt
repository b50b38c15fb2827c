package de.priraria.steuerphone.global.view

import de.priraria.feature.purchase.buhl.BuhlWebShopPurchaseOptionsFragment
import de.priraria.steuerphone.feature.intent.DeepLinkStore
import de.priraria.steuerphone.feature.intent.DeepLinkStoreImpl

/**
 * The purchase that a deep link asked for (the start stores it: /steuer/kauf, with the tax year as "year") while the
 * licence was not known yet: the main screen opens it once the licence is loaded, then forgets it.
 */
class PurchaseRedirect(private val store: DeepLinkStore) {
    fun isPending(): Boolean = store.read()?.path?.trimEnd('/') == PURCHASE_PATH

    fun taxYear(): Int? = store.read()?.getQueryParameter("year")?.toIntOrNull()

    fun reset() = store.clear()

    private companion object {
        const val PURCHASE_PATH = "/steuer/kauf"
    }
}

internal val MainActivity.purchaseRedirect: PurchaseRedirect
    get() = PurchaseRedirect(DeepLinkStoreImpl(this))

/** The purchase options of the year the link names (any year the shop sells when it names none). */
internal fun MainActivity.openPurchaseTarget() =
    BuhlWebShopPurchaseOptionsFragment.newInstance("deeplink", purchaseRedirect.taxYear())
        .show(supportFragmentManager, "BuhlWebShopPurchaseOptionsFragment")
