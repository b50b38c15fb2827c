/*
 * Carries the generic List<Route> type so Gson can deserialize route arrays.
 */
package de.priraria.feature.maps

import com.google.gson.reflect.TypeToken
import de.priraria.feature.maps.model.Route

class RouteListTypeToken : TypeToken<List<Route>>()
