package de.priraria.core.network.api.modules.dialog.entities

/**
 * Enthält Selektierungsinformationen für einen Von-bis-Filter
 *
 * [from] (optional) jsonValue des selektierten Elements "von"
 * [to] (optional) jsonValue des selektierten Elements "bis"
 */
data class PreSelection(
        val from: String? = null,
        val to: String? = null
)
