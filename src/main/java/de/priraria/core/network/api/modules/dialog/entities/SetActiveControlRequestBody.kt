/*
 * Carries a control name and its context path, and responseOnlyChanges defaults to false when the
 * caller omits it.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class SetActiveControlRequestBody(
    val controlName: String,
    val contextPath: String,
    val responseOnlyChanges: Boolean = false
)
