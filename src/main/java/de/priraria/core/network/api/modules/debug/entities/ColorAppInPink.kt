/*
 * Lists three possible answers to whether the app is colored pink.
 */
package de.priraria.core.network.api.modules.debug.entities

enum class ColorAppInPink {
    YES,
    NO,
    ONLY_ON_MONDAYS
}
