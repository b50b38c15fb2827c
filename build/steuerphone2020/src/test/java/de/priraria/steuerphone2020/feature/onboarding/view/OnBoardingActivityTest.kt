package de.priraria.steuerphone2020.feature.onboarding.view

import de.priraria.steuerphone2020.global.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.HostRunner

@RunWith(HostRunner::class)
class OnBoardingActivityTest {

    @Test
    fun refundEstimateWithoutAccountThenContinueAnonymously() = Host().use { host ->
        host.launch().tap("startOnBoardingBtn").tap("2020").tap("nextBtn")
        host.type("Beruf", "Lehrerin").tap("nextBtn").type("Bruttoarbeitslohn", "40000").tap("nextBtn")
        host.type("Einbehaltene Lohnsteuer", "6000").tap("nextBtn").type("Werbungskosten", "2500").tap("nextBtn")
        // 6000 withheld less 5514 due on 40000 - 2500 - 36 - 16 % of 40000, by the 2020 tariff
        assertTrue(host.show(), host.show().contains("486"))
        val answers = host.backend.sessions.values.single { it.tmpAnswers != null }.tmpAnswers
        assertEquals(mapOf("OB_BERUF" to "Lehrerin", "OB_BRUTTO" to 40000.0, "OB_LOHNSTEUER" to 6000.0, "OB_WERBUNGSKOSTEN" to 2500.0), answers)
        host.tap("refundLaterBtn").tap("continueAnonymBtn")
        assertTrue(host.activity is MainActivity)
    }
}
