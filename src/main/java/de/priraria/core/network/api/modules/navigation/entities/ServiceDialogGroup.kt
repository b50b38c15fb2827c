/*
 * Defines four dialog groups whose ordinals follow declaration order, UNDEFINED last.
 */
package de.priraria.core.network.api.modules.navigation.entities

enum class ServiceDialogGroup {
    ANGABE, EINNAHME, AUSGABE, UNDEFINED
}
