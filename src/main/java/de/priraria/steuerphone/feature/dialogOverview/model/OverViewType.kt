/*
 * Two overview kinds; each trailing comment gives that constant's ordinal.
 */
package de.priraria.steuerphone.feature.dialogOverview.model

enum class OverViewType {
    REGULAR, // = 0
    ADDITIONAL_TOPIC, // = 1
}
