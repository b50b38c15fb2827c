/*
 * Checks the move of version 1 data. Buttons in the secret settings write V1 answers for two years
 * onto the phone. The next start shows the welcome, and the login after it creates both
 * declarations on the backend and empties the old store.
 */
package de.priraria.steuerphone2020.feature.v1_welcome

import android.content.Context
import de.priraria.steuerphone2020.global.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.HostRunner

@RunWith(HostRunner::class)
class V1WelcomeActivityTest {

    @Test
    fun v1DataIsWelcomedAtTheNextStartAndMigratedAfterLogin() = Host().use { host ->
        host.backend.addAccount("max@example.org", "Geheim123!", false)
        // the secret settings store the shipped V1 answers, as the V1 app left them on the phone
        host.launch().tap("startLoginBtn").hold("login_logo")
        // the secret password is asked once a process
        if (host.shows("password_input")) host.type("password_input", "config123@").tap("popup_button_neutral")
        // One button writes each year's V1 data; the back button returns to the login.
        host.tap("v1_create_2019_taxes").tap("v1_create_2020_taxes").tap("serverSettingsBackButton")
        assertTrue(host.shows("login_email_input"))
        // After a restart, the stored V1 data routes the start to the welcome instead of the
        // login.
        assertTrue(host.restart().activity is V1WelcomeActivity)
        host.tap("welcome_next_button").tap("welcome_go_to_login_button")
        // The migration only runs once the account is logged in.
        host.type("login_email_input", "max@example.org").type("login_password_input", "Geheim123!").tap("login_button")
            .until { activity is MainActivity && shows("Übernommen aus V1 2019") && shows("Übernommen aus V1 2020") }
        val migrated = host.backend.account("max@example.org")!!.declarations
        // Declarations are created oldest first, 2019 and then 2020.
        assertEquals(listOf(2019, 2020), migrated.map { it["year"] })
        // The 2019 gross wage is carried over unchanged as a number.
        assertEquals(33500.0, (migrated[0]["answers"] as Map<*, *>)["OB_BRUTTO"])
        // After the migration, the store that held the V1 data is empty.
        assertTrue(host.app.getSharedPreferences("NativeStorage", Context.MODE_PRIVATE).all.isEmpty())
    }
}
