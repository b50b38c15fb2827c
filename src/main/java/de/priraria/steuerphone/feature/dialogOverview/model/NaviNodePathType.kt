/*
 * An enum with two navigation node path types, M and F.
 */
package de.priraria.steuerphone.feature.dialogOverview.model

enum class NaviNodePathType {
    M,
    F
}
