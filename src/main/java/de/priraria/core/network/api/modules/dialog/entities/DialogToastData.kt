/*
 * Carries a toast message with an actual value, an integer limit and a percentage.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class DialogToastData(
        val actual: Float,
        val limit: Int,
        val percent: Float,
        val toast: String
)
