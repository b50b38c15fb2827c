/*
 * Holds one result entry with its text, a Type, where it is shown, a row/col position,
 * destinations and owner info. Every field except ownerInfo has a default and is mutable.
 */
package de.priraria.core.network.api.modules.shared.entities

data class PlausiResult(
    var name: String? = null,
    var textBlock: TextBlock? = null,
    var ignored: Boolean? = null,
    var type: Type? = null,
    var controlName: String? = null,
    var visibleContext: VisibleContext? = null,
    var row: Int? = null,
    var col: Int? = null,
    var isResolved: Boolean = false,
    var destinations: List<Destinations>? = null,
    var ignoreDb: String? = null,
    val ownerInfo: OwnerInfo?
) {

    /**
     * The constant names mix lower and upper case, and name lookups such as valueOf are
     * case-sensitive, so names must match exactly.
     */
    enum class Type {
        warning, error, criticalerror, tip, calccomment, hint, GENERATED, NONE, ELSTER, IGNORED, VAST
    }

    enum class VisibleContext {
        dialog, global, dialogAndGlobal
    }
}
