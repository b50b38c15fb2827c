/*
 * Mutable holder pairing an optional name with an optional PlausiResult list.
 */
package de.priraria.core.network.api.modules.dialog.entities

import de.priraria.core.network.api.modules.shared.entities.PlausiResult

class ValidationResultControl {
	var errors: List<PlausiResult>? = null
	var name: String? = null
}
