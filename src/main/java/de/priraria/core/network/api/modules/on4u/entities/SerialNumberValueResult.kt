/*
 * Reads the JSON array named serials into a list of SerialNumber entries.
 */
package de.priraria.core.network.api.modules.on4u.entities

import com.google.gson.annotations.SerializedName

data class SerialNumberValueResult(@SerializedName("serials") val serialNumbers: List<SerialNumber>)
