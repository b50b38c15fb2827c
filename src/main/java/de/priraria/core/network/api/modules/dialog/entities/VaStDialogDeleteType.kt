/*
 * Declares two named constants, with no fields or behavior attached.
 */
package de.priraria.core.network.api.modules.dialog.entities

enum class VaStDialogDeleteType {
	VASTDIALOGLOESCHEN_DEL,
	VASTDIALOGLOESCHEN_REFRESH
}
