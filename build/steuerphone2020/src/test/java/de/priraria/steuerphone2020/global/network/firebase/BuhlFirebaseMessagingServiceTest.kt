package de.priraria.steuerphone2020.global.network.firebase

import com.google.firebase.messaging.FirebaseMessaging
import de.priraria.steuerphone2020.global.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.HostRunner

@RunWith(HostRunner::class)
class BuhlFirebaseMessagingServiceTest {

    @Test
    fun inTheBackgroundTheTokenReachesTheServerAndTheNotificationOpensItsLink() = Host(fingerprint = false).use { host ->
        val account = host.backend.addAccount("emil@example.de", "Secret-123", false)
        host.launch().tap("startLoginBtn").type("login_email_input", account.email)
            .type("login_password_input", "Secret-123").tap("login_button").until { activity is MainActivity }
        host.home(1).push(mapOf("title" to "Neu", "alert" to "Ihr Bescheid", "action" to "open-browser", "url" to "https://www.taxapp.example/news"))
        assertEquals(FirebaseMessaging.getInstance().token.result, account.pushToken)
        assertTrue(host.tap("Neu").show().contains("(opens outside the app) android.intent.action.VIEW https://www.taxapp.example/news"))
    }
}
