/*
 * Describes one print archive entry; its owner is read from the JSON key besitzer.
 */
package de.priraria.core.network.api.modules.filing.entities

import com.google.gson.annotations.SerializedName

data class PrintArchiveInfo(
  @SerializedName("id")
  val id: String,
  @SerializedName("besitzer")
  val owner: ArchiveOwner,
  @SerializedName("timestamp")
  val timestamp: Long
)
