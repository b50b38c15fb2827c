package de.priraria.feature.maps

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import settings.TaxYears
import start.Host
import start.HostRunner
import testing.resumeComposeDispatcher

/**
 * The route of the form's maps control, as a person reaches it: the points typed, the page's routes handed to its
 * bridge (the host runs no page script), the shortest marked and its distance written back into the form's field.
 */
@RunWith(HostRunner::class)
class MapsActivityFromTheFormTest {

    /** The app's document box started the box's Koin context. */
    @After
    fun stop() = stopKoin()

    @Test
    fun theConfirmedRoutesDistanceShowsInTheFormsField() = Host().use { host ->
        resumeComposeDispatcher()
        host.launch().tap("Sofort loslegen").tap(TaxYears.latestTaxYear().toString())
        repeat(4) { host.tap("next_button") }
        host.tap("Später").tap("Ohne").tap("navigationBtnPrimary").tap("navigationBtnPrimary")
        host.tap("Werbungskosten").tap("Wege zur Arbeit").tap("Weg zur Arbeit")
        host.type("routeSelectionList+1", "Bonn").type("routeSelectionList+2", "Köln").tap("btnCalculateRoute")
        host.tap("Android.lastResult [" + route("A555", 31200, 1500) + "," + route("B9", 27800, 2400) + "]")
        assertTrue(host.show(), host.shows("B9 · ${host.app.getString(R.string.maps_route_shortest)}"))
        assertTrue(host.show(), host.shows("A555 · ${host.app.getString(R.string.maps_route_fastest)}"))

        host.tap("btnConfirmRoute")
        assertTrue(host.show(), host.shows("Bonn → Köln: 27.0 km"))
    }

    private fun route(summary: String, metres: Int, seconds: Int) =
        """{"summary":"$summary","legs":[{"distance":{"value":$metres},"duration":{"value":$seconds},"start_address":"Bonn, Deutschland","end_address":"Köln, Deutschland"}]}"""
}
