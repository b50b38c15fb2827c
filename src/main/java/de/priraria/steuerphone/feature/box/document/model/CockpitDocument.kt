/*
 * Pairs a box Document with a flag telling whether it is assigned.
 */
package de.priraria.steuerphone.feature.box.document.model

import de.priraria.box.overview.entities.Document

data class CockpitDocument(
    val document: Document,
    val isAssigned: Boolean
)
