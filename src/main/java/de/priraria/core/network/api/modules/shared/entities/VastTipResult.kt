package de.priraria.core.network.api.modules.shared.entities

/**
 * Every field defaults to null, so readers must handle each one missing.
 */
data class VastTipResult(
    val type: VastType? = null,
    val title: String? = null,
    val text: String? = null
)
