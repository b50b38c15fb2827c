/*
 * Checks two parts of the maps view model directly, with no page involved. The first is how a list
 * of typed stops becomes a JavaScript call string. The second is how the page's JSON result is
 * scaled, sorted and posted to LiveData as a route list.
 */
package de.priraria.feature.maps

import android.os.Looper
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import qh.CoroutineDispatchers
import server.ServerSettings
import serversettings.ServerSettingsRepository
import session.SessionHandler
import de.priraria.api.ServerSettings as ClientServerSettings
import de.priraria.api.session.SessionHandler as ClientSessionHandler

/** The route search: the stops handed to the maps page, and its routes scaled (both ways) and listed shortest first, then fastest. */
@RunWith(RobolectricTestRunner::class)
class MapsViewModelTest {

    @Test
    fun stopsGoToThePageAndItsRoutesAreListedShortestThenFastest() {
        val client = ClientSessionHandler(ClientServerSettings("http://127.0.0.1/"))
        val viewModel = MapsViewModel(
            ServerSettings(ServerSettingsRepository(RuntimeEnvironment.getApplication(), Provider { client }), client),
            CoroutineDispatchers(),
            SessionHandler(client),
        )

        // The blank entry is dropped. With only two stops left, the call carries a start and an
        // end and no stopover array.
        val (stops, call) = viewModel.getUrlForRouteCalculationAndHandleStopOvers(mutableListOf("Bonn", "", "Köln"))
        assertEquals(listOf("Bonn", "Köln"), stops)
        assertEquals("javascript:calculateRoute(\"Bonn\",\"Köln\")", call)
        // A stop between the first and the last is passed as a third argument, an array of
        // stopovers.
        assertEquals(
            "javascript:calculateRoute(\"Bonn\",\"Köln\", [\"Siegburg\"])",
            viewModel.getUrlForRouteCalculationAndHandleStopOvers(mutableListOf("Bonn", "Siegburg", "Köln")).second,
        )

        // The distances are 30000, 25000 and 28000 m. A factor of 1.0 on a two-way route doubles
        // each of them, so the shortest route, B56, becomes 50000.
        viewModel.handleLastResult(
            """[{"summary":"A3","legs":[{"distance":{"value":30000},"duration":{"value":1500}}]},
                {"summary":"B56","legs":[{"distance":{"value":25000},"duration":{"value":2400}}]},
                {"summary":"A59","legs":[{"distance":{"value":28000},"duration":{"value":1800}}]}]""",
            mapsFactor = 1.0,
            isTwoWayRoute = true,
        )
        // The result reaches routesLiveData only once the main looper has been idled.
        shadowOf(Looper.getMainLooper()).idle()
        val routes = viewModel.routesLiveData.value!!
        // The shortest route comes first (B56, 25000 m), then the fastest (A3, 1500 s), then the
        // remaining A59.
        assertEquals(listOf("B56", "A3", "A59"), routes.sortedRoutes.map { it.summary })
        assertEquals(50000, routes.sortedRoutes[0].legs!![0].distance!!.value)
        // The indexes match the positions in the page's own result: B56 was second there, and A3
        // was first.
        assertEquals(1, routes.shortestIndex)
        assertEquals(0, routes.fastestIndex)
    }
}
