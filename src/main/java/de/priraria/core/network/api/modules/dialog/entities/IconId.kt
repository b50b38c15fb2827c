/*
 * Wraps an icon identifier as a nullable text value.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class IconId(
  val text: String?
)
