/*
 * Describes one plausi result with its text block, type, control position (row and col),
 * visibility context, destinations and resolved state, all mutable and mostly nullable. clone
 * builds an independent copy by serializing to JSON with the shared Gson instance and parsing the
 * text back into a new object.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import de.priraria.steuerphone2020.global.util.GsonSingleton

data class PlausiResult(var name: String? = null, var textBlock: TextBlock? = null,
                        var ignored: Boolean? = null, var type: Type? = null,
                        var controlName: String? = null, var visibleContext: VisibleContext? = null,
                        var row: Int? = null, var col: Int? = null,
                        var isResolved: Boolean = false,
                        var destinations: List<Destinations>? = null,
                        var ignoreDb: String? = null) {
    // Deep copy through a JSON round trip
    fun clone(): PlausiResult {
        val gson = GsonSingleton.gson
        val thisAsString = gson.toJson(this)
        return gson.fromJson(thisAsString, PlausiResult::class.java)
    }

    /**
     * Gson maps these constants by their exact names, so the mixed casing must match the JSON
     * text.
     */
    enum class Type { warning, error, criticalerror, tip, calccomment, hint, GENERATED, NONE, ELSTER, IGNORED, VAST }
    enum class VisibleContext { dialog, global, dialogAndGlobal }
}
