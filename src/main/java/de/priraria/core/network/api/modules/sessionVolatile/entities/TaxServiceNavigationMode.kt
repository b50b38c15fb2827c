/*
 * Navigation modes a session can report, carried by StartTempTaxDeclarationResponse.
 */
package de.priraria.core.network.api.modules.sessionVolatile.entities

enum class TaxServiceNavigationMode {
	NAVIGATIONMODE_STEUERGUIDE,
	NAVIGATIONMODE_NORMAL,
	NAVIGATIONMODE_SERVICE,
	NAVIGATIONMODE_TREE
}
