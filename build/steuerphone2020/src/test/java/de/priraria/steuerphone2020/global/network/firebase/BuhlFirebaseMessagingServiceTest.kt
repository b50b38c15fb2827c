/*
 * Checks push handling while the app is in the background. The token of the installed messaging
 * instance must reach the logged-in account on the backend, and tapping the posted notification
 * must open its URL outside the app.
 */
package de.priraria.steuerphone2020.global.network.firebase

import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.HostRunner
import testing.loggedIn

@RunWith(HostRunner::class)
class BuhlFirebaseMessagingServiceTest {

    @Test
    fun inTheBackgroundTheTokenReachesTheServerAndTheNotificationOpensItsLink() = Host(fingerprint = false).use { host ->
        val account = host.loggedIn()
        // Sends the app home and delivers a message whose action and URL ask for the link to open
        // in a browser.
        host.home(1).push(mapOf("title" to "Neu", "alert" to "Ihr Bescheid", "action" to "open-browser", "url" to "https://www.taxapp.example/news"))
        // The backend account holds the same token the messaging instance reports.
        assertEquals(FirebaseMessaging.getInstance().token.result, account.pushToken)
        // The notification is tapped by its title; the opened link is a VIEW intent that leaves
        // the app.
        assertTrue(host.tap("Neu").show().contains("(opens outside the app) android.intent.action.VIEW https://www.taxapp.example/news"))
    }
}
