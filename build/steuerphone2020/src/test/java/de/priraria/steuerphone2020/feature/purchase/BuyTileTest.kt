package de.priraria.steuerphone2020.feature.purchase

import androidx.fragment.app.FragmentActivity
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.HostRunner
import testing.loggedIn

@RunWith(HostRunner::class)
class BuyTileTest {

    @Test
    fun theSideMenusBuyOffersTheStoresPriceAndTheStoreEndsItUnpaid() = Host(fingerprint = false).use { host ->
        host.loggedIn()
        // the store gives the product's price: the delivery tile shows it, the side menu offers Buy with it
        host.tap("Meine2020").until { shows("€34.99") }.tap("homeButton")
        val offer = host.tap("nav_menu_buy_text").until { shows("Dialog overview popup buy title: 2020") }.show()
        assertTrue(offer, offer.contains("34,99 €"))
        // Buy opens the store's flow, which the user leaves without buying: nothing reaches the server, no licence
        val overview = (host.activity as FragmentActivity).supportFragmentManager.fragments
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<DialogOverviewFragment>().single()
        host.tap("buyButton").until { overview.billingViewModel.purchaseProgressLiveData.value == false }
        assertTrue(host.show(), !host.shows("Payment dialog error title") && host.shows("€34.99"))
    }
}
