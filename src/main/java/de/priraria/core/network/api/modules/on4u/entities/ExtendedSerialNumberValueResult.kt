/*
 * Reads the JSON array named serials into the serialNumbers list.
 */
package de.priraria.core.network.api.modules.on4u.entities

import com.google.gson.annotations.SerializedName

data class ExtendedSerialNumberValueResult(@SerializedName("serials") val serialNumbers: List<ExtendedSerialNumber>)
