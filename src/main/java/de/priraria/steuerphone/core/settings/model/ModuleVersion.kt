/*
 * Immutable wrapper around a single version string, compared by value as a data class.
 */
package de.priraria.steuerphone.core.settings.model

data class ModuleVersion(val version: String)
