/*
 * Runs the filing info service against a loopback server whose handler records every call and
 * answers by endpoint name and query. The service is built through FilingModule with the filing,
 * refund and disposition services on the server's Retrofit instance. The test loads the overview
 * pair for 2023 and checks the resident's sent declaration, assessed amount, current assessment
 * and first name, and that the partner is absent. It then verifies that a second fetch without
 * forceReload makes no request and that reset clears both the cached pair and the assessment.
 */
package de.priraria.steuerphone.feature.filing.service

import de.priraria.core.network.api.modules.filing.entities.SentTaxDeclarationInfo
import de.priraria.steuerphone.feature.filing.di.FilingModule
import de.priraria.steuerphone.filing.disposition.di.DispositionModule
import filing.FilingServiceModule
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import qh.TaxYearProvider
import refund.RefundService
import taxdeclaration.TaxDeclarationStateRepository
import testing.LoopbackServer

/** The overview's filing state: the sent declaration of a special assessment, its assessment and the assessed amount. */
@RunWith(RobolectricTestRunner::class)
class FilingInfoServiceTest {

    /**
     * Shared by the server's handler and the test; comparing its size before and after a call
     * shows whether the service went to the network.
     */
    private val requests = mutableListOf<String>()

    /** The backend: the resident's declaration was sent and assessed, the partner's was not sent yet. */
    @get:Rule
    val server = LoopbackServer("/cluster/") { exchange ->
        val call = exchange.requestURI.path.substringAfterLast('/') + "?" + exchange.requestURI.query
        requests += call
        when {
            call.startsWith("getDispositionTypeInfo") ->
                """{"taxDeclarationFilingCount":2,"dispositionType":"BESONDEREVERANLAGUNG"}"""
            // The forPartner=false branch must come before the general getFilingInfo branch, which
            // answers every other filing-info call, the partner's included, with no submissions.
            call.startsWith("getFilingInfo") && "forPartner=false" in call ->
                """{"abgaben":[{"besitzer":"MANN","zeitpunkt":"02.06.2024 10:15:00"}],
                   "bescheidDaten":[{"bescheidDatum":"01.08.2024","id":"b1"}],
                   "fallInfo":{"OPTION_FALLINFO_STEUERPFLICHTIGERVORNAME":"Max"}}"""
            call.startsWith("getFilingInfo") -> """{"abgaben":[]}"""
            call.startsWith("getTaxValue") && "taxValueType=BESCHEIDBETRAG" in call -> """{"taxAmount":512.5}"""
            else -> "{}"
        }
    }

    @Test
    fun theSentDeclarationIsShownWithItsAssessmentAndLoadedOnceUntilReset() = runBlocking {
        val retrofit = server.retrofit
        val stateRepository = TaxDeclarationStateRepository()
        val service = FilingModule().getFilingInfoService(
            FilingServiceModule.filingService(retrofit),
            stateRepository,
            RefundService(retrofit, TaxYearProvider(stateRepository)),
            DispositionModule.getDispositionService(DispositionModule.getDispositionEndpoint(retrofit)),
        )

        service.loadDialogOverviewFilingInfoPair(2023, forceReload = false)
        val pair = service.parsedFilingInfoModelPairFlow.value!!
        assertEquals(SentTaxDeclarationInfo.SENT, pair.self!!.sentTaxDeclarationInfo)
        assertEquals(BigDecimal("512.5"), pair.self!!.assessmentTaxValue!!.taxAmount)
        // The partner's reply lists no submissions, and the pair holds null for the partner.
        assertNull(pair.partner)
        assertEquals("b1", service.currentAssessment!!.id)
        assertEquals("Max", service.getFirstNameForFiling(forPartner = false))

        val calls = requests.size
        // Same year and no forceReload: the request count must not change, so the result has to
        // come from the service's cache.
        service.getFilingInfoResultPair(2023, forceReload = false)
        assertEquals(calls, requests.size)

        service.reset()
        assertNull(service.parsedFilingInfoModelPairFlow.value)
        assertNull(service.currentAssessment)
    }
}
