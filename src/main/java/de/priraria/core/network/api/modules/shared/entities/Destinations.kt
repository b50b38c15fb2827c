/*
 * Holder for three optional strings: db, dlg and a dialog title.
 */
package de.priraria.core.network.api.modules.shared.entities

data class Destinations (
		val db: String?,
		val dlg: String?,
		val dialogTitle: String?
)
