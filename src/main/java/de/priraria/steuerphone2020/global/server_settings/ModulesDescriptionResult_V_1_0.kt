/*
 * Wraps an untyped, nullable modules value, so consumers must cast it before use.
 */
package de.priraria.steuerphone2020.global.server_settings

data class ModulesDescriptionResult_V_1_0(
    val modules: Any?,
)
