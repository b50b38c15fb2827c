/*
 * Identifies one file by string id and name, with creationDate stored as a Long.
 */
package de.priraria.core.network.api.modules.sessionSteuerBox.entities

data class SteuerBoxItemFile(val id: String, val name: String, val creationDate: Long)
