/*
 * Holds a dialog's title, name and two paths; all four are mutable and default to null.
 */
package de.priraria.core.network.api.modules.sessionData.entities

data class DialogInformationResponse(
        var dialogTitle: String? = null,
        var dialogName: String? = null,
        var contextPath: String? = null,
        var dialogPath: String? = null)
