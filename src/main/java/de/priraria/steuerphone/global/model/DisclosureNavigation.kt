/*
 * Pairs an optional title with a list of disclosure navigation targets from the dialog module.
 */
package de.priraria.steuerphone.global.model

import de.priraria.core.network.api.modules.dialog.entities.DisclosureNavigationTarget

data class DisclosureNavigation(
    val title: String?,
    val items: List<DisclosureNavigationTarget>,
)
