/*
 * Data holder whose only field is one ticket string.
 */
package de.priraria.core.network.api.modules.on4u.entities

data class ShopTicketComplexData(val ticket: String)
