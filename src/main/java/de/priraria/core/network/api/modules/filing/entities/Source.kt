/*
 * Two constants telling which validation produced a result.
 */
package de.priraria.core.network.api.modules.filing.entities

enum class Source {
    VALIDATE_DATA,
    GLOBAL_VALIDATION
}
