/*
 * Two possible path types for a navigation node, M and F.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.model

enum class NaviNodePathType {
    M, F
}
