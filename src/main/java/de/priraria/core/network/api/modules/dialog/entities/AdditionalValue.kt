/*
 * Nullable variable record with a default value and data type string.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class AdditionalValue(
    val variable: String? = null,
    val defaultValue: String? = null,
    val dataType: String? = null,)
