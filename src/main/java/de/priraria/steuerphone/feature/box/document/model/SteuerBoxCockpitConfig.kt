/*
 * Pairs a list of document IDs with the SteuerBoxCockpitFilter chosen for them.
 */
package de.priraria.steuerphone.feature.box.document.model

data class SteuerBoxCockpitConfig(
    val docIds: List<String>,
    val filter: SteuerBoxCockpitFilter
)
