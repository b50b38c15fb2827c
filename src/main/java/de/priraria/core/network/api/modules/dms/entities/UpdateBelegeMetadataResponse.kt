/*
 * Response pairing a refs string with a success flag for a metadata update.
 */
package de.priraria.core.network.api.modules.dms.entities

data class UpdateBelegeMetadataResponse(val refs: String, val success: Boolean)
