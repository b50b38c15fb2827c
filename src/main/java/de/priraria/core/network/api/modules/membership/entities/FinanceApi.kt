package de.priraria.core.network.api.modules.membership.entities

/**
 * A model holding the cooperation and finanzblick result states.
 */
data class FinanceApi(
    val cooperation: ResultState?,
    val finanzblick: ResultState?
)
