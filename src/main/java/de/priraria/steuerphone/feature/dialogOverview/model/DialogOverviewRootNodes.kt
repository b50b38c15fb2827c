/*
 * Maps each root node to its name string; there is only one entry.
 */
package de.priraria.steuerphone.feature.dialogOverview.model

enum class DialogOverviewRootNodes(val rootNodeName: String) {
    PERSONAL("AA")
}
