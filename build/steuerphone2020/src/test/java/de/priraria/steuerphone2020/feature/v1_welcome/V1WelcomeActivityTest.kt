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
    fun v1DataIsWelcomedAndMigratedAfterLogin() = Host().use { host ->
        val v1 = host.app.getSharedPreferences("NativeStorage", Context.MODE_PRIVATE)
        v1.edit().putString("iLoveTaxAnswers_2019", "{\"brutto\":40000}").commit()
        host.backend.addAccount("max@example.org", "Geheim123!", false)
        assertTrue(host.launch().activity is V1WelcomeActivity)
        host.tap("welcome_next_button").tap("welcome_go_to_login_button")
        host.type("login_email_input", "max@example.org").type("login_password_input", "Geheim123!").tap("login_button")
        assertTrue(host.activity is MainActivity)
        val migrated = host.backend.account("max@example.org")!!.declarations.single()
        assertEquals(listOf(2019, mapOf("brutto" to 40000.0)), listOf(migrated["year"], migrated["answers"]))
        assertTrue(v1.all.isEmpty())
    }
}
