/*
 * Immutable holder of two non-null lists, bescheinigungen and hints.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class VaStRecordInfo(
	val bescheinigungen: List<VastBescheinigung>,
	val hints: List<VastHint>
)
