/*
 * Checks the secret server settings. Holding the login's logo asks for a password; only the right
 * one opens the settings. A manually entered address then makes the login reach the local test
 * backend, which succeeds only if the choice was applied.
 */
package de.priraria.steuerphone2020.global.server_settings

import android.content.Context
import de.priraria.steuerphone2020.global.view.MainActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.HostRunner

@RunWith(HostRunner::class)
class ServerSettingsFragmentTest {

    @Test
    fun secretSettingsBehindPasswordChooseTheServerTheAppTalksTo() = Host().use { host ->
        // no server chosen yet: the app would talk to the live server
        host.app.getSharedPreferences("server_preferences", Context.MODE_PRIVATE).edit().clear().commit()
        // The account exists only on the local backend, so the login below works only through the
        // entered address.
        host.backend.addAccount("max@example.org", "Geheim123!", false)
        // A long press on the logo opens the password prompt.
        host.launch().tap("startLoginBtn").hold("login_logo")
        host.type("password_input", "falsch").tap("popup_button_neutral")
        // A wrong password keeps the server choice hidden.
        assertFalse(host.show(), host.show().contains("serverSettingsSpinner"))
        host.type("password_input", "config123@").tap("popup_button_neutral").tap("Manuelle Eingabe")
        // Scheme and host are entered separately; the host carries the backend's port and a
        // trailing slash.
        host.type("edit_text_server_scheme", "http").type("edit_text_server_host", "127.0.0.1:${host.backend.port()}/")
        // saving returns to the login that opened the settings
        host.tap("serverSettingsSaveButton")
        // Reaching the main screen proves that the saved address was used.
        host.type("login_email_input", "max@example.org").type("login_password_input", "Geheim123!").tap("login_button")
        assertTrue(host.activity is MainActivity)
    }
}
