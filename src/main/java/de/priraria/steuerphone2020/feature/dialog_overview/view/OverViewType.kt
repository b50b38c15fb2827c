/*
 * Kinds of entries on the overview, from regular items to headers, hints and pending states.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

enum class OverViewType {
    REGULAR,
    ADDITIONAL_TOPIC,
    HINT,
    GROUP_HEADER,
    ABGABE_INFO,
    TAX_ASSESSMENT,
    PENDING
}
