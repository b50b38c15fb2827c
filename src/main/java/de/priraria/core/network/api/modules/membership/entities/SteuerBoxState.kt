/*
 * A three-state SteuerBox setting carried in LoginResponse, where UNDEFINED means neither enabled
 * nor disabled.
 */
package de.priraria.core.network.api.modules.membership.entities

enum class SteuerBoxState {
    DISABLED,
    ENABLED,
    UNDEFINED,
}
