/*
 * Actions a guide button can carry, referenced by GuideButtonResult.
 */
package de.priraria.core.network.api.modules.shared.entities

enum class GuideButtonAction {
	RUN_AUTOMATIC_VAST,
	CHECK_ASSESSMENT,
	VAST_WERBUNG,
	ACCESS
}
