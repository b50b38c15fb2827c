/*
 * Carries one mutable Long, maxFileSize, from the DMS user settings response.
 */
package de.priraria.core.network.api.modules.dms.entities

data class DmsUserSettingsResponse(var maxFileSize: Long)
