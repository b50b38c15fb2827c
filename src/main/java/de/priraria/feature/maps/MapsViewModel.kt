/*
 * Backs the maps screen by building a javascript: URL that starts a route calculation and by
 * turning that calculation's JSON result into an ordered route list.
 * getUrlForRouteCalculationAndHandleStopOvers builds the script call and can modify the caller's
 * point list when the stop-overs are empty. handleLastResult parses the routes, scales each first
 * leg's distance and duration, and moves the shortest and fastest routes to the front. It then
 * posts a RoutesAdapterItem on routesLiveData.
 */
package de.priraria.feature.maps

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import com.google.gson.JsonSyntaxException
import androidx.lifecycle.MutableLiveData
import qh.CoroutineDispatchers
import de.priraria.feature.base.BaseViewModel
import de.priraria.feature.maps.model.Route
import de.priraria.feature.maps.model.RoutesAdapterItem
import json.GsonProvider
import session.SessionHandler
import server.ServerSettings
import timber.log.Timber

@HiltViewModel
class MapsViewModel @Inject constructor(private val serverSettings: ServerSettings, dispatchers: CoroutineDispatchers, sessionHandler: SessionHandler) : BaseViewModel(dispatchers, sessionHandler) {
    /**
     * Gets a value only when handleLastResult parses a non-null route list and processes it
     * without an exception.
     */
    val routesLiveData = MutableLiveData<RoutesAdapterItem>()

    fun getBaseUrl(): String {
        return serverSettings.currentServer().urlWithoutPort
    }

    /**
     * Needs at least two points: an empty list fails on index 0, and a single point makes
     * subList(1, 0) throw. The first element of the returned pair is always the passed list
     * itself.
     */
    fun getUrlForRouteCalculationAndHandleStopOvers(routePoints: MutableList<String>): Pair<List<String>, String> {
        // Encoded as JSON string literals so that quotes in addresses cannot break the script
        val start = GsonProvider.gson.toJson(routePoints[0])
        val destination = GsonProvider.gson.toJson(routePoints[routePoints.size - 1])
        // Exactly two points means there are no stop-overs.
        return if (routePoints.size == 2) {
            Pair(routePoints, "javascript:calculateRoute($start,$destination)")
        } else {
            val waypoints = routePoints.subList(1, routePoints.size - 1)
            // One non-empty waypoint is enough to keep them all, and any empty ones are included
            // in the JSON array.
            if (waypoints.any { it.isNotEmpty() }) {
                val wp = GsonProvider.gson.toJson(waypoints)
                Pair(routePoints, "javascript:calculateRoute($start,$destination, $wp)")
            } else {
                // Only reached when every stop-over is empty; removeAll runs on the caller's
                // mutable list.
                routePoints.removeAll(waypoints)
                Pair(routePoints, "javascript:calculateRoute($start,$destination)")
            }
        }
    }

    /**
     * An empty result is ignored. A failure anywhere after parsing is logged together with the raw
     * result, and nothing is posted.
     */
    fun handleLastResult(result: String, mapsFactor: Double, isTwoWayRoute: Boolean) {
        if (result.isNotEmpty()) {
            try {
                val routes: List<Route>?
                try {
                    // Gson returns null for a literal null, which skips both the scaling and the
                    // posting.
                    routes = GsonProvider.gson.fromJson(result, RouteListTypeToken().type)
                } catch (e: JsonSyntaxException) {
                    Timber.e(e)
                    return
                }

                // Adjust distance/duration to the round trip by multiplying the values by two
                // if the user wants to calculate the round trip route
                routes?.forEach {
                    // Only the first leg is scaled, and toInt truncates: distance 1000 with factor
                    // 1.5 becomes 3000 for a two-way route and 1500 one way, while 1001 × 1.5 =
                    // 1501.5 becomes 1501. An empty legs list throws here and is caught below.
                    it.legs?.get(0)?.distance?.value = if (isTwoWayRoute) {
                        it.legs?.get(0)?.distance?.value?.times(2 * mapsFactor)?.toInt()
                    } else {
                        it.legs?.get(0)?.distance?.value?.times(mapsFactor)?.toInt()
                    }
                    it.legs?.get(0)?.duration?.value = if (isTwoWayRoute) {
                        (it.legs?.get(0)?.duration?.value?.times(2 * mapsFactor)?.toInt())
                    } else {
                        (it.legs?.get(0)?.duration?.value?.times(mapsFactor)?.toInt())
                    }

                }

                val routeList = mutableListOf<Route>()
                // An empty route list makes the [0] lookup throw, and the outer catch handles it.
                // sortedWith is stable, so when values tie, the earliest route wins.
                if (routes != null) {
                    // Find shortest route
                    val quickestRoute = routes.sortedWith(DistanceComparator())[0]
                    // Find fastest route
                    val fastestRoute = routes.sortedWith(DurationComparator())[0]

                    val quickestRouteIndex = routes.indexOf(quickestRoute)
                    val fastestRouteIndex = routes.indexOf(fastestRoute)

                    // Example: routes [R0, R1, R2] with shortest index 2 and fastest index 0 give
                    // [R2, R0, R1]; if one route is both, it appears only once, at the front.
                    if (quickestRouteIndex != fastestRouteIndex) {
                        // Add quickest route at index 0
                        routeList.add(0, routes[quickestRouteIndex])
                        // Add fastest route at index 1
                        routeList.add(1, routes[fastestRouteIndex])
                        // Add other routes
                        routes.forEachIndexed { index, route ->
                            if (index != quickestRouteIndex && index != fastestRouteIndex) {
                                routeList.add(route)
                            }
                        }
                    } else {
                        // Add quickest/fastest route at index 0
                        routeList.add(0, routes[quickestRouteIndex])
                        // Add other routes
                        routes.forEachIndexed { index, route ->
                            if (index != quickestRouteIndex) {
                                routeList.add(route)
                            }
                        }
                    }
                    // The item carries both the reordered list and the original list, and the two
                    // indexes refer to the original order.
                    routesLiveData.postValue(RoutesAdapterItem(routeList, routes, quickestRouteIndex, fastestRouteIndex))
                }
            } catch (e: Exception) {
                Timber.e(e)
                Timber.d(result)
            }
        }
    }
}
