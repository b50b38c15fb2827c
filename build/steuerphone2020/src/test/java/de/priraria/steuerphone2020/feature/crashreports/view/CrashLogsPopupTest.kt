/*
 * Checks that a crash recorded while sending logs by mail is switched on leads, at the next
 * launch, to a popup whose positive button opens a chooser outside the app. The crash is raised by
 * calling the handler's uncaughtException directly, without throwing.
 */
package de.priraria.steuerphone2020.feature.crashreports.view

import de.priraria.steuerphone2020.feature.crashreports.common.WISOExceptionHandler
import de.priraria.steuerphone2020.feature.crashreports.model.CrashReportDetailsProvider
import de.priraria.steuerphone2020.global.server_settings.CommonSettingsRepository
import de.priraria.steuerphone2020.global.util.CommonSharedPreferences
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.HostRunner

@RunWith(HostRunner::class)
class CrashLogsPopupTest {

    @Test
    fun aCrashIsReportedByMailAtTheNextStart() = Host(fingerprint = false).use { host ->
        // the secret settings' switch, then a crash of the app
        CommonSettingsRepository(CommonSharedPreferences(host.app)).setSendLogsViaEmail(true)
        WISOExceptionHandler(host.app, CrashReportDetailsProvider(), null).uncaughtException(Thread.currentThread(), IllegalStateException("crash"))
        host.launch().until { shows("popup_button_positive") }
        val sent = host.tap("checkBoxSendViaEmail").tap("popup_button_positive").show()
        // The host's screen text marks intents that leave the app, so the chooser appears here as
        // an action rather than as a view.
        assertTrue(sent, sent.contains("(opens outside the app) android.intent.action.CHOOSER"))
    }
}
