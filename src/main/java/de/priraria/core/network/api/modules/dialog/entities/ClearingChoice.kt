package de.priraria.core.network.api.modules.dialog.entities

/**
 * Not a data class, so equality compares identity, not text and type.
 */
class ClearingChoice {
    var text: String? = null
    var vaStDialogDeleteType: VaStDialogDeleteType? = null
}
